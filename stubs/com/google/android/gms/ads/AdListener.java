// Stand-in for Google Mobile Ads' AdListener (the ad SDK is not rebuilt): callbacks of an ad, all empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
