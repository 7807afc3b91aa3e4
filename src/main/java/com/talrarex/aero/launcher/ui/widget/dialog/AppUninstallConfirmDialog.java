/*
 * Asks the user to confirm removing one installed app and, on yes, uninstalls it. The constructor
 * builds the whole view and window at once, so the dialog is ready before show. A yes click first
 * dismisses the dialog and saves a preference entry keyed by the package name. It then runs a root
 * "pm uninstall" command through the application's middleware interface inside an RxJava
 * Observable. The command's output picks a success or error toast, while any exception instead
 * opens the system uninstall screen for the package.
 */
package com.talrarex.aero.launcher.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrarex.aero.launcher.BaseApplication;
import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.common.utils.RxSchedulersHelper;
import com.talrarex.aero.launcher.common.utils.SPrefUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AppUninstallConfirmDialog extends Dialog {

    private static final String TAG = AppUninstallConfirmDialog.class.getSimpleName();
    private static final String SUCCESS = "Success";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.btNo)
    TextView btNo;
    @BindView(R.id.btYes)
    TextView btYes;

    private Context mContext;
    /**
     * Source of both the title label and the package name that gets uninstalled.
     */
    private ApplicationInfo mApplicationInfo;

    public AppUninstallConfirmDialog(final Context context, ApplicationInfo applicationInfo) {
        super(context);
        mContext = context;
        mApplicationInfo = applicationInfo;
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_confirm, null);
        setContentView(view);
        // ButterKnife.bind fills the @BindView fields and wires onViewClicked to both buttons, so
        // the bound fields stay null until this returns and must not be touched earlier.
        ButterKnife.bind(this, view);
        CharSequence title = getContext().getPackageManager().getApplicationLabel(mApplicationInfo);
        // An empty label falls back to a fixed string resource, not to the package name.
        if (TextUtils.isEmpty(title))
            tvTitle.setText(getContext().getString(R.string.temperature_title));
        else
            tvTitle.setText(String.format("%s", title));
        tvMsg.setText(getContext().getString(R.string.dialog_uninstall_app));
        btNo.setText(getContext().getString(R.string.dialog_cancel));
        btYes.setText(getContext().getString(R.string.dialog_yes));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialogWindow.setBackgroundDrawable(null);
        // getDimensionPixelOffset truncates to whole pixels, so 360.8 px becomes a width of 360.
        lp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.x360);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f; // 透明度
        lp.dimAmount = 0f; // 黑暗度
        lp.format = PixelFormat.TRANSLUCENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }


    @OnClick({R.id.btNo, R.id.btYes})
    public void onViewClicked(View view) {
        // The dialog closes before any action starts, so it is never on screen while the uninstall
        // runs.
        dismiss();
        switch (view.getId()) {
            case R.id.btNo:
                break;
            case R.id.btYes:
                uninstallPackage();
                break;
        }
    }

    private void uninstallPackage() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // The preference is written before the uninstall is tried, so it is stored whatever
            // the outcome; the value is the package name joined with ApplicationInfo.name, which
            // string concatenation writes as "null" when that field is null.
            SPrefUtil.putString(getContext(), mApplicationInfo.packageName, mApplicationInfo.packageName + mApplicationInfo.name);
            try {
                // Any exception here, including a NullPointerException when the static interface
                // field is null, goes to onError and leads to the system uninstall screen instead.
                String s = BaseApplication.mMiddleWareAidlInterface.getSystemAPI().executeCommandWithRoot("pm uninstall " + mApplicationInfo.packageName);
                LogUtils.d(TAG, "uninstall: " + s);
                // Exactly one value is emitted and onComplete is never signalled, so the
                // subscriber reacts through onNext or onError alone.
                emitter.onNext(s);
            } catch (Exception e) {
                emitter.onError(e);
            }
        })
        .compose(RxSchedulersHelper.io_main())
        .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // Output is matched by substring: empty output, or output without "Success", gives
                // the long error toast, and anything containing it gives the short finished toast.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.dialog_uninstall_error), Toast.LENGTH_LONG).show();
                } else {
                    if (s.contains(SUCCESS)) {
                        Toast.makeText(getContext(), getContext().getString(R.string.dialog_uninstall_finished), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), getContext().getString(R.string.dialog_uninstall_error), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // The ACTION_DELETE intent with a package: URI asks the system to show its own
                // uninstall prompt for the same package.
                Uri packageUri = Uri.parse("package:" + mApplicationInfo.packageName);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DELETE);
                intent.setData(packageUri);
                getContext().startActivity(intent);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
