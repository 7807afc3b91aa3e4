/*
 * Listens for ACTION_SUBJECT_SWITCH, saves the new subject type to the system setting
 * "subject_type", then notifies an optional callback. Registration happens in the constructor, the
 * callback can be attached at any time afterwards, and destroyBroadCast unregisters.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.talrarex.aero.launcher.contract.OnSubjectChangedCallBack;

public class SubjectStatusReceiver {

    private static final String TAG = "SubjectStatusReceiver";
    private Context mContext;

    private OnSubjectChangedCallBack mCallBack;

    public SubjectStatusReceiver(Context context) {
        mContext = context;
        startBroadcast();
    }

    private void startBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SUBJECT_SWITCH");
        mContext.registerReceiver(receiver, intentFilter);
    }

    public void destroyBroadCast() {
        mContext.unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_SUBJECT_SWITCH".equals(action)) {
                // A missing extra gives 0, which MainPresenter treats as the default home layout.
                int type = intent.getIntExtra("subject_type", 0);
                // The setting is written before the callback runs, so a callback that reads
                // "subject_type" sees the new value.
                Settings.System.putInt(mContext.getContentResolver(), "subject_type", type);
                if (mCallBack != null) {
                    mCallBack.subjectChanged(type);
                }
            }
        }
    };

    public void setOnSubjectChangedCallBack(OnSubjectChangedCallBack callBack) {
        mCallBack = callBack;
    }
}
