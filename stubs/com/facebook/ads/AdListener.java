// Stand-in for Facebook Audience Network (the ad SDK is not rebuilt): callbacks of an ad.
package com.facebook.ads;

public interface AdListener {
    /**
     * The ad is loaded.
     */
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    /**
     * The ad is clicked.
     */
    void b(Ad ad);

    /**
     * The ad is seen.
     */
    void c(Ad ad);
}
