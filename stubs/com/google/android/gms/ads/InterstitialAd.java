// Stand-in for Google Mobile Ads' InterstitialAd (the ad SDK is not rebuilt): no network and no ad
// content; ready once loaded until shown, and each showing is recorded in SHOWN by its unit id.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
    public static final List<String> SHOWN = new ArrayList<>();
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ready at once; the SDK loads over the network first.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            SHOWN.add(adUnitId);
        }
    }
}
