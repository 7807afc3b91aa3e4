/*
 * Two small RxJava helpers: a transformer that moves a chain's work to io threads and its results
 * to the main thread, and a null-tolerant dispose.
 */
package com.talrarex.aero.launcher.common.utils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulersHelper {

    /**
     * The work runs on an io thread and its results arrive on the Android main thread.
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        // Applied with compose; if the upstream chain already has its own subscribeOn, that
        // earlier one decides the work thread instead.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Disposes a subscription; null or already disposed is left alone.
     */
    public static void rxDispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
