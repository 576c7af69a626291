// Stand-in for the Facebook Audience Network SDK's InterstitialAd (ad services are not rebuilt):
// a() loads, which marks the ad ready, b() tells whether it is, and c() "shows" it: nothing is
// drawn, the ad is used up and the listener hears the close through e(ad).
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

    public void a() {
        loaded = true;
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
        if (listener != null) {
            listener.e(this);
        }
    }
}
