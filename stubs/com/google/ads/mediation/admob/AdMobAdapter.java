// Stand-in for Google Mobile Ads' AdMob adapter (the ad SDK is not rebuilt): names its extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
