/*
 * Watches the Bluetooth adapter's state broadcasts and passes each settled on or off state to the
 * HomeStatusView icon. The receiver is registered from the constructor and stays so until
 * destroyBroadCast; nothing reads the state at start, so the icon changes only on a later
 * broadcast.
 */
package com.talrarex.aero.launcher.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.presenter.view.HomeStatusView;

/**
 * @Desc: 蓝牙开关状态的监听类
 */

public class BlueToothStatusController {
    private static final String TAG = "BlueToothStatusController";

    private Context mContext;
    private HomeStatusView mView;

    public BlueToothStatusController(HomeStatusView view, Context context) {
        this.mContext = context;
        this.mView = view;
        startBroadcast();
    }

    /**
     * Initialized before the constructor body runs, so startBroadcast registers a non-null
     * receiver.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra gives ERROR, which matches no case below and is ignored.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                LogUtils.d(TAG, "onReceive: bluetooth state " + state);
                // Only the settled states change the icon; turning on / off leaves it as it was.
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        mView.updateBlueToothStatus(true);
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        mView.updateBlueToothStatus(false);
                        break;
                }
            }
        }
    };

    private void startBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(receiver, filter);
    }

    public void destroyBroadCast() {
        // Must be called once when the view goes away, with the same context; a second call throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(receiver);
    }

}
