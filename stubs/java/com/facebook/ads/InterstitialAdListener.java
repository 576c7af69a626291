// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener (ad services are not
// rebuilt); e(ad) is the close callback.
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
