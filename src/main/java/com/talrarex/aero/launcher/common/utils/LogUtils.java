/*
 * Forwards debug and error messages to android.util.Log under the caller's tag, with no filtering
 * or level switch.
 */
package com.talrarex.aero.launcher.common.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * A null message (e.g. an exception's getMessage()) is logged as "null".
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
