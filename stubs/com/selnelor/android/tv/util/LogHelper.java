// Stand-in for the device's TV board log helper (not the real thing).
package com.selnelor.android.tv.util;

import android.util.Log;

public class LogHelper {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
