// Stand-in for Facebook Audience Network (the ad SDK is not rebuilt): why an ad failed.
package com.facebook.ads;

public class AdError {
}
