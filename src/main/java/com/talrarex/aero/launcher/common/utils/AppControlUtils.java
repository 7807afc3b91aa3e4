/*
 * Management actions on an installed package: force stop, clearing preferred launch defaults,
 * clearing user data and uninstall. The first three show a CommonDialog and run the operation only
 * from its commit listener, then dismiss it. Clearing defaults and clearing data go through the
 * MiddleWareManager singleton. Uninstall rejects apps whose APK path contains "system", and the
 * mAppUninstallConfirmDialog field keeps at most one confirm dialog open per instance. Two static
 * checks classify an app as a system app, one by APK path and one by FLAG_SYSTEM.
 */
package com.talrarex.aero.launcher.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.helper.MiddleWareManager;
import com.talrarex.aero.launcher.ui.widget.dialog.AppUninstallConfirmDialog;
import com.talrarex.aero.launcher.ui.widget.dialog.CommonDialog;

import java.lang.reflect.Method;

public class AppControlUtils {
    private static final String TAG = "AppControlUtils";

    /**
     * Kept so that a second uninstall request dismisses the earlier dialog before opening a new
     * one.
     */
    private AppUninstallConfirmDialog mAppUninstallConfirmDialog;

    public void stopRunningApp(Context context, String packageName) {

        final CommonDialog dialog = new CommonDialog(context, context.getString(R.string.force_stop_package), null);
        dialog.show();
        dialog.setOnCommitListener(v -> {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            try {
                // ActivityManager.forceStopPackage is hidden from the public SDK, so it is looked
                // up by reflection. Any failure, such as a missing permission, is only printed,
                // and the dialog still closes.
                Class<?> activityManagerClass = Class.forName("android.app.ActivityManager");
                Method forceStopPackageMethod = activityManagerClass.getMethod("forceStopPackage", String.class);
                forceStopPackageMethod.invoke(activityManager, packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        });
    }

    public void clearDefault(Context context, String packageName) {
        final CommonDialog dialog = new CommonDialog(context,
                context.getString(R.string.clear_default), null);
        dialog.show();
        dialog.setOnCommitListener(v -> {
            MiddleWareManager.getInstance().clearPackagePreferredActivities(packageName);
            dialog.dismiss();
        });
    }

    public void clearData(Context context, String packageName) {
        final CommonDialog dialog = new CommonDialog(context,
                context.getString(R.string.dialog_clear_data_title),
                context.getString(R.string.dialog_clear_data_text));
        dialog.show();
        dialog.setOnCommitListener(v -> {
            MiddleWareManager.getInstance().clearApplicationUserData(packageName);
            dialog.dismiss();
        });
    }

    public void uninstall(Context context, ResolveInfo resolveInfo) {
        ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
        // An app judged a system app by its path gets a toast and no dialog.
        if(filterApp(applicationInfo)) {
            Toast.makeText(context, context.getString(R.string.del_sys_app_fail), Toast.LENGTH_SHORT).show();
            return ;
        }
        // The log key is the package name joined directly to the activity class name, with no
        // separator.
        LogUtils.d(TAG, "onReceive: app prepare removed key:" + applicationInfo.packageName
                + resolveInfo.activityInfo.name);
        if(mAppUninstallConfirmDialog != null) {
            mAppUninstallConfirmDialog.dismiss();
            mAppUninstallConfirmDialog = null;
        }
        mAppUninstallConfirmDialog
                = new AppUninstallConfirmDialog(context, applicationInfo);
        mAppUninstallConfirmDialog.show();
    }

    public static boolean filterApp(ApplicationInfo info) {
        // A substring match anywhere in the path: "/system/app/..." and "/system/priv-app/..." are
        // rejected, while "/data/app/..." passes. sourceDir must be non-null.
        if (info.sourceDir.contains("system")) {
            return true;
        }
        return false;
    }

    public static boolean filterSystemApp(Context context, String packageName) {
        // An unknown package makes getPackageInfo throw NameNotFoundException. That is caught, so
        // an unknown package counts as non-system.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
