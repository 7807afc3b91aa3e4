/*
 * Draws an analog clock made of only an hour hand, a minute hand and a centre dot, with no face.
 * Each hand is a closed path pointing straight up from the centre. It is rotated to the current
 * time and shifted in depth through a Camera transform, so the two hands sit at different z
 * offsets. reset rebuilds bounds, paints, paths and angles; it runs from the constructors and
 * again from onSizeChanged once the real size is known. A broadcast receiver, registered on attach
 * and unregistered on detach, recomputes the angles on each time tick, time change and screen-on.
 */
package com.talrarex.aero.launcher.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Calendar;

/**
 * 时钟控件
 *
 * @function 自定义view产生3D动画效果
 */

public class ClockView extends View {

    private Paint centerDotPaint;

    //控件半径
    private float radius;
    //圆心点X、Y坐标
    private int centerX;
    private int centerY;

    private float centerDotRadius = 8.f;

    //上下位移距离(单位为px)
    private float zDepthHourPointer = 50;
    /**
     * Depth offsets for the two hands; initValues overwrites both with dp-based values of 50 dp
     * and 40 dp.
     */
    private float zDepthMinutePointer = 0;

    //时针上宽，下宽，长度以及上宽与圆心的距离
    private float hpTopEdgeLength = 6;
    private float hpBottomEdgeLength = 10;
    private float hpPointerLength = 10;
    private float hpTopCYOffset = 6;

    //分针上宽，下宽，长度以及上宽与圆心的距离
    private float mpTopEdgeLength = 5;
    private float mpBottomEdgeLength = 8;
    private float mpPointerLength = 20;
    private float mpTopCYOffset = 6;

    private Paint paintHourPaint, paintMinutePaint;

    private static final int COLOR_HOUR = android.R.color.black;
    /**
     * COLOR_HOUR and COLOR_MINUTE are color resource ids resolved through ContextCompat, while
     * COLOR_CENTER is an ARGB value given to the paint directly.
     */
    private static final int COLOR_MINUTE = android.R.color.black;
    
    private static final int COLOR_CENTER = 0xFF70E2D3;

    private Context mContext;

    //旋转角度
    private float rotateHourPointer = 0;
    /**
     * Rotation in degrees clockwise from twelve o'clock, set by updateTimePointer.
     */
    private float rotateMinutePointer = 0;

    /**
     * Half of this is taken off each hand's length when the paths are built, pulling each tip
     * toward the centre.
     */
    private float strokeWidthRing = 30; //内外环的宽度

    //时钟指针路径
    private Path pathHourPath, pathMinutePath;

    /**
     * Reused on each draw, so onDraw allocates no matrix or camera.
     */
    private Matrix matrixCanvas = new Matrix();
    private Camera camera = new Camera();

    public ClockView(Context context) {
        super(context);
        mContext = context;
        initValues();
        // reset runs here while getWidth() is still 0, so the paths are rebuilt by onSizeChanged
        // once the view has a size.
        reset();
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initValues();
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
        // Pairs with the registration in onAttachedToWindow, so the receiver is registered only
        // while the view is attached.
        getContext().unregisterReceiver(receiver);
    }

    /**
     * 尺寸变化后重新初始化
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wrapped to stay below 360; updateTimePointer already yields values from 0 up to but not
        // including 360.
        if (rotateMinutePointer >= 360)
            rotateMinutePointer = rotateMinutePointer % 360;
        if (rotateHourPointer >= 360)
            rotateHourPointer = rotateHourPointer % 360;

        //绘制时针
        canvas.save();
        // Each hand is drawn between save and restore, so its depth shift and rotation do not
        // carry over to the next hand or to the dot.
        translateCanvas(canvas, 0, 0, zDepthHourPointer);
        canvas.rotate(rotateHourPointer, centerX, centerY);
        canvas.drawPath(pathHourPath, paintHourPaint);
        canvas.restore();
        //绘制分针
        canvas.save();
        translateCanvas(canvas, 0, 0, zDepthMinutePointer);
        canvas.rotate(rotateMinutePointer, centerX, centerY);
        canvas.drawPath(pathMinutePath, paintMinutePaint);
        canvas.restore();

        //绘制小圆点
        canvas.save();
        canvas.drawCircle(centerX, centerY, centerDotRadius, centerDotPaint);
        canvas.restore();
    }

    /**
     * 3D变换
     */
    private void translateCanvas(Canvas canvas, float transX, float transY, float transZ) {
        // Camera.getMatrix projects about the origin; pre-translating by −centre and
        // post-translating by +centre makes the depth shift scale about the clock centre instead
        // of the top-left corner. camera.save and restore keep the translation from building up
        // across calls.
        matrixCanvas.reset();
        camera.save();
        camera.translate(transX, transY, transZ);
        camera.getMatrix(matrixCanvas);
        camera.restore();
        matrixCanvas.preTranslate(-centerX, -centerY);
        matrixCanvas.postTranslate(centerX, centerY);
        canvas.concat(matrixCanvas);
    }

