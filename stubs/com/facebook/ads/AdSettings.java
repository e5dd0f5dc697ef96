// Stand-in for Facebook Audience Network (the ad SDK is not rebuilt): the devices that get test ads.
package com.facebook.ads;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdSettings {
    static final Set<String> TEST_DEVICES = new HashSet<>();

    public static void addTestDevices(List<String> devices) {
        TEST_DEVICES.addAll(devices);
    }
}
