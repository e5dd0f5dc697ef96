// Stand-in for Facebook Audience Network's InterstitialAd (the ad SDK is not rebuilt): no network
// and no ad content; ready once loaded until shown, and each showing is recorded in SHOWN by its
// placement id.
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAd {
    public static final List<String> SHOWN = new ArrayList<>();
    private final String placementId;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    /**
     * Ready at once; the SDK loads over the network first.
     */
    public void loadAd() {
        loaded = true;
    }

    public void destroy() {
        loaded = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            SHOWN.add(placementId);
        }
    }
}
