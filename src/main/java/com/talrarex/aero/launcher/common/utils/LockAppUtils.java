/*
 * Starts other apps from the launcher: a package's launch activity through CommonUtil, the system
 * settings app at a chosen page, and the file manager, the last two receiving the page and mode
 * flag as intent extras.
 */
package com.talrarex.aero.launcher.common.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.talrarex.aero.launcher.common.constant.ConstantDaHua;

public class LockAppUtils {
    private static final String TAG = "LockAppUtils";

    /**
     * Extras the system settings app reads: the page to open (network_ethernet, network_wlan,
     * network_hotspot, system_dateTime) and the mode flag the caller passes.
     */
    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_MODEL = "model";

    /**
     * Starts the package's launch activity; a package without one (or not installed) is ignored.
     */
    public static void startAppByPackageName(Context context, String packageName) {
        CommonUtil.startApp(context, packageName);
    }

    /**
     * Opens the system settings app at the page. The clock's long press passes model true, the
     * status icons false.
     */
    public static void openSysSettingWithModel(Context context, boolean model, String page) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Needed when context is not an Activity, since starting an activity from any other
        // context without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_PAGE, page);
        intent.putExtra(EXTRA_MODEL, model);
        // If no app answers the settings action, startActivity throws ActivityNotFoundException to
        // the caller.
        context.startActivity(intent);
    }

    /**
     * Opens the file manager, handing it the same mode flag.
     */
    public static void openFileManager(Context context, boolean model) {
        // Null when the package is not installed or has no launcher activity, which the check
        // below turns into a logged no-op.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(ConstantDaHua.PACKAGE_NAME_FILE_MANAGER);
        if (intent == null) {
            LogUtils.d(TAG, "openFileManager: no launch intent for " + ConstantDaHua.PACKAGE_NAME_FILE_MANAGER);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_MODEL, model);
        context.startActivity(intent);
    }
}