    //初始化尺寸
    private void initValues() {
        //计算z轴位移距离(单位为px)
        zDepthHourPointer = dp2px(50);
        zDepthMinutePointer = dp2px(40);

        //初始化时针尺寸
        hpTopEdgeLength = 4;
        hpBottomEdgeLength = 10;
        // radius is 0 when the constructors call this, so these lengths come out as 0; initBound
        // replaces them with width-based lengths.
        hpPointerLength = radius * 3 / 5;
        hpTopCYOffset = 0;

        //初始化分针尺寸
        mpTopEdgeLength = 4;
        mpBottomEdgeLength = 8;
        mpPointerLength = radius * 4 / 5;
        mpTopCYOffset = 0;

        //小圆点半径
        centerDotRadius = 4;
    }

    //初始化时钟
    private void reset() {
        // Order matters: initBound sets the centre, radius and lengths that the path builders
        // read, and updateTimePointer then sets the angles and requests a redraw.
        initBound();
        initCenterDot();
        initMinutePointer();
        initHourPointer();
        updateTimePointer();
    }

    //中间小圆点
    private void initCenterDot() {
        centerDotPaint = new Paint();
        centerDotPaint.setAntiAlias(true);
        centerDotPaint.setDither(true);
        centerDotPaint.setStyle(Paint.Style.FILL);
        centerDotPaint.setColor(COLOR_CENTER);
    }

    private void initBound() {
        // Integer arithmetic on the width runs before the float conversion: a 700 px wide view
        // gives radius 300, an hour length of 337.5 and a minute length of 360, so the minute hand
        // is longer.
        radius = getWidth() * 3 / 7;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        strokeWidthRing = dp2px(25);

        hpPointerLength = radius * 9 / 8;
        mpPointerLength = radius * 6 / 5;
    }

    //初始化时针
    private void initHourPointer() {
        paintHourPaint = new Paint();
        paintHourPaint.setAntiAlias(true);
        paintHourPaint.setDither(true);
        paintHourPaint.setStyle(Paint.Style.FILL);
        paintHourPaint.setColor(ContextCompat.getColor(mContext, COLOR_HOUR));

        // The hand runs from a base of bottom width on the centre line to a tip of top width; with
        // centre y 350, length 337.5 and a 50 px ring width, the tip sits at 350 − 337.5 + 25 =
        // 37.5. With hpTopCYOffset 0 the control point lies on the tip line, so the tip curve is
        // flat.
        float left = centerX - hpTopEdgeLength / 2;
        float top = centerY - hpPointerLength + strokeWidthRing / 2;
        float right = centerX + hpTopEdgeLength / 2;
        float controlX = centerX;
        float controlY = top - hpTopCYOffset;
        float left_ = centerX - hpBottomEdgeLength / 2;
        float top_ = centerY;
        float right_ = centerX + hpBottomEdgeLength / 2;

        pathHourPath = new Path();

        //长方形主体
        pathHourPath.moveTo(left_, top_);
        pathHourPath.lineTo(right_, top_);
        pathHourPath.lineTo(right, top);
        //三角形顶点
        pathHourPath.quadTo(controlX, controlY, left, top);

        pathHourPath.close();
    }

    //初始化分针
    private void initMinutePointer() {
        //绘制分针
        paintMinutePaint = new Paint();
        paintMinutePaint.setStyle(Paint.Style.FILL);
        paintMinutePaint.setAntiAlias(true);
        paintMinutePaint.setDither(true);
        paintMinutePaint.setColor(ContextCompat.getColor(mContext, COLOR_MINUTE));

        float left = centerX - mpTopEdgeLength / 2;
        float top = centerY - mpPointerLength + strokeWidthRing / 2;
        float right = centerX + mpTopEdgeLength / 2;
        float controlX = centerX;
        float controlY = top - mpTopCYOffset;

        float left_ = centerX - mpBottomEdgeLength / 2;
        float top_ = centerY;
        float right_ = centerX + mpBottomEdgeLength / 2;

        pathMinutePath = new Path();

        //长方形主体
        pathMinutePath.moveTo(left_, top_);
        pathMinutePath.lineTo(right_, top_);
        pathMinutePath.lineTo(right, top);
        //三角形顶点
        pathMinutePath.quadTo(controlX, controlY, left, top);

        pathMinutePath.close();
    }

    //初始化角度
    private void updateTimePointer() {

        // Calendar.HOUR runs 0 to 11, so the hour hand turns once in twelve hours. At 10:15:30 the
        // minute angle is (900 + 30) / 3600 × 360 = 93° and the hour angle is 36930 / 43200 × 360
        // = 307.75°.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int hour = Calendar.getInstance().get(Calendar.HOUR);

        //计算分针角度
        rotateMinutePointer = (float) ((minute * 60 + second) * 1.0 / 3600.0) * 360;
        //计算时针角度
        rotateHourPointer = (float) ((hour * 60 * 60 + minute * 60 + second) * 1.0 / 43200.0) * 360;

        // invalidate schedules onDraw with the new angles.
        invalidate();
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
            // Time ticks, time changes and screen-on all recompute the angles; screen-off is in
            // the filter but does nothing.
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_SCREEN_ON:
                    updateTimePointer();
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    break;
            }
        }
    };

    /**
     * Converts using the current display density, so 25 dp at density 2 gives 50 px.
     */
    public float dp2px(float dpValue) {
        float pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
        return pxValue;
    }

    public float sp2px(float spValue) {
        float pxValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
        return pxValue;
    }

    private void startBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registered on the constructor's context and unregistered in onDetachedFromWindow.
        mContext.registerReceiver(receiver, intentFilter);
    }
    
}
