/*
 * Shows a centered floating menu for one launcher app entry, with uninstall, stop, clear-defaults
 * and clear-data actions. The entry's title and package come from its ResolveInfo when it has one.
 * Otherwise they come from the bean's own title resource and package name. onCreate builds the
 * menu and its window. onClick hands the chosen action to a fresh AppControlUtils and then
 * dismisses the dialog, whichever listened view was clicked.
 */
package com.talrarex.aero.launcher.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.bean.AppDataBean;
import com.talrarex.aero.launcher.common.utils.AppControlUtils;

public class AppLongClickDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private View mRootView;
    private PackageManager mPackManager;
    /**
     * Null for entries that are not resolved activities; every branch below checks it before
     * choosing where the label and package name come from.
     */
    private ResolveInfo mResolveInfo;
    private AppDataBean appDataBean;


    public AppLongClickDialog(Context context, AppDataBean appDataBean) {
        super(context);
        this.mContext = context;
        // The bean must be non-null, since its ResolveInfo is read here straight away.
        this.mResolveInfo = appDataBean.getResolveInfo();
        this.appDataBean = appDataBean;
        mPackManager = mContext.getPackageManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_long_click_window, null);
        TextView title = mRootView.findViewById(R.id.dialog_title);
        // loadLabel resolves the app's display label through the package manager; entries without
        // ResolveInfo fall back to a string resource held in the bean.
        if (mResolveInfo != null)
            title.setText(mResolveInfo.loadLabel(mPackManager).toString());
        else
        title.setText(appDataBean.getTitleRes());
        TextView uninstall = mRootView.findViewById(R.id.dialog_uninstall);
        uninstall.setOnClickListener(this);
        // Uninstall is visible only for a resolved entry for which AppControlUtils.filterSystemApp
        // returns false, and hidden for every entry without ResolveInfo, so the uninstall branch
        // of onClick is only reachable with a non-null mResolveInfo.
        if (mResolveInfo != null)
            uninstall.setVisibility(!AppControlUtils.filterSystemApp(mContext, mResolveInfo.activityInfo.packageName) ? View.VISIBLE : View.GONE);
        else
            uninstall.setVisibility(View.GONE);
        TextView stop = mRootView.findViewById(R.id.dialog_stop);
        stop.setOnClickListener(this);
        TextView defaultClean = mRootView.findViewById(R.id.dialog_del_setting);
        defaultClean.setOnClickListener(this);
        TextView dataClean = mRootView.findViewById(R.id.dialog_del_data);
        dataClean.setOnClickListener(this);
        setContentView(mRootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
        // The later setType replaces the earlier one, so the window ends as
        // TYPE_APPLICATION_OVERLAY, which draws over other apps when the overlay permission is
        // held.
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialogWindow.setBackgroundDrawable(null);
        // getDimension returns pixels as a float and the cast truncates, so 464.7 px becomes a
        // width of 464.
        lp.width = (int) mContext.getResources().getDimension(R.dimen.x464);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f; // 透明度
        lp.dimAmount = 0f; // 黑暗度
        lp.format = PixelFormat.TRANSLUCENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        // A new helper is built on each click; nothing is kept between clicks.
        AppControlUtils appControlUtils = new AppControlUtils();
        switch (v.getId()) {
            case R.id.dialog_uninstall:
                appControlUtils.uninstall(mContext, mResolveInfo);
                break;
            case R.id.dialog_stop:
                if (mResolveInfo != null)
                    appControlUtils.stopRunningApp(mContext, mResolveInfo.activityInfo.applicationInfo.packageName);
                else
                    appControlUtils.stopRunningApp(mContext, appDataBean.getPackageName());



                break;
            case R.id.dialog_del_setting:
                if (mResolveInfo != null)
                    appControlUtils.clearDefault(mContext, mResolveInfo.activityInfo.applicationInfo.packageName);
                else
                    appControlUtils.clearDefault(mContext, appDataBean.getPackageName());
                break;
            case R.id.dialog_del_data:
                // Resolved entries take the package from the activity's ApplicationInfo; otherwise
                // the bean's package name is used, with one fixed package name swapped for another
                // before its data is cleared.
                if (mResolveInfo != null)
                    appControlUtils.clearData(mContext, mResolveInfo.activityInfo.applicationInfo.packageName);
                else {
                    String packageName = appDataBean.getPackageName();
                    if (packageName.equals("com.android.gallery3d")) {
                        packageName = "com.alensw.PicFolder";
                    }
                    appControlUtils.clearData(mContext, packageName);
                }
                break;
            default:
                break;

        }
        // Runs after every branch, default included, so any click on a listened view closes the
        // menu.
        dismiss();
    }
}
