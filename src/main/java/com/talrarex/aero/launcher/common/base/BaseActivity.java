/*
 * Base for presenter-driven activities: onCreate inflates the layout the subclass names, installs
 * a crash handler, asks the subclass for its presenter and only then calls init, so init can
 * already use both the views and mPresenter. onDestroy calls NoCrashUtil.uninstall after the
 * framework's own teardown.
 */
package com.talrarex.aero.launcher.common.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.talrarex.aero.launcher.common.exception.NoCrashUtil;
import com.talrarex.aero.launcher.common.utils.LogUtils;

/**
 * Suppresses the lint warning about an activity that is not declared in the manifest; this class
 * is abstract, so only its subclasses can be started.
 */
@SuppressLint("Registered")
public abstract class BaseActivity<P extends IBasePresenter> extends FragmentActivity implements IBaseView<P> {
    protected P mPresenter;

    /**
     * The subclass returns a layout resource id, which is passed straight to the framework's
     * setContentView.
     */
    protected abstract int setContentView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentView());
        initNoCrash();
        mPresenter = setPresenter();
        init(savedInstanceState);
    }

    private void initNoCrash() {
        NoCrashUtil.install(new NoCrashUtil.ExceptionHandler() {
            @Override
            public void handlerException(final Thread thread, final Throwable throwable) {
                // Logging is posted to the main looper rather than run on the crashing thread. The
                // try/catch stops a failure during logging from escaping the posted task.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtils.e("AndroidRuntime", "====================== crash begin ======================");
                            LogUtils.e("AndroidRuntime", "---crash thread ---:" + thread);
                            throwable.printStackTrace();
                            LogUtils.e("AndroidRuntime", "====================== crash end ======================");
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the install in onCreate; once the last activity is destroyed, crashes are no
        // longer routed through the handler.
        NoCrashUtil.uninstall();
    }
}
