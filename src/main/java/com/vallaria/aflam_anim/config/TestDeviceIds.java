package com.vallaria.aflam_anim.config;

/**
 * The app's settings.
 */
public class TestDeviceIds {
    /**
     * Sub-folder of Documents that downloaded videos go to.
     */
    public static final String folderName = "AflamAnim";
    /**
     * Where the JSON list of "more apps" is fetched from; empty hides the list.
     */
    public static String appsUrl = "http://localhost:8765/apps.json";
    /**
     * Devices that get test ads.
     */
    public static final String[] IDS = {"YOUR_TEST_DEVICE_ID"};
}
