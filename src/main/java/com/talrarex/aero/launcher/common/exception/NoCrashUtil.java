/*
 * Replaces the process-wide default uncaught-exception handler with a wrapper that passes each
 * throwable to one registered ExceptionHandler and, on the main thread, resumes message processing
 * instead of letting the thread end. install and uninstall keep a count in sInstalls and change
 * the shared static fields only under the class lock; the wrapper and loopMainLooper read
 * sExceptionHandler at each throwable, so whichever handler is set at that moment is the one
 * called.
 */
package com.talrarex.aero.launcher.common.exception;

import android.os.Looper;

/**
 * Keeps the app running when a thread throws, handing the throwable to the installed handler.
 * It is the default uncaught-exception handler while installed. A throwable that ends the main
 * thread's looper reaches it on the main thread itself; the main looper is then looped again
 * inside a try/catch, so the screens stay alive and later throwables on the main thread go to
 * the handler too. (Nothing is looped before a crash, so a host that drives the main looper
 * itself is never blocked.)
 */
public final class NoCrashUtil {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    private static ExceptionHandler sExceptionHandler;
    private static Thread.UncaughtExceptionHandler sUncaughtExceptionHandler;
    /**
     * Number of installs not yet undone; only the change from 0 to 1 and back swaps the default
     * handler.
     */
    private static int sInstalls = 0;

    private NoCrashUtil() {
    }

    /**
     * A second install only replaces the handler; it stays installed until each install is undone.
     */
    public static synchronized void install(ExceptionHandler exceptionHandler) {
        sExceptionHandler = exceptionHandler;
        // Post-increment: the first install sees 0 and goes on to wrap; e.g. install then install
        // leaves 2, so two uninstalls are needed before the old handler returns.
        if (sInstalls++ > 0) {
            return;
        }
        sUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Copied to a local so the null check and the call use the same value even if
                // uninstall clears the field meanwhile.
                ExceptionHandler handler = sExceptionHandler;
                if (handler != null) {
                    handler.handlerException(t, e);
                }
                // On any other thread the wrapper returns after reporting, and that thread ends.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    loopMainLooper();
                }
            }
        });
    }

    /**
     * Undoes one install. The last one gives back the default handler that was there before
     * install. If the main looper is being looped here after a crash, its next throwable goes to
     * that handler, i.e. crashes the app as usual.
     */
    public static synchronized void uninstall() {
        // An uninstall without a matching install is ignored, which keeps the count from going
        // below 0.
        if (sInstalls == 0 || --sInstalls > 0) {
            return;
        }
        sExceptionHandler = null;
        Thread.setDefaultUncaughtExceptionHandler(sUncaughtExceptionHandler);
    }

    private static void loopMainLooper() {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                ExceptionHandler handler = sExceptionHandler;
                if (handler == null) {
                    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(Thread.currentThread(), e);
                    }
                    return;
                }
                handler.handlerException(Thread.currentThread(), e);
            }
        }
    }
}
