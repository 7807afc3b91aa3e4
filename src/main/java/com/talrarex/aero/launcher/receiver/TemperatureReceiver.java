/*
 * Watches the temperature-detection broadcast and asks the home status view to refresh its
 * temperature indicator each time it arrives. The constructor registers the receiver, and
 * destroyBroadCast must be called on the same context to unregister it.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.talrarex.aero.launcher.presenter.view.HomeStatusView;

/**
 * @Desc: 温度监听的广播接收类
 */

public class TemperatureReceiver {
    //首页温度发生变化
    private static final String HOME_TEMPERATURE_STATUS_CHANGED = "com.action.xbhTempDetectChanged";

    private Context mContext;
    private HomeStatusView mView;

    //温度状态广播服务
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            // The view is only told that something changed and must read the new temperature state
            // itself, since no extras are taken from the intent.
            if (HOME_TEMPERATURE_STATUS_CHANGED.equals(action)) {
                mView.updateTemperatureStatus();
            }
        }
    };

    public TemperatureReceiver(HomeStatusView view, Context context) {
        this.mContext = context;
        this.mView = view;
        startBroadcast();
    }

    private void startBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HOME_TEMPERATURE_STATUS_CHANGED);
        mContext.registerReceiver(receiver, filter);
    }


    public void destroyBroadCast() {
        mContext.unregisterReceiver(receiver);
    }

}
