// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (ad services are not
// rebuilt); onInterstitialDismissed(ad) is the close callback.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
