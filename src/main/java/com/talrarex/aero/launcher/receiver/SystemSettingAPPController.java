/*
 * Listens for the system-setting exit broadcast and passes each arrival on to the callback's
 * setSign. The constructor registers the receiver, and destroyBroadCast must be called on the same
 * context to unregister it.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.talrarex.aero.launcher.contract.SystemSettingAppCallback;

/**
 * @Desc:  系统设置的广播控制类
 */

public class SystemSettingAPPController {
    //系统设置是否退出
    public static final String ACTION_SYSTEM_SETTING_EXIT = "com.talrarex.action.system_setting_exit";

    private Context mContext;
    private SystemSettingAppCallback mCallback;

    //系统设置广播服务
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and intents with no action are dropped. Any other intent can only carry
            // the exit action, because that is the only action in the filter, so no further check
            // is made.
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            mCallback.setSign();
        }
    };

    public SystemSettingAPPController(SystemSettingAppCallback callback, Context context) {
        this.mContext = context;
        this.mCallback = callback;
        startBrodcast();
    }


    public void startBrodcast() {
        //系统设置广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SYSTEM_SETTING_EXIT);
        mContext.registerReceiver(receiver, filter);
    }

    public void destroyBroadCast() {
        mContext.unregisterReceiver(receiver);
    }
}
