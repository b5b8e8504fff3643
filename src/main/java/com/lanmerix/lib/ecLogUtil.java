package com.lanmerix.lib;

import android.util.Log;

/**
 * Log wrappers used by the game's Java side; each writes to android.util.Log at its level.
 */
public class ecLogUtil {
    public static void ecLogInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void ecLogDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void ecLogError(String tag, String message) {
        Log.e(tag, message);
    }
}
