/*
 * Logs the app's label and a fixed build string under the "ApkVersion" tag, between separator
 * lines. The version text is a literal; PackageInfo supplies only the label resource.
 */
package com.talrarex.aero.launcher.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class GitUtils {
    private static final String LOG = "ApkVersion";

    public static void showApkInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            Log.i(LOG, "=====================" + context.getResources().getString(pi.applicationInfo.labelRes) + " APK version======================");
            Log.i(LOG, "2.0.187.97cd95f.191019.R");
            Log.i(LOG, "======================================================================");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
