/*
 * Tracks wired network events. It registers for four broadcasts in its constructor and stores each
 * one's state in shared preferences. After each broadcast it queries the current network status
 * again and pushes the result to HomeStatusView. OPEN and CLOSE write the "Ethernet" key, while
 * LINK_UP and LINK_DOWN write "ETHERNET_IN". destroyBroadCast unregisters and should be called
 * once per instance, because Android rejects unregistering a receiver that is not registered.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.common.utils.NetworkUtils;
import com.talrarex.aero.launcher.common.utils.SPrefUtil;
import com.talrarex.aero.launcher.presenter.view.HomeStatusView;

import io.reactivex.disposables.Disposable;

public class EthStatusController {

    // 五屏有线action
    private static final String EVENT_ETHERNET_OPEN = "com.talrarex.intent.EVENT_ETHERNET_OPEN";
    private static final String EVENT_ETHERNET_CLOSE = "com.talrarex.intent.EVENT_ETHERNET_CLOSE";
    // 判断网线是否插入
    private static final String EVENT_PHY_LINK_UP = "com.talrarex.intent.EVENT_LINK_UP";
    private static final String EVENT_PHY_LINK_DOWN = "com.talrarex.intent.EVENT_LINK_DOWN";

    private Context mContext;
    private HomeStatusView mView;

    private Disposable ethStatusSubscribe;

    public EthStatusController(HomeStatusView view, Context context) {
        mContext = context;
        mView = view;
        startBroadcast();
    }

    private void startBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EVENT_ETHERNET_OPEN);
        intentFilter.addAction(EVENT_ETHERNET_CLOSE);
        intentFilter.addAction(EVENT_PHY_LINK_UP);
        intentFilter.addAction(EVENT_PHY_LINK_DOWN);
        // The receiver field's initializer runs before the constructor body, so it is already set
        // when startBroadcast registers it.
        mContext.registerReceiver(receiver, intentFilter);
    }

    public void destroyBroadCast() {
        mContext.unregisterReceiver(receiver);
    }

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
            LogUtils.d("NetInfo", "onReceive: " + action);
            switch (action) {
                case EVENT_ETHERNET_OPEN:
                    SPrefUtil.putBoolean(mContext, "Ethernet", true);
                    break;
                case EVENT_ETHERNET_CLOSE:
                    SPrefUtil.putBoolean(mContext, "Ethernet", false);
                    break;
                case EVENT_PHY_LINK_UP:
                    SPrefUtil.putBoolean(mContext, "ETHERNET_IN", true);
                    break;
                case EVENT_PHY_LINK_DOWN:
                    SPrefUtil.putBoolean(mContext, "ETHERNET_IN", false);
                    break;
                default:
                    break;
            }

            // Any status query still running from an earlier broadcast is disposed first. That way
            // only the latest result reaches the view and quick bursts of broadcasts do not stack
            // subscriptions.
            if (ethStatusSubscribe != null && !ethStatusSubscribe.isDisposed()) {
                ethStatusSubscribe.dispose();
            }

            // Runs for every non-empty action, including ones that match no case. The emitted
            // integer is passed unchanged to updateNetworkStatus.
            ethStatusSubscribe = NetworkUtils.getNetworkStatusByRx(mContext).subscribe(integer -> {
                mView.updateNetworkStatus(integer);
            });

        }
    };
}
