/*
 * Writes single values into the default shared preferences, the same store that the tabs, the
 * player screen and PlaybackService read.
 */
package com.telteza.ntmp.newimpl;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes single values into the default shared preferences, which the screens read.
 */
public class PrefUtils {
    public static void saveStringInSP(Context context, String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void saveBooleanInSP(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
