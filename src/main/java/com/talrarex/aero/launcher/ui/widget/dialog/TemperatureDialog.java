/*
 * Shows a non-cancelable system dialog that counts down from 5 to 1 once a second and then powers
 * the device off through the middleware service. doAction must be called to set the content and
 * start the countdown; the constructor only prepares the window and view.
 */
package com.talrarex.aero.launcher.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrarex.aero.launcher.BaseApplication;
import com.talrarex.aero.launcher.R;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

import xbh.platform.middleware.enums.EnumSystemPowerLossItem;

/**
 * 关机提示对话框
 */
public class TemperatureDialog extends AlertDialog {

    private static final String TAG = "TemperatureDialog";
    private Context mContext;
    private View mRootView;

    public TemperatureDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_high_temperature, null);
        Window window = getWindow();
        if (window != null) {
            // It uses the system-dialog window type with a transparent background, and neither
            // Back nor an outside touch can close it.
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void doAction() {
        setContentView(mRootView);
        TextView tv = (TextView) mRootView.findViewById(R.id.info_countdown);
        // interval emits 0 to 4, one per second, so 5 - aLong shows 5, 4, 3, 2, 1, and the stream
        // completes after the fifth tick.
        Flowable.interval(1, TimeUnit.SECONDS)
            .take(5)
            .doOnNext(aLong -> {
                Log.d(TAG, "env_HighTemperature_protection_Standby: " + (5 - aLong));
                // interval ticks on a background scheduler, so the TextView update runs in
                // doOnSubscribe on an empty Flowable that is subscribed on the main thread.
                Flowable.empty()
                    .doOnSubscribe(new Consumer<Subscription>() {
                        @Override
                        public void accept(Subscription subscription) throws Exception {
                            tv.setText(String.format(mContext.getString(R.string.high_temperature_countdown_num_text),
                                (5 - aLong)));
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();

            })
            .doOnComplete(() -> {
                Log.d(TAG, "env_HighTemperature_protection_Standby >85: powerOff");
                // The power-loss state is set to OFF before powerOff; if the static middleware
                // interface is null or the remote call fails, the exception is only printed and
                // the device is not powered off.
                try {
                    BaseApplication.mMiddleWareAidlInterface.getSystemAPI()
                                                            .setOnPowerLossState(EnumSystemPowerLossItem.OFF);
                    BaseApplication.mMiddleWareAidlInterface.powerOff();
                } catch (NullPointerException | RemoteException e) {
                    e.printStackTrace();
                }
            })
            .subscribe();
    }
}
