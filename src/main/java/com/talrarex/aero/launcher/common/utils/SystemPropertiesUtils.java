/*
 * Reads a boolean Android system property, falling back to defValue when it is unset.
 */
package com.talrarex.aero.launcher.common.utils;

import android.os.SystemProperties;

public class SystemPropertiesUtils {

    public static boolean getBoolean(String key, boolean defValue) {
        return SystemProperties.getBoolean(key, defValue);
    }
}
