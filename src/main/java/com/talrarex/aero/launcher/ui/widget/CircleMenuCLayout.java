/*
 * Draws six menu labels at fixed resource positions over a circular background and turns touches
 * on its ring into item indices. onLayout records the view centre. getClickPosition uses that
 * centre, two ring radii and getAngle to map a point to one of six 60-degree sectors, or to -1.
 * onTouchEvent highlights the pressed sector by swapping the background and setting mSecPositon,
 * which the draw methods read to paint that item's label in the pressed colour; on release it
 * reports the item to the listener and resets. setMenuItemIconsAndTexts must supply the per-item
 * backgrounds before any touch or setOnMenuItemSelected call, because both index that array.
 */
package com.talrarex.aero.launcher.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.utils.LogUtils;

/**
 * 菜单布局
 */

public class CircleMenuCLayout extends View {

    private static final String TAG = "CircleMenuLayout";
    private int mRadius;

    // 中心中心点坐标
    private int mCenterX;
    private int mCenterY;

    // 分发回调事件
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private Paint mTvPaint;
    /**
     * Resting label colour, parsed with Color.parseColor each time a label is drawn; the next
     * field is the colour of the highlighted item's label.
     */
    private String mTvColorNor = "#333333";
    private String mTvColorPre = "#ffffff";

    //control  drawable touch point rect
    private final int M_INNER_CIRCLE_RADIUS = getResources().getDimensionPixelSize(R.dimen.x70)/2;
    /**
     * Together with the inner radius above, this bounds the touchable ring: a point counts only
     * when its distance from the centre lies strictly between the two, so taps in the centre hole
     * or beyond the ring give -1.
     */
    private final int M_OUTER_CIRCLE_RADIUS = getResources().getDimensionPixelSize(R.dimen.x398)/2;
    /**
     * Background shown when no item is pressed; it stays transparent until
     * setMenuItemIconsAndTexts replaces it.
     */
    private int mDefaultBg = android.R.color.transparent;
    /**
     * Per-item backgrounds indexed by position 0 to 5; null until setMenuItemIconsAndTexts is
     * called.
     */
    private int[] mItemBgs;
    /**
     * Index of the highlighted item, or -1 for none; each draw method compares it with its own
     * fixed position.
     */
    private int mSecPositon = -1;

