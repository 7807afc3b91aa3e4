/*
 * Reacts to the custom wallpaper-changed broadcast by calling prepare on the
 * RenderScriptGaussianBlur instance obtained for this context. That instance also receives the
 * status views passed to setWallPaperStatusView. The constructor registers the receiver, and
 * destroyBroadCast removes it.
 */
package com.talrarex.aero.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talrarex.aero.launcher.common.utils.RenderScriptGaussianBlur;
import com.talrarex.aero.launcher.presenter.view.WallPaperStatusView;

import java.util.List;

/**
 * @Desc:  壁纸广播更改的监听类。
 */

public class WallpaperChangedController {
    private static final String TAG = "WallpaperChangedControl";
    private final RenderScriptGaussianBlur renderScript;
    private Context mContext;

    public WallpaperChangedController(Context context) {
        this.mContext = context;
        this.renderScript = RenderScriptGaussianBlur.getInstance(mContext);
        startBroadcast();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // This check must come before the switch, because switching on a null String throws
            // NullPointerException.
            if (intent.getAction() == null) return;
            String action = intent.getAction();
            switch (action) {
                // Only this action is in the filter, so nothing else is expected to reach the
                // switch.
                case "com.talrarex.action.wallpaper_changed":
                    renderScript.prepare();
                    break;
            }
        }
    };

    private void startBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talrarex.action.wallpaper_changed");
        mContext.registerReceiver(receiver, filter);
    }

    public void destroyBroadCast() {
        mContext.unregisterReceiver(receiver);
    }

    /**
     * The list is handed straight to the blur helper, and this controller keeps no reference to
     * it.
     */
    public void setWallPaperStatusView(List<WallPaperStatusView> view) {
        renderScript.setViews(view);
    }
}
