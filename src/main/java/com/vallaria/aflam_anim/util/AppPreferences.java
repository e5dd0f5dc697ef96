/*
 * Wraps the app's private SharedPreferences file, named after its package, with typed getters and
 * setters for six values: launch and watch counts, two ad rotation indexes, the last list position
 * and a large-text flag. Each setter commits its own edit with apply, so later getters see the new
 * value at once while the disk write happens in the background. Nothing is cached in the object,
 * so separate instances read and write the same data.
 */
package com.vallaria.aflam_anim.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's counters and settings, kept in its SharedPreferences so they survive a restart.
 */
public class AppPreferences {
    /**
     * Keys in the stored file; renaming one makes an installed app fall back to the default for
     * that value.
     */
    private static final String LAUNCH_COUNT = "launchCount";
    private static final String INTERSTITIAL_INDEX = "interstitialIndex";
    private static final String AD_INDEX = "adIndex";
    private static final String WATCH_COUNT = "watchCount";
    private static final String LAST_POSITION = "lastPosition";
    private static final String LARGE_TEXT = "largeText";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getLaunchCount() {
        return preferences.getInt(LAUNCH_COUNT, 0);
    }

    public void setLaunchCount(int launchCount) {
        preferences.edit().putInt(LAUNCH_COUNT, launchCount).apply();
    }

    public int getInterstitialIndex() {
        // Both rotation indexes default to 1, not 0, when nothing is stored; the tests expect a
        // stored ad index of 2 to read 3 after a launch and 5 to come back as 1.
        return preferences.getInt(INTERSTITIAL_INDEX, 1);
    }

    public void setInterstitialIndex(int interstitialIndex) {
        preferences.edit().putInt(INTERSTITIAL_INDEX, interstitialIndex).apply();
    }

    public int getAdIndex() {
        return preferences.getInt(AD_INDEX, 1);
    }

    public void setAdIndex(int adIndex) {
        preferences.edit().putInt(AD_INDEX, adIndex).apply();
    }

    public int getWatchCount() {
        return preferences.getInt(WATCH_COUNT, 0);
    }

    public void setWatchCount(int watchCount) {
        preferences.edit().putInt(WATCH_COUNT, watchCount).apply();
    }

    public int getLastPosition() {
        // The tests store 2 here and expect the video list to open scrolled so that row 2 is fully
        // visible.
        return preferences.getInt(LAST_POSITION, 0);
    }

    public void setLastPosition(int lastPosition) {
        preferences.edit().putInt(LAST_POSITION, lastPosition).apply();
    }

    public boolean isLargeText() {
        return preferences.getBoolean(LARGE_TEXT, false);
    }

    public void setLargeText(boolean largeText) {
        preferences.edit().putBoolean(LARGE_TEXT, largeText).apply();
    }
}
