// Stand-in for the AdMob SDK's InterstitialAd (ad services are not rebuilt): loading marks the ad
// ready, a() tells whether it is, and b() "shows" it: nothing is drawn, the ad is used up and the
// listener hears the close through c().
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        if (listener != null) {
            listener.c();
        }
    }
}
