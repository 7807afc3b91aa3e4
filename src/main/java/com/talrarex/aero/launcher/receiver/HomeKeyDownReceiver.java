/*
 * Detects the Home key by listening for ACTION_CLOSE_SYSTEM_DIALOGS and calling the listener when
 * the "reason" extra is "homekey". The context comes from the constructor, and register and
 * unregister work as a pair. Unregister clears the stored receiver, so calling it again, or
 * calling it before registering, does nothing.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * HomeKey down listener.
 */
public class HomeKeyDownReceiver {

    private Context mContext;
    private BroadcastReceiver mHomeReceiver = null;

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    public HomeKeyDownReceiver(Context context) {
        mContext = context;
    }

    public interface HomeKeyListener {
        void onHomeKeyDown();
    }

    public void registerHomeKeyReceiver(final HomeKeyListener listener) {
        mHomeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The system sends this broadcast for other reasons too. Those reasons, a missing
                // reason, and a null listener are all ignored.
                if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY) && listener != null) {
                        listener.onHomeKeyDown();
                    }
                }
            }
        };
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mContext.registerReceiver(mHomeReceiver, homeFilter);
    }

    public void unregisterHomeKeyReceiver() {
        if (mHomeReceiver != null) {
            mContext.unregisterReceiver(mHomeReceiver);
            mHomeReceiver = null;
        }
    }
}
