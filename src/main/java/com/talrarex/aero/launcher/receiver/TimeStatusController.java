/*
 * Redraws the status bar clock and date whenever the minute ticks or the time, date or zone is
 * changed, through one receiver registered from the constructor until destroyBroadCast.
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
 * @Desc: 时间、日期和时区变化的监听类
 */

public class TimeStatusController {
    private static final String TAG = "TimeStatusController";

    private Context mContext;
    private HomeStatusView mView;

    public TimeStatusController(HomeStatusView view, Context context) {
        this.mContext = context;
        this.mView = view;
        startBroadcast();
    }

    /**
     * registerReceiver without a handler delivers on the main thread, so the view is updated
     * there.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) return;
            LogUtils.d(TAG, "onReceive: " + action);
            // Every action of the filter redraws both the time and the date, since a set time or
            // zone may also move the day.
            mView.updateTime();
            mView.updateDateAndWeek();
        }
    };

    private void startBroadcast() {
        IntentFilter filter = new IntentFilter();
        // TIME_TICK comes once a minute and reaches only receivers registered in code, so moving
        // this receiver to the manifest would stop the clock.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        mContext.registerReceiver(receiver, filter);
    }

    public void destroyBroadCast() {
        // A second call throws IllegalArgumentException.
        mContext.unregisterReceiver(receiver);
    }

}
