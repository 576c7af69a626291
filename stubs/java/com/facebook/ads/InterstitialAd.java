// Stand-in for the Facebook Audience Network SDK's InterstitialAd (ad services are not rebuilt):
// loadAd() marks the ad ready, isAdLoaded() tells whether it is, and show() "shows" it: nothing is
// drawn, the ad is used up and the listener hears the close through onInterstitialDismissed(ad).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK, onAdLoaded is never called.
     */
    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }
}
