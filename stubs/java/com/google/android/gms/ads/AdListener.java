// Stand-in for the AdMob SDK's AdListener (ad services are not rebuilt); c() is the close callback.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
