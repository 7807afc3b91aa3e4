/*
 * Turns storage mount, unmount and removal broadcasts into a call to the view's updateUsbStatus;
 * the receiver lives from the constructor until destroyBroadCast.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.presenter.view.HomeStatusView;

/**
 * @Desc: U盘插拔的监听类
 */

public class USBStatusController {
    private static final String TAG = "USBStatusController";

    private Context mContext;
    private HomeStatusView mView;

    public USBStatusController(HomeStatusView view, Context context) {
        this.mContext = context;
        this.mView = view;
        startBroadcast();
    }

    /**
     * Field initializer, so it is set before the constructor calls startBroadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            // All three actions get the same call; the intent's data is only logged, so which
            // volume changed does not matter here.
            LogUtils.d(TAG, "onReceive: " + action + " " + intent.getData());
            // The view asks StorageUtil itself whether a storage is still mounted.
            mView.updateUsbStatus();
        }
    };

    private void startBroadcast() {
        IntentFilter filter = new IntentFilter();
        // A volume can send unmounted and then removed, so updateUsbStatus may run twice for one
        // unplug.
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry the volume path as a file: uri, so without the scheme none match.
        filter.addDataScheme("file");
        mContext.registerReceiver(receiver, filter);
    }

    public void destroyBroadCast() {
        // Unregistering twice throws IllegalArgumentException.
        mContext.unregisterReceiver(receiver);
    }

}
