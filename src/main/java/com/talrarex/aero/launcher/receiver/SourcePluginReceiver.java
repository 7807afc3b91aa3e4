/*
 * Turns source channel broadcasts into calls on a SourceView. A plug-in either refreshes the small
 * preview or jumps to full-screen source, depending on a system setting. A channel change
 * refreshes the sources. A disconnect of an unstable source pauses handling for one second. The
 * isActionValid flag is shared by these branches and by a delayed Handler task: a disconnect
 * clears it, plug-in and change broadcasts are dropped while it is false, and the task sets it
 * back. Registration happens in the constructor, and the view is attached later and null-checked
 * before each use.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.talrarex.aero.launcher.common.source.SourceUtil;
import com.talrarex.aero.launcher.common.utils.CommonUtil;
import com.talrarex.aero.launcher.common.utils.SourceNameUtil;
import com.talrarex.aero.launcher.helper.MiddleWareManager;
import com.talrarex.aero.launcher.helper.SourceHelperImpl;
import com.talrarex.aero.launcher.presenter.view.SourceView;
import com.talrarex.aero.launcher.ui.activity.MainActivity;

public class SourcePluginReceiver {

    private static final String TAG = "SourcePluginReceiver";

    private Context mContext;
    private SourceView mSourceView;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so construction must
     * happen on a Looper thread, and the delayed task runs there.
     */
    private Handler mHandler = new Handler();

    public SourcePluginReceiver(Context context) {
        mContext = context;
        startBroadcast();
    }

    public void setSourceView(SourceView sourceView) {
        mSourceView = sourceView;
    }

    private void startBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talrarex.SourceChannelPlugIn");
        intentFilter.addAction("com.talrarex.SourceChannelChanged");
        intentFilter.addAction("com.talrarex.SourceChannelDisconnect");
        mContext.registerReceiver(receiver, intentFilter);
    }

    public void destroyBroadCast() {
        // Pending tasks are removed before the handler is released, so a queued re-enable of
        // isActionValid cannot run after teardown.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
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

            Log.d(TAG, "onReceive action：" + action);

            switch (action) {
                case "com.talrarex.SourceChannelPlugIn":
                    // Plug-ins that arrive within the pause after an unstable disconnect are
                    // dropped entirely.
                    if (SourcePluginReceiver.this.isActionValid == false) {
                        Log.d(TAG, "PlugIn: source not stable, PlugIn too often, return.");
                        return;
                    }

                    int curSourceIndex = intent.getIntExtra("source_index", -1);
                    // A broadcast without a source_index extra reads as -1 and is ignored.
                    if (curSourceIndex != -1) {
                        String plugInConfig = getSourceConfigOnPlugIn();
                        Log.d(TAG, "PlugInConfig: " + plugInConfig +
                                " PlugIndex: " + curSourceIndex);
                        // Any config value other than ALERT_NOTIFY or AUTO_SWITCH leads to no
                        // action.
                        if (plugInConfig.equals("ALERT_NOTIFY")) {
                            // 提示模式
                            String topPackageName = CommonUtil.getTopPackageName(context);
                            // The small preview is refreshed only when the launcher is on top and
                            // showing page 0.
                            if (topPackageName.equals("com.talrarex.aero.launcher")) {
                                // 电视在Launcher顶层才跳小窗
                                if (MainActivity.currentPage == 0) {
                                    // 在源界面才刷新预览
                                    if (mSourceView != null) {
                                        mSourceView.jumpSmallPreviewMode(curSourceIndex);
                                    }
                                }
                            }
                            // This check runs even after a preview jump. If the TV UI is on top
                            // and the plugged source is already the current one, handling ends
                            // here.
                            if (topPackageName.equals("com.selnelor.tvui") &&
                                    MiddleWareManager.getInstance().getCurSourceId() == curSourceIndex) {
                                // 电视在TV界面，并且插入的信号源是当前信号源时直接返回
                                return;
                            }
                            SourceNameUtil.getNameByIndex(mContext, curSourceIndex);
                        } else if (plugInConfig.equals("AUTO_SWITCH")) {
                            // 自动跳转到插入的信源
                            if (mSourceView != null) {
                                mSourceView.jumpBigMode(curSourceIndex);
                            }
                        }
                    }
                    break;
                case "com.talrarex.SourceChannelChanged":
                    if (SourcePluginReceiver.this.isActionValid == false) {
                        Log.d(TAG, "SourceChange: source not stable, change too often, return.");
                        return;
                    }

                    if (mSourceView != null) {
                        mSourceView.onSourceChange();
                    }
                    break;
                case "com.talrarex.SourceChannelDisconnect":
                    //Get Unplug Source index
                    int disconnectSourceIndex = intent.getIntExtra("source_index", -1);
                    Log.d(TAG, "disConnectSourceIndex：" + disconnectSourceIndex);

                    // Only sources that SourceUtil reports as unstable start the pause. Other
                    // disconnects do nothing in this receiver.
                    if (SourceUtil.isUnStableSource(disconnectSourceIndex)) {
                        Log.d(TAG, "disConnectSourceIndex unStableSource：" + "delay 1000ms");
                        SourcePluginReceiver.this.isActionValid = false;

                        // Each unstable disconnect cancels the pending task and restarts the 1000
                        // ms window. With disconnects at 0 ms and 600 ms, the flag stays false
                        // until 1600 ms.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(()-> {
                            // 若该信源不可用则刷新信源
                            String disConnectSource = String.valueOf(disconnectSourceIndex);
                            // The source list is refreshed only if the source is still missing
                            // after the delay. The index is compared as its decimal string.
                            if (!SourceHelperImpl.getInstance().getAvailableSourceList().contains(disConnectSource)) {
                                if (mSourceView != null) {
                                    mSourceView.onSourceChange();
                                }
                            }
                            // The flag is restored whether or not a refresh happened, ending the
                            // pause.
                            SourcePluginReceiver.this.isActionValid = true;
                        }, 1000L);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取插入信源跳转配置值
     */
    private String getSourceConfigOnPlugIn() {
        // Reads the system setting source_channel_on_plug_in on each plug-in, so a change takes
        // effect immediately.
        String config = Settings.System.getString(mContext.getContentResolver(),
                "source_channel_on_plug_in");
        return valueOrDefault(config, "AUTO_SWITCH");
    }

    private static String valueOrDefault(String config, String defaultConfig) {
        // Both null and empty text fall back to the default.
        if (TextUtils.isEmpty(config)) {
            return defaultConfig;
        } else {
            return config;
        }
    }

    /**
     * Starts true, so broadcasts are handled until the first unstable disconnect.
     */
    private boolean isActionValid = true;
}
