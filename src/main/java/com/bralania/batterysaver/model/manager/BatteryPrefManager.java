/*
 * Static accessors for the private battery_pref file. Readers take the SharedPreferences and fall
 * back to a default when a key is missing. Writers only stage a value on an Editor the caller got
 * from edit(), so nothing is saved until the caller calls apply or commit. For example: edit =
 * pref.edit(); putOptimizeCount(edit, getOptimizeCount(pref) + 1); edit.apply().
 */
package com.bralania.batterysaver.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: getters read the SharedPreferences, putters write to an Editor that the
 * caller applies.
 */
public class BatteryPrefManager {

    private static final String PREF_NAME = "battery_pref";
    private static final String KEY_OPTIMIZE_COUNT = "key_optimize_count";
    private static final String KEY_OPTIMIZE_TOTAL_SAVED_TIME = "key_optimize_total_saved_time";
    private static final String KEY_IS_ENABLE_SCREEN_SAVER = "key_is_enable_screen_saver";
    private static final String KEY_SELECTED_MODE = "key_selected_mode";
    private static final String KEY_LANGUAGE_CODE = "key_language_code";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getOptimizeCount(SharedPreferences pref) {
        // 0 before the first optimization is recorded.
        return pref.getInt(KEY_OPTIMIZE_COUNT, 0);
    }

    public static void putOptimizeCount(SharedPreferences.Editor edit, int optimizeCount) {
        edit.putInt(KEY_OPTIMIZE_COUNT, optimizeCount);
    }

    /** In minutes. */
    public static int getOptimizeTotalSavedTime(SharedPreferences pref) {
        return pref.getInt(KEY_OPTIMIZE_TOTAL_SAVED_TIME, 0);
    }

    /**
     * Overwrites the stored total; the caller must add to the old value itself.
     */
    public static void putOptimizeTotalSavedTime(SharedPreferences.Editor edit, int optimizeTotalSavedTime) {
        edit.putInt(KEY_OPTIMIZE_TOTAL_SAVED_TIME, optimizeTotalSavedTime);
    }

    public static boolean isEnableScreenSaver(SharedPreferences pref) {
        // Off until the user turns it on.
        return pref.getBoolean(KEY_IS_ENABLE_SCREEN_SAVER, false);
    }

    public static void putIsEnableScreenSaver(SharedPreferences.Editor edit, boolean isEnableScreenSaver) {
        edit.putBoolean(KEY_IS_ENABLE_SCREEN_SAVER, isEnableScreenSaver);
    }

    /** null while no mode has been selected. */
    public static String getSelectedMode(SharedPreferences pref) {
        return pref.getString(KEY_SELECTED_MODE, null);
    }

    /** null while unset: the system's language is used. */
    public static String getLanguageCode(SharedPreferences pref) {
        return pref.getString(KEY_LANGUAGE_CODE, null);
    }
}
