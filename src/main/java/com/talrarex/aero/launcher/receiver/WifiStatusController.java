/*
 * Keeps the Wi-Fi and network state current in the home view and in shared preferences. One
 * receiver handles signal-strength, Wi-Fi network-state, Wi-Fi enable-state and connectivity
 * broadcasts. The state broadcasts write the WIFI and WIFI_CONNECT flags through SPrefUtil, and
 * signal changes push a level to the view. After every broadcast except a signal change, a new Rx
 * network-status query is started, its result goes to updateNetworkStatus, and it replaces any
 * earlier subscription.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.common.utils.NetworkUtils;
import com.talrarex.aero.launcher.common.utils.SPrefUtil;
import com.talrarex.aero.launcher.presenter.view.HomeStatusView;

import io.reactivex.disposables.Disposable;

/**
 * @Desc:  WIFI 信号状态的监听类
 */

public class WifiStatusController {
    private static final String TAG = "WifiStatusController";

    private Context mContext;

    private HomeStatusView mView;

    public WifiStatusController(HomeStatusView view, Context context) {
        this.mContext = context;
        this.mView = view;
        startBroadcast();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            LogUtils.d(TAG, "onReceive: " + action);
            switch (action) {
                // This case returns instead of breaking, so frequent RSSI updates only redraw the
                // Wi-Fi level and skip the network-status query below.
                case WifiManager.RSSI_CHANGED_ACTION:
                    int signalLevel = NetworkUtils.getWifiStatus();
                    mView.updateWIFIStatus(signalLevel);
                    return;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    NetworkInfo info = intent.getParcelableExtra(
                            WifiManager.EXTRA_NETWORK_INFO);
                    // Only CONNECTED and DISCONNECTED write the flag; intermediate states such as
                    // CONNECTING keep the last stored value.
                    switch (info.getState()) {
                        case CONNECTED:
                            SPrefUtil.putBoolean(mContext, "WIFI_CONNECT", true);
                            break;
                        case DISCONNECTED:
                            SPrefUtil.putBoolean(mContext, "WIFI_CONNECT", false);
                            break;
                    }
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    LogUtils.d(TAG, "onReceive: WIFI_STATE_CHANGED_ACTION");
                    // A missing state extra defaults to disabled, which stores false. The enabling
                    // and disabling transitions leave the WIFI flag unchanged.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                    switch (wifiState) {
                        case WifiManager.WIFI_STATE_ENABLED:
                            SPrefUtil.putBoolean(mContext, "WIFI", true);
                            break;
                        case WifiManager.WIFI_STATE_DISABLED:
                            SPrefUtil.putBoolean(mContext, "WIFI", false);
                            break;
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    if (networkInfo == null) {
                        break;
                    }
                    // Connectivity changes for other network types leave WIFI_CONNECT untouched
                    // but still reach the network-status refresh below.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // Wi-Fi counts as connected only when the network is both in the CONNECTED
                        // state and reported available; anything else stores false.
                        if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                            SPrefUtil.putBoolean(mContext, "WIFI_CONNECT", true);
                        } else {
                            SPrefUtil.putBoolean(mContext, "WIFI_CONNECT", false);
                        }
                    }
                    break;
            }

            //网络状态发生变化的时候更新当前的网络状态
            if (wifiStatusSubscribe != null && !wifiStatusSubscribe.isDisposed()) {
                wifiStatusSubscribe.dispose();
            }
            wifiStatusSubscribe = NetworkUtils.getNetworkStatusByRx(mContext)
                    .subscribe(integer -> mView.updateNetworkStatus(integer));
        }
    };

    /**
     * Holds the subscription of the latest network-status query. It stays null until the first
     * broadcast that is not a signal change, and only onReceive reads or replaces it.
     */
    private Disposable wifiStatusSubscribe;

    private void startBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        //eth网络状态变化的
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(receiver, filter);
    }

    public void destroyBroadCast() {
        mContext.unregisterReceiver(receiver);
    }

}
