// Stand-in for Facebook Audience Network (the ad SDK is not rebuilt): an ad.
package com.facebook.ads;

public interface Ad {
}
