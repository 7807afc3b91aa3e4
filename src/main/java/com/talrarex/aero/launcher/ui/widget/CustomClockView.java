/*
 * Draws an analog clock from three bitmaps: an hour hand, a minute hand and a center dot, each
 * from a drawable resource that layout attributes may override. updateTimePointer turns the
 * current time into hand angles, and onDraw rotates each hand bitmap around the view center by
 * those angles. While the view is attached, a broadcast receiver recomputes the angles on minute
 * ticks, time changes and screen-on. The size callback refreshes the center point.
 */
package com.talrarex.aero.launcher.ui.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.talrarex.aero.launcher.R;

import java.util.Calendar;

/**
 * @desc 自定义时钟显示
 */
public class CustomClockView extends View {

    /**
     * Kept so drawables are resolved, and the time receiver registered and unregistered, on the
     * same context.
     */
    private Context mContext;
    // 中心点
    private int centerX, centerY;
    // 时针
    private Paint paintHourPaint;
    // 分针
    private Paint paintMinutePaint;
    // 中心点
    private Paint centerDotPaint;
    // 时针角度
    private float rotateHourPointer = 0;
    // 分针角度
    private float rotateMinutePointer = 0;
    // 时间指针矩阵
    private Matrix matrix;

    /**
     * Resource ids for the three bitmaps; each falls back to a bundled mipmap when its attribute
     * is absent from the layout.
     */
    @DrawableRes
    private int hourHandRes, minuteHandRes, dotRes;

    public CustomClockView(Context context) {
        this(context, null);
    }

    public CustomClockView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        matrix = new Matrix();
        this.mContext = context;

        TypedArray typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.CustomClockView);
        hourHandRes = typedArray.getResourceId(R.styleable.CustomClockView_hourHandIcon, R.mipmap.hour_hand_icon);
        minuteHandRes = typedArray.getResourceId(R.styleable.CustomClockView_minuteHandIcon, R.mipmap.minute_hand_icon);
        dotRes = typedArray.getResourceId(R.styleable.CustomClockView_dotIcon, R.mipmap.center_dot_icon);
        typedArray.recycle();

        // The view has no size yet, so the center is (0, 0) here; onSizeChanged runs reset again
        // once real dimensions are known.
        reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startBroadcast();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in onAttachedToWindow, so the receiver is only live while
        // the view is attached.
        mContext.unregisterReceiver(receiver);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the center from the new size, recreates the paints and re-reads the time; a
        // 200 by 120 view gets center (100, 60).
        reset();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // 画时钟 分钟
        if (rotateMinutePointer >= 360) {
            rotateMinutePointer %= 360;
        }
        // 时
        if (rotateHourPointer >= 360) {
            rotateHourPointer %= 360;
        }
        Bitmap bitmapHour = ((BitmapDrawable) ContextCompat.getDrawable(mContext, hourHandRes)).getBitmap();
        // Each hand is drawn inside its own save/restore because drawRotateBitmap concatenates a
        // rotation onto the canvas; without the restore the minute hand would inherit the hour
        // rotation.
        canvas.save();
        drawRotateBitmap(canvas, paintHourPaint, bitmapHour, rotateHourPointer, centerX, centerY);
        canvas.restore();
        // 分
        Bitmap bitmap = ((BitmapDrawable) ContextCompat.getDrawable(mContext, minuteHandRes)).getBitmap();
        canvas.save();
        drawRotateBitmap(canvas, paintMinutePaint, bitmap, rotateMinutePointer, centerX, centerY);
        canvas.restore();
        // 画时钟中心点
        Bitmap centerDotBitmap = ((BitmapDrawable) ContextCompat.getDrawable(mContext, dotRes)).getBitmap();
        canvas.save();
        canvas.drawBitmap(centerDotBitmap, centerX - (centerDotBitmap.getWidth() / 2), centerY - (centerDotBitmap.getHeight() / 2), centerDotPaint);
        canvas.restore();
    }

    /**
     * Rotates by rotate degrees about (distanceX, distanceY), then draws the bitmap centered on
     * that point, so an unrotated hand image shows the top-of-hour position. The shared matrix is
     * reset first so earlier rotations do not add up.
     */
    private void drawRotateBitmap(Canvas canvas, Paint paint, Bitmap bitmap, float rotate, float distanceX, float distanceY) {
        matrix.reset();
        matrix.postRotate(rotate, distanceX, distanceY);
        canvas.concat(matrix);
        // Integer halving truncates, so a 31-pixel-wide bitmap is offset by 15 pixels.
        canvas.drawBitmap(bitmap, distanceX - (bitmap.getWidth() / 2), distanceY - (bitmap.getHeight() / 2), paint);
    }

    /**
     * Runs from the constructor and on every size change; the center is computed before the angle
     * update that triggers a redraw.
     */
    private void reset() {
        initBound();
        initCenterDot();
        initMinutePointer();
        initHourPointer();
        updateTimePointer();
    }

    private void initBound() {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
    }

    private void initHourPointer() {
        paintHourPaint = new Paint();
        paintHourPaint.setFilterBitmap(true);
        paintHourPaint.setAntiAlias(true);
        paintHourPaint.setDither(true);
        paintHourPaint.setStyle(Paint.Style.FILL);
    }

    private void initMinutePointer() {
        paintMinutePaint = new Paint();
        paintMinutePaint.setFilterBitmap(true);
        paintMinutePaint.setStyle(Paint.Style.FILL);
        paintMinutePaint.setAntiAlias(true);
        paintMinutePaint.setDither(true);
    }

    private void initCenterDot() {
        centerDotPaint = new Paint();
        centerDotPaint.setFilterBitmap(true);
        centerDotPaint.setAntiAlias(true);
        centerDotPaint.setDither(true);
        centerDotPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The minute angle is the fraction of the hour elapsed times 360, and the hour angle is the
     * fraction of 12 hours. At 3:30:00 the minute angle is 1800/3600*360 = 180 and the hour angle
     * is 12600/43200*360 = 105. Calendar.HOUR runs 0 to 11, so the hour angle stays below 360.
     */
    private void updateTimePointer() {
        int seconds = Calendar.getInstance().get(Calendar.SECOND);
        int minutes = Calendar.getInstance().get(Calendar.MINUTE);
        int hour = Calendar.getInstance().get(Calendar.HOUR);

        rotateMinutePointer = (float)((minutes * 60 + seconds) * 1.0 / 3600) * 360;
        rotateHourPointer = (float)((hour * 60 * 60 + minutes * 60 + seconds) * 1.0 / 43200) * 360;
        // Schedules onDraw so the new angles are shown.
        invalidate();
    }

    /**
     * Converts density-independent pixels with the display metrics; at density 2.0, 10dp gives
     * 20px. sp2px does the same for scaled pixels, which also follow the font scale.
     */
    public float dp2px(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public float sp2px(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
     * code, as this one is.
     */
    private void startBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mContext.registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Time changes, minute ticks and screen-on refresh the hands; screen-off is received
            // but takes no action.
            switch (action) {
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_TIME_TICK:
                case Intent.ACTION_SCREEN_ON:
                    updateTimePointer();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    break;
            }
        }
    };
}
