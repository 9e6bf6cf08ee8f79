/*
 * Writes debug messages to logcat under the tag ntmp, which the tests read back.
 */
package com.telteza.ntmp.util;

import android.util.Log;

public class LogUtils {
    public static void printf(String message) {
        Log.d("ntmp", message);
    }
}
