/*
 * Shows the Wi-Fi hotspot state in the home view and turns the hotspot back on if the saved
 * setting says it was on. The constructor first registers for both the standard and the AP2
 * hotspot broadcasts, then calls openedWifiAp. This order matters: when the hotspot is already
 * running, openedWifiAp sends an AP2 broadcast with the open state, and this receiver must already
 * be listening for it to mark the view as on.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;

import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.common.utils.NetworkUtils;
import com.talrarex.aero.launcher.presenter.view.HomeStatusView;

/**
 * @Desc: Wifi AP状态的监听类
 */

public class WifiApStatusController {
    public static final String WIFI_AP2_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP2_STATE_CHANGED";
    private static final String WIFI_STATE = "wifi_state";

    /**
     * Only these two wifi_state values change the view; any other value leaves it as it was.
     */
    private static final int WIFI_AP_CLOSE_SUCCESS = 11;
    private static final int WIFI_AP_OPEN_SUCCESS = 13;
    private static final String WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";

    private Context mContext;
    private HomeStatusView mView;

    private String TAG = "WifiApStatusController";

    public WifiApStatusController(HomeStatusView view, Context context) {
        this.mContext = context;
        this.mView = view;
        startBroadcast();
        openedWifiAp();
    }

    /**
     * 在重启的时候local保存wifiAp的打开状态，根据状态去打开wifi
     */
    private void openedWifiAp() {
        // The setting is read as text and compared with "true". A missing key returns null and
        // counts as not opened, so nothing is restored.
        boolean isWifiApOpened = "true".equals(Settings.System.getString(mContext.getContentResolver(),
                "wifi_ap_status"));
        LogUtils.d(TAG,"IsWifiApOpened:"+isWifiApOpened);
        boolean isEnable = false;
        if (isWifiApOpened){
            isEnable = NetworkUtils.getWifiApEnable(mContext);
            // If the saved state says on but the hotspot is off, it is switched on. If it is
            // already on, an AP2 broadcast with the open state is sent so that this receiver still
            // marks the view as on.
            if (!isEnable){
                NetworkUtils.setWifiApEnable(mContext);
            }else {
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.WIFI_AP2_STATE_CHANGED");
                intent.putExtra(WIFI_STATE,WIFI_AP_OPEN_SUCCESS);
                mContext.sendBroadcast(intent);
            }
        }
    }

    //Wifi AP状态广播服务
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if (action.equals(WIFI_AP_STATE_CHANGED) || action.equals("android.net.wifi.WIFI_AP2_STATE_CHANGED")) {
                // A missing wifi_state extra defaults to 0, which matches neither case and is
                // ignored.
                int wifiState = intent.getIntExtra(WIFI_STATE, 0);
                switch (wifiState) {
                    case WIFI_AP_CLOSE_SUCCESS:
                        LogUtils.d(TAG,"WIFI_AP_CLOSE_SUCCESS");
                        mView.updateWifiAPStatus(false);
                        break;
                    case WIFI_AP_OPEN_SUCCESS:
                        LogUtils.d(TAG,"WIFI_AP_OPEN_SUCCESS");
                        mView.updateWifiAPStatus(true);
                        break;
                }
            }
        }
    };

    private void startBroadcast() {
        IntentFilter filter = new IntentFilter();
        //WifiAP广播
        filter.addAction(WIFI_AP_STATE_CHANGED);
        filter.addAction(WIFI_AP2_STATE_CHANGED_ACTION);
        mContext.registerReceiver(receiver, filter);
    }

    public void destroyBroadCast() {
        mContext.unregisterReceiver(receiver);
    }

}
