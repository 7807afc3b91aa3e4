/*
 * Watches for the "com.talrarex.fivePoint" broadcast and latches the public isFivePoint flag to
 * true when it arrives. The class never sets the flag back to false, so once the broadcast is seen
 * it stays true for the object's lifetime. Callers read the field directly, not through a
 * callback. Registration happens in the constructor, and destroyBroadCast unregisters; it should
 * be called only once.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

public class StatusActionBroadcast {
    private static final String TAG = "StatusActionBroadcast";

    private static final String FIVE_POINT_ACTION = "com.talrarex.fivePoint";
    private static final String EXTRA_SHOW = "show";

    private Context mContext;
    public boolean isFivePoint = false;

    public StatusActionBroadcast(Context mContext) {
        this.mContext = mContext;
        startBroadcast();
    }

    private void startBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FIVE_POINT_ACTION);
        mContext.registerReceiver(receiver, intentFilter);
    }

    public void destroyBroadCast() {
        mContext.unregisterReceiver(receiver);
    }

    /**
     * The field's initializer runs before the constructor body, so the receiver already exists
     * when startBroadcast registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            Log.d(TAG, "BallStatusAction: " + action);
            switch (action) {
                // 五屏标记
                case FIVE_POINT_ACTION:
                    // The broadcast's arrival alone sets the flag, and no extra is read.
                    isFivePoint = true;
                    break;
                default:
                    break;
            }
        }
    };
}
