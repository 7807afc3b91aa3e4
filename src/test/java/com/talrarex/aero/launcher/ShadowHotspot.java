/*
 * Backs WifiManager and ConnectivityManager with one static flag: a Wi-Fi tethering request sets
 * it and reports success, and isWifiApEnabled returns it. Nothing here sets the flag back to
 * false, so once on it stays on for later tests in the same JVM unless a test clears it.
 */
package com.talrarex.aero.launcher;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The host's Wi-Fi hotspot: Robolectric 4.18.1 answers isWifiApEnabled from a Wi-Fi service that
 * has no hotspot (always false) and has no tethering service behind startTethering. Here the
 * hotspot is one state that tethering of type Wi-Fi switches on and isWifiApEnabled reads.
 * Tests register both shadows with @Config(shadows = ...).
 */
public class ShadowHotspot {

    public static boolean on;

    @Implements(WifiManager.class)
    public static class Wifi extends ShadowWifiManager {
        @Implementation
        protected boolean isWifiApEnabled() {
            return on;
        }
    }

    @Implements(ConnectivityManager.class)
    public static class Tethering extends ShadowConnectivityManager {
        @Implementation
        protected void startTethering(int type, boolean showProvisioningUi,
                ConnectivityManager.OnStartTetheringCallback callback) {
            // Only TETHERING_WIFI turns the hotspot on. Any other type reports failure and leaves
            // the flag as it was. The callback is called without a null check.
            if (type == ConnectivityManager.TETHERING_WIFI) {
                on = true;
                callback.onTetheringStarted();
            } else {
                callback.onTetheringFailed();
            }
        }
    }
}
