// Stand-in for Facebook Audience Network (the ad SDK is not rebuilt): no ad is ever requested, so
// there is no device to mark for test ads.
package com.facebook.ads;

import java.util.List;

public class AdSettings {
    public static void addTestDevices(List<String> devices) {
    }
}