    /**
     * onDraw reads indices 0 to 5, so the home_menu_name array needs at least six entries, in the
     * order of the sector positions.
     */
    private String[] mMenuTvs;
    /**
     * get paint , constructor not init
     *
     * @return mTvPaint
     */
    public Paint getTvPaint() {
        // Created on first use and shared by all draw methods, each of which restores the resting
        // colour after drawing its label.
        if (mTvPaint == null) {
            mTvPaint = new Paint();
            mTvPaint.setAntiAlias(true);
            mTvPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mTvPaint.setColor(Color.parseColor(mTvColorNor));
            mTvPaint.setStrokeWidth(1);
            mTvPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.y12));
        }
        return mTvPaint;
    }

    public CircleMenuCLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 0, 0, 0);
        mMenuTvs = getResources().getStringArray(R.array.home_menu_name);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int height;

        // When either dimension is EXACTLY, the view becomes a square of the smaller size: 800
        // exact wide with 600 high gives 600x600. Otherwise each side uses the suggested minimum,
        // or the smaller screen side when that minimum is 0.
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            // If parent want us to be this size let's not make fuss
            width = Math.min(widthSize, heightSize);
            height = width;
        } else {
            width = getSuggestedMinimumWidth();
            // prevent no settings size , default to the smaller screen side
            if (width == 0) {
                width = getDefaultWidth();
            }
            height = getSuggestedMinimumHeight();
            if (height == 0) {
                height = getDefaultWidth();
            }
        }

        setMeasuredDimension(width, height);
        mRadius = Math.max(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * set on item selected
     *
     * @param position items position
     */
    public void setOnMenuItemSelected(int position) {
        // Position 6 clears the highlight, restoring the default background and storing -1. Any
        // other value indexes mItemBgs directly, so it must be 0 to 5.
        if (position == 6) {
            this.setBackgroundResource(mDefaultBg);
            position = -1;
        } else {
            this.setBackgroundResource(mItemBgs[position]);
        }
        mSecPositon = position;
    }

    /**
     * Set the activity of the MenuItem trigger
     */
    public void setOnMenuItemClickListener(
            OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Centre in view-local coordinates, the same space as MotionEvent getX and getY, which
        // getClickPosition measures against.
        mCenterX = getWidth() / 2;
        mCenterY = getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //set text color
        getTvPaint().setColor(Color.parseColor(mTvColorNor));

        //draw text
        drawBrowserText(mMenuTvs[0], canvas);
        drawMoreText(mMenuTvs[1], canvas);
        drawMiracastText(mMenuTvs[2], canvas);
        drawFileManagerText(mMenuTvs[3], canvas);
        drawWhiteBoardText(mMenuTvs[4], canvas);
        drawGrallyText(mMenuTvs[5], canvas);
    }

    private void drawBrowserText(String text, Canvas canvas) {
        Paint fontPaint = getTvPaint();
        Paint.FontMetrics fm = fontPaint.getFontMetrics();
        // Ascent is negative, so this is the ascent's size minus the descent; with ascent -11 and
        // descent 3 it is 8, and a y dimension of 100 px puts the baseline at 108.
        float textFontHeight = Math.abs(fm.ascent) - fm.descent;
        float startX = getResources().getDimensionPixelSize(R.dimen.x296);
        float startY = getResources().getDimensionPixelSize(R.dimen.y145) + (textFontHeight);

        // A language code containing "en" picks one x offset and any other code a slightly
        // different one, while y is the same in both. An empty code keeps the initial values,
        // which here equal the "en" ones.
        String language = getResources().getConfiguration().locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            if (language.contains("en")) {
                startX = getResources().getDimensionPixelSize(R.dimen.x296);
                startY = getResources().getDimensionPixelSize(R.dimen.y145) + (textFontHeight);
            } else {
                startX = getResources().getDimensionPixelSize(R.dimen.x298);
                startY = getResources().getDimensionPixelSize(R.dimen.y145) + (textFontHeight);
            }
        }

        // Only the label whose position equals mSecPositon is drawn in the pressed colour.
        if (mSecPositon == 0) {
            getTvPaint().setColor(Color.parseColor(mTvColorPre));
        }
        canvas.drawText(text, startX, startY, getTvPaint());
        //recover color
        getTvPaint().setColor(Color.parseColor(mTvColorNor));
    }

    private void drawMoreText(String text, Canvas canvas) {
        Paint fontPaint = getTvPaint();
        Paint.FontMetrics fm = fontPaint.getFontMetrics();
        float textFontHeight = Math.abs(fm.ascent) - fm.descent;
        float startX = getResources().getDimensionPixelSize(R.dimen.x369);
        float startY = getResources().getDimensionPixelSize(R.dimen.y261) + (textFontHeight);

        String language = getResources().getConfiguration().locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            if (language.contains("en")) {
                startX = getResources().getDimensionPixelSize(R.dimen.x369);
                startY = getResources().getDimensionPixelSize(R.dimen.y261) + (textFontHeight);
            } else {
                startX = getResources().getDimensionPixelSize(R.dimen.x374);
                startY = getResources().getDimensionPixelSize(R.dimen.y261) + (textFontHeight);
            }
        }


        if (mSecPositon == 1) {
            getTvPaint().setColor(Color.parseColor(mTvColorPre));
        }
        canvas.drawText(text, startX, startY, getTvPaint());
        //recover color
        getTvPaint().setColor(Color.parseColor(mTvColorNor));
    }

    private void drawMiracastText(String text, Canvas canvas) {
        Paint fontPaint = getTvPaint();
        Paint.FontMetrics fm = fontPaint.getFontMetrics();
        float textFontHeight = Math.abs(fm.ascent) - fm.descent;
        float startX = getResources().getDimensionPixelSize(R.dimen.x300);
        float startY = getResources().getDimensionPixelSize(R.dimen.y381) + (textFontHeight);

        String language = getResources().getConfiguration().locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            if (language.contains("en")) {
                startX = getResources().getDimensionPixelSize(R.dimen.x300);
                startY = getResources().getDimensionPixelSize(R.dimen.y381) + (textFontHeight);
            } else {
                startX = getResources().getDimensionPixelSize(R.dimen.x311);
                startY = getResources().getDimensionPixelSize(R.dimen.y381) + (textFontHeight);
            }
        }

        if (mSecPositon == 2) {
            getTvPaint().setColor(Color.parseColor(mTvColorPre));
        }
        canvas.drawText(text, startX, startY, getTvPaint());
        //recover color
        getTvPaint().setColor(Color.parseColor(mTvColorNor));
    }

    private void drawFileManagerText(String text, Canvas canvas) {
        Paint fontPaint = getTvPaint();
        Paint.FontMetrics fm = fontPaint.getFontMetrics();
        float textFontHeight = Math.abs(fm.ascent) - fm.descent;
        float startX = getResources().getDimensionPixelSize(R.dimen.x144);
        float startY = getResources().getDimensionPixelSize(R.dimen.y382) + (textFontHeight);

        String language = getResources().getConfiguration().locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            if (language.contains("en")) {
                startX = getResources().getDimensionPixelSize(R.dimen.x144);
                startY = getResources().getDimensionPixelSize(R.dimen.y382) + (textFontHeight);
            } else {
                startX = getResources().getDimensionPixelSize(R.dimen.x148);
                startY = getResources().getDimensionPixelSize(R.dimen.y382) + (textFontHeight);
            }
        }

        if (mSecPositon == 3) {
            getTvPaint().setColor(Color.parseColor(mTvColorPre));
        }
        canvas.drawText(text, startX, startY, getTvPaint());
        //recover color
        getTvPaint().setColor(Color.parseColor(mTvColorNor));
    }

    private void drawWhiteBoardText(String text, Canvas canvas) {
        Paint fontPaint = getTvPaint();
        Paint.FontMetrics fm = fontPaint.getFontMetrics();
        float textFontHeight = Math.abs(fm.ascent) - fm.descent;
        float startX = getResources().getDimensionPixelSize(R.dimen.x90);
        float startY = getResources().getDimensionPixelSize(R.dimen.y255) + (textFontHeight);

        String language = getResources().getConfiguration().locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            if (language.contains("en")) {
                // Unlike the other labels, the initial x here (x90) differs from the "en" x (x73),
                // so an empty language code uses x90.
                startX = getResources().getDimensionPixelSize(R.dimen.x73);
                startY = getResources().getDimensionPixelSize(R.dimen.y255) + (textFontHeight);
            } else {
                startX = getResources().getDimensionPixelSize(R.dimen.x92);
                startY = getResources().getDimensionPixelSize(R.dimen.y255) + (textFontHeight);
            }
        }

        if (mSecPositon == 4) {
            getTvPaint().setColor(Color.parseColor(mTvColorPre));
        }
        canvas.drawText(text, startX, startY, getTvPaint());
        //recover color
        getTvPaint().setColor(Color.parseColor(mTvColorNor));
    }

    private void drawGrallyText(String text, Canvas canvas) {
        Paint fontPaint = getTvPaint();
        Paint.FontMetrics fm = fontPaint.getFontMetrics();
        float textFontHeight = Math.abs(fm.ascent) - fm.descent;
        float startX = getResources().getDimensionPixelSize(R.dimen.x164);
        float startY = getResources().getDimensionPixelSize(R.dimen.y144) + (textFontHeight);

        String language = getResources().getConfiguration().locale.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            if (language.contains("en")) {
                startX = getResources().getDimensionPixelSize(R.dimen.x164);
                startY = getResources().getDimensionPixelSize(R.dimen.y144) + (textFontHeight);
            } else {
                startX = getResources().getDimensionPixelSize(R.dimen.x170);
                startY = getResources().getDimensionPixelSize(R.dimen.y144) + (textFontHeight);
            }
        }

        if (mSecPositon == 5) {
            getTvPaint().setColor(Color.parseColor(mTvColorPre));
        }
        canvas.drawText(text, startX, startY, getTvPaint());
        //recover color
        getTvPaint().setColor(Color.parseColor(mTvColorNor));
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any event arriving while more than one pointer is down is consumed without changing the
        // highlight or notifying the listener.
        if (event.getPointerCount() > 1) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d(TAG, "onTouchEvent: ACTION_DOWN");
                // A press on a sector highlights it. A press outside the ring changes nothing, but
                // the handler still returns true, so the view keeps receiving the gesture's later
                // events.
                int position = getClickPosition((int) event.getX(), (int) event.getY());
                if (position != -1) {
                    setBackgroundResource(mItemBgs[position]);
                    mSecPositon = position;
                    invalidate();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                Log.d(TAG, "onTouchEvent: ACTION_UP");
                // The item reported is the sector under the release point, not the press point:
                // pressing sector 0 and releasing on sector 1 reports 1. A release outside the
                // ring reports nothing.
                int position = getClickPosition((int) event.getX(), (int) event.getY());
                if (position != -1) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.itemClick(position);
                    }
                }
                mSecPositon = -1;
                invalidate();
                // falls through to reset the background
            }
            // Reached both on cancel and by falling through from ACTION_UP, so the background
            // returns to the default at the end of every single-pointer gesture.
            case MotionEvent.ACTION_CANCEL: {
                Log.d(TAG, "onTouchEvent: ACTION_CANCEL");
                this.setBackgroundResource(mDefaultBg);
                mSecPositon = -1;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves are only logged, so the highlight stays on the pressed sector even after
                // the finger leaves it.
                LogUtils.d(TAG, "onTouchEvent: ACTION_MOVE");
                break;
            }
            default:
                break;
        }

        return true;
    }

    /**
     * calculate which position be clicked
     * @param x x
     * @param y y
     */
    private int getClickPosition(int x, int y) {
        // With the centre at (200,200), a touch at (300,100) gives an angle of 45 degrees and a
        // distance of about 141.4, so it maps to position 0 if 141.4 lies between the two radii.
        int position = -1;
        double tmpAngle = getAngle(x, y);
        float xLen = (float) (Math.pow((x - mCenterX), 2));
        float yLen = (float) (Math.pow((y - mCenterY), 2));
        float distance = (float) (Math.sqrt(xLen + yLen));

        if (distance > M_INNER_CIRCLE_RADIUS && distance < M_OUTER_CIRCLE_RADIUS) {
            // Sectors span 60 degrees each: 0 is 30 to 90, 1 is -30 to 30, 2 is -90 to -30, 3 is
            // -150 to -90, 5 is 90 to 150, and 4 wraps across 180. Every comparison is strict, so
            // exactly 30, 90, -30, -90, 150 or -150 returns -1.
            if (tmpAngle < 90 && 30 < tmpAngle) {
                position = 0;
            } else if (tmpAngle < 30 && -30 < tmpAngle) {
                position = 1;
            } else if (tmpAngle < -30 && -90 < tmpAngle) {
                position = 2;
            } else if (tmpAngle < -90 && -150 < tmpAngle) {
                position = 3;
                // 文件管理变颜色
            } else if (tmpAngle > 150 || tmpAngle < -150) {
                position = 4;
                //whiteboard变颜色
            } else if (90 < tmpAngle && tmpAngle < 150) {
                position = 5;
                //grally变颜色
            }
        }

        return position;
    }

    /**
     * 根据 point x, y calculate angle
     *
     * @param xTouch touchX
     * @param yTouch touchY
     */
    private double getAngle(float xTouch, float yTouch) {
        float x = xTouch - mCenterX;
        // The result is negated because screen y grows downward. Right of centre gives 0, straight
        // above 90, straight below -90, and left ±180.
        float y = yTouch - mCenterY;

        // atan2 gives radians in the range -π to π, and multiplying by 180/π turns them into
        // degrees from -180 to 180. For a point 50 px directly above the centre, atan2(-50, 0) is
        // -90 degrees, which is returned as 90.
        return -Math.atan2(y, x) * 180 / Math.PI;
    }

    public interface OnMenuItemClickListener {
        void itemClick(int pos);
    }

    /**
     * pass default icon and text
     * @param icons background drawable array
     * @param menuItemDefaultBg default bg
     */
    public void setMenuItemIconsAndTexts(int[] icons, int menuItemDefaultBg) {
        // The array is stored as passed and must have entries for positions 0 to 5. The second
        // argument replaces the transparent default background.
        mItemBgs = icons;
        mDefaultBg = menuItemDefaultBg;
    }

    /**
     * default size: the smaller side of the screen
     */
    private int getDefaultWidth() {
        // Called from onMeasure only when there is no suggested minimum size; reads the default
        // display's metrics and returns the smaller of its two sides.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }
}
