/*
 * Answers network and hotspot questions for the status bar: a combined Ethernet/Wi-Fi status code
 * derived mostly from flags stored in the launcher's preferences, the current Wi-Fi signal level
 * from WifiManager, and hotspot state and switching through WifiApMgr. Only the Ethernet cable
 * case asks the system directly whether a network is connected.
 */
package com.talrarex.aero.launcher.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talrarex.aero.launcher.BaseApplication;
import com.talrarex.aero.launcher.common.constant.Constant;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    /**
     * Signal levels of the Wi-Fi level-list icon: 0 to 4.
     */
    private static final int WIFI_SIGNAL_LEVELS = 5;

    /**
     * Emits one status code of Constant (-1..5) on the main thread; it is worked out at subscribe
     * time from the flags the Eth/Wifi status controllers store.
     */
    public static Observable<Integer> getNetworkStatusByRx(Context context) {
        // fromCallable defers the work until subscription and, with no subscribeOn, runs it on the
        // subscribing thread; only delivery moves to the main thread.
        return Observable.fromCallable(() -> getNetworkStatus(context))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * "Ethernet" is the Ethernet switch and "ETHERNET_IN" the cable; with both on, whether the
     * Ethernet network is connected decides between line-in-no-network and network-ok. With
     * Ethernet off, "WIFI" is the Wi-Fi switch and "WIFI_CONNECT" its connection.
     */
    private static int getNetworkStatus(Context context) {
        int status;
        // Ethernet wins: with its switch on, the Wi-Fi flags are never read.
        if (SPrefUtil.getBoolean(context, Constant.KEY_STRING_ETHERNET, false)) {
            if (!SPrefUtil.getBoolean(context, Constant.KEY_STRING_ETHERNET_IN, false)) {
                status = Constant.ENABLE_ETH_NO_LINE_NO_NETWORK;
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ethInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                // Example: switch on and cable in but no connected Ethernet network gives
                // ENABLE_ETH_LINE_IN_NO_NETWORK; a null NetworkInfo counts as not connected.
                status = ethInfo != null && ethInfo.isConnected()
                        ? Constant.ENABLE_ETH_NO_WIFI_NETWORK_OK : Constant.ENABLE_ETH_LINE_IN_NO_NETWORK;
            }
        } else if (!SPrefUtil.getBoolean(context, Constant.KEY_STRING_WIFI, false)) {
            // Reached with Ethernet off and the Wi-Fi switch off; missing keys read as false, so
            // preferences that were never written land here.
            status = Constant.DISABLE_ETH_DISABLE_WIFI_NO_NETWORK;
        } else if (SPrefUtil.getBoolean(context, Constant.KEY_STRING_WIFI_CONNECT, false)) {
            status = Constant.DISABLE_ETH_WIFI_IN_NETWORK_OK;
        } else {
            status = Constant.DISABLE_ETH_ENABLE_WIFI_IN_NO_NETWORK;
        }
        LogUtils.d(TAG, "getNetworkStatus: " + status);
        return status;
    }

    /**
     * The connected Wi-Fi's signal level (0..4), or -1 when no Wi-Fi network is connected.
     */
    public static int getWifiStatus() {
        WifiManager wifiManager = (WifiManager) BaseApplication.applicationContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getNetworkId is -1 when the Wi-Fi is not associated with any network, so no RSSI is
        // read.
        if (wifiInfo.getNetworkId() == -1) {
            return -1;
        }
        // calculateSignalLevel maps the RSSI onto 5 buckets, the strongest giving 4 and the
        // weakest 0.
        return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), WIFI_SIGNAL_LEVELS);
    }

    /**
     * Whether the hotspot is on, for the hotspot status icon.
     */
    public static boolean getWifiApStatus(Context context) {
        return WifiApMgr.isApOn(context);
    }

    /**
     * Whether the hotspot is on, for restoring it at start.
     */
    public static boolean getWifiApEnable(Context context) {
        return WifiApMgr.isApOn(context);
    }

    /**
     * Switches the hotspot on.
     */
    public static void setWifiApEnable(Context context) {
        WifiApMgr.openAp(context);
    }
}
