/*
 * Injects a key down and up for the given code on a new thread, because
 * Instrumentation.sendKeyDownUpSync refuses to run on the main thread. Failures such as a missing
 * injection permission are only logged.
 */
package com.talrarex.aero.launcher.common.utils;

import android.app.Instrumentation;
import android.util.Log;

public class KeyEventUtil {
    private static final String TAG = "KeyEventUtil";

    public static void sendKeyEvent(final int KeyCode) {
        new Thread(() -> {
            try {
                Instrumentation mInst = new Instrumentation();
                mInst.sendKeyDownUpSync(KeyCode);
            } catch (Exception e) {
                Log.d(TAG, "sendKeyEvent: " + KeyCode + " " + e);
            }
        }).start();
    }

}
