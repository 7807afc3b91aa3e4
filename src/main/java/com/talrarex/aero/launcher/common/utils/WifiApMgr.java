/*
 * Reads and switches the Wi-Fi hotspot, mostly by calling WifiManager methods by name through
 * reflection. isApOn gates closeWifiAp, which uses stopSoftAp on API 26 exactly and otherwise
 * setWifiApEnabled with the current AP configuration. openAp uses ConnectivityManager tethering
 * from API 26 on, and below that setWifiApEnabled with a null configuration. Failures are caught
 * and logged, so callers see only a boolean or a silent return.
 */
package com.talrarex.aero.launcher.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WifiApMgr {

    public static final String TAG = "WifiApMgr";

    /**
     * 判断热点是否开启
     */
    public static boolean isApOn(Context context) {

        WifiManager wifimanager = (WifiManager) context
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifimanager == null) {

            return false;

        }

        try {

            // getDeclaredMethod looks only at methods declared on the runtime class itself, not
            // inherited ones. If that class does not declare isWifiApEnabled, this throws
            // NoSuchMethodException and the method reports false.
            Method method = wifimanager.getClass().getDeclaredMethod(
                    "isWifiApEnabled");

            method.setAccessible(true);

            return (Boolean) method.invoke(wifimanager);

        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {

            e.printStackTrace();

        }

        return false;

    }

    /**
     * 关闭AP
     */
    public static void closeWifiAp(Context c) {

        // When the hotspot reads as off, or its state cannot be read, nothing is sent.
        if (isApOn(c)) {

            WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);

            if (wifiManager == null) {

                return;

            }

            try {

                // The test is equality, so only API 26 uses stopSoftAp; every other level, higher
                // ones included, falls to setWifiApEnabled(config, false).
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {

                    Method method = wifiManager.getClass().getDeclaredMethod("stopSoftAp");

                    method.invoke(wifiManager);

                } else {

                    // The current AP configuration is passed back along with false. If this lookup
                    // throws, the catch takes it and no disable call is made.
                    WifiConfiguration config = getWifiConfiguration(wifiManager);

                    Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);

                    method.invoke(wifiManager, config, false);

                }

            } catch (NullPointerException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

                e.printStackTrace();

            }

        }

    }

    private static WifiConfiguration getWifiConfiguration(WifiManager wifiManager)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {

        Method method = wifiManager.getClass().getMethod(
                "getWifiApConfiguration");

        method.setAccessible(true);

        return (WifiConfiguration) method.invoke(wifiManager);

    }

    /**
     * 开启AP
     */
    public static boolean openAp(Context context) {

        try {

            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if (wifiManager == null) {

                return false;

            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                setWiFiApEnable_O(context, true);

            } else {

                Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);

                method.invoke(wifiManager, null, true);

            }

            // True means the request was issued, not that the hotspot is up. From API 26 on, tethering
            // starts later and only the callback logs the outcome.
            return true;

        } catch (Exception e) {

            LogUtils.e(TAG, e.getMessage());

        }

        return false;

    }

    public static void setWiFiApEnable_O(final Context context, final boolean enble) {

        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (enble) {

            // The false argument is the showProvisioningUi flag. The callback only logs, so
            // neither success nor failure reaches openAp, which has already returned true.
            connectivityManager.startTethering(ConnectivityManager.TETHERING_WIFI, false, new ConnectivityManager.OnStartTetheringCallback() {

                @Override

                public void onTetheringStarted() {

                    Log.d(TAG, "onTetheringStarted");

                }

                @Override

                public void onTetheringFailed() {

                    Log.d(TAG, "onTetheringFailed");

                }

            });

        } else {

            connectivityManager.stopTethering(ConnectivityManager.TETHERING_WIFI);

        }

    }

}
