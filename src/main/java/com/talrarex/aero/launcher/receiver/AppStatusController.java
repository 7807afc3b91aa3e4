/*
 * Listens for package install, removal and replacement and turns each such broadcast into a
 * RefreshAppListEvent on the default EventBus. Registration happens in the constructor and lasts
 * until destroyBroadCast, which must be called exactly once while the same context is alive.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.talrarex.aero.launcher.common.event.RefreshAppListEvent;
import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.presenter.view.HomeStatusView;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc: 应用安装、卸载、替换的监听类，通知应用列表刷新
 */

public class AppStatusController {
    private static final String TAG = "AppStatusController";

    private Context mContext;

    /**
     * The view is not called back: the package change reaches AppsActivity through EventBus.
     */
    public AppStatusController(HomeStatusView view, Context context) {
        this.mContext = context;
        startBroadcast();
    }

    /**
     * Field initializers run before the constructor body, so receiver already exists when the
     * constructor calls startBroadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            // All three actions are treated alike; an app update can send removed, added and
            // replaced in turn, so one update may post several events.
            LogUtils.d(TAG, "onReceive: " + action + " " + intent.getData());
            // AppsActivity, when open, rebuilds its pages on this event.
            EventBus.getDefault().post(new RefreshAppListEvent());
        }
    };

    private void startBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry the package as a package: uri.
        filter.addDataScheme("package");
        mContext.registerReceiver(receiver, filter);
    }

    public void destroyBroadCast() {
        // Unregistering twice, or before registering, throws IllegalArgumentException.
        mContext.unregisterReceiver(receiver);
    }

}
