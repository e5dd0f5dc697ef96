// Stand-in for Facebook Audience Network (the ad SDK is not rebuilt): a banner size.
package com.facebook.ads;

public class AdSize {
    public static final AdSize c = new AdSize();
}
