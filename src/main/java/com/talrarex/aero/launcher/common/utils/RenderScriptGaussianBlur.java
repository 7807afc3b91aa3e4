/*
 * Lazily created, process-wide singleton holding the wallpaper bitmap and two blurred copies, all
 * rebuilt together by initCurrentWallpaperBitmap under the instance lock. prepare runs that
 * rebuild on an io thread and then calls updateGaussianBlur on each registered view on the main
 * thread, while getPartImageBitmapWithDelay builds on demand after a timer. The getters hand out
 * the shared bitmaps themselves, so every caller sees the same objects.
 */
package com.talrarex.aero.launcher.common.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.talrarex.aero.launcher.presenter.view.WallPaperStatusView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the current wallpaper and its blurred copies: the whole wallpaper and the part behind the
 * home info area. The blur is a box blur in plain Java over the pixels of a quarter-size copy,
 * three passes each way, which comes close to a Gaussian.
 */
public class RenderScriptGaussianBlur {
    private static final String TAG = "GaussianBlur";

    /**
     * Downscale factor before blurring; a 1920x1080 wallpaper is blurred at 480x270, which also
     * makes the blur four times wider once shown at full size.
     */
    private static final int SCALE = 4;
    /**
     * Each box averages up to 2 * 6 + 1 = 13 pixels along a line.
     */
    private static final int RADIUS = 6;
    private static final int PASSES = 3;

    /**
     * The home info area is the bottom third of the screen, full width (y 720..1080 on the
     * 1920x1080 design).
     */
    private static final float PART_TOP = 2f / 3;

    /**
     * volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile RenderScriptGaussianBlur sInstance;

    private final Context mContext;
    private Bitmap mCurrentWallpaper;
    private Bitmap mFullBlur;
    private Bitmap mPartBlur;
    private List<WallPaperStatusView> mViews = new ArrayList<>();

    private RenderScriptGaussianBlur(Context context) {
        mContext = context.getApplicationContext();
    }

    public static RenderScriptGaussianBlur getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RenderScriptGaussianBlur.class) {
                if (sInstance == null) {
                    sInstance = new RenderScriptGaussianBlur(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads the current wallpaper and makes both blurred copies. Slow: call it off the main thread.
     */
    public synchronized void initCurrentWallpaperBitmap() {
        mCurrentWallpaper = BitmapUtils.drawableToBitmap(WallpaperManager.getInstance(mContext).getDrawable());
        mFullBlur = blur(mCurrentWallpaper);
        // Example: at 270 rows the part starts at (int) (270 * 2 / 3) = 180 and is 90 rows tall.
        int top = (int) (mFullBlur.getHeight() * PART_TOP);
        mPartBlur = Bitmap.createBitmap(mFullBlur, 0, top, mFullBlur.getWidth(), mFullBlur.getHeight() - top);
        LogUtils.d(TAG, "initCurrentWallpaperBitmap: " + mCurrentWallpaper.getWidth() + "x" + mCurrentWallpaper.getHeight());
    }

    /**
     * Null until initCurrentWallpaperBitmap has run, as are the two below.
     */
    public synchronized Bitmap getCurrentWallpaperBitmap() {
        return mCurrentWallpaper;
    }

    public synchronized Bitmap getGaussianBlurFullWallpaper() {
        return mFullBlur;
    }

    public synchronized Bitmap getGaussianBlurPartWallpaper() {
        return mPartBlur;
    }

    /**
     * Emits the blurred part on the main thread after delaySeconds, making it first if needed.
     */
    public Observable<Bitmap> getPartImageBitmapWithDelay(int delaySeconds) {
        return Observable.timer(delaySeconds, TimeUnit.SECONDS)
                .map(aLong -> {
                    // Runs on the timer's computation thread; the lock keeps it from racing
                    // prepare, and because Java locks are reentrant the nested synchronized
                    // initCurrentWallpaperBitmap does not deadlock.
                    synchronized (this) {
                        if (mPartBlur == null) {
                            initCurrentWallpaperBitmap();
                        }
                        return mPartBlur;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The wallpaper has changed: blurs the new one on an io thread, then tells the views on the
     * main thread.
     */
    public void prepare() {
        Completable.fromAction(this::initCurrentWallpaperBitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Views are told only after all three bitmaps are rebuilt, so their getters
                    // already return the new wallpaper's copies.
                    for (WallPaperStatusView view : mViews) {
                        view.updateGaussianBlur();
                    }
                });
    }

    public void setViews(List<WallPaperStatusView> views) {
        // The list is kept by reference, so views the caller adds to it later are notified too.
        mViews = views;
    }

    private static Bitmap blur(Bitmap source) {
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        int[] pixels = new int[w * h];
        Bitmap.createScaledBitmap(source, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < PASSES; i++) {
            // Rows first: h lines of w pixels, each starting w apart with neighbours 1 apart; the
            // next call switches to w columns of h pixels, neighbours w apart.
            boxBlur(pixels, h, w, w, 1);
            boxBlur(pixels, w, h, 1, w);
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with its RADIUS neighbours on both sides along lines: there are lines
     * lines of length pixels, line l starts at l * lineStep and its pixels are step apart.
     */
    private static void boxBlur(int[] pixels, int lines, int length, int lineStep, int step) {
        // A line's results go to this buffer first, so each average reads only unblurred values of
        // that line; writing in place would feed already averaged pixels into their neighbours.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line ends: pixel 0 averages indices 0..6 (7
                // values), an interior pixel 13.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = pixels[start + k * step];
                    // Unsigned shift, since alpha 0xff sets the sign bit and a signed shift would
                    // give a negative sum.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Integer division truncates, so each pass can lower a channel by up to 1.
                line[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
            for (int i = 0; i < length; i++) {
                pixels[start + i * step] = line[i];
            }
        }
    }
}
