// Stand-in for the AdMob SDK's AdListener (ad services are not rebuilt); onAdClosed() is the close callback.
package com.google.android.gms.ads;

/**
 * Lacks onAdFailedToLoad, which the SDK's AdListener has.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
