/*
 * Arranges menu item views evenly around a circle inside a square container, with one child marked
 * as the centre item and laid out in the middle. setMenuItemIconsAndTexts inflates one item per
 * icon and must run before touches, because press highlighting indexes the background array it
 * stores. onMeasure squares the view and sizes the children. onLayout places the items by stepping
 * an angle and records the middle of the centre item, and onTouchEvent turns each touch into a
 * sector index from its distance and angle to that point. Sector presses swap the container
 * background; releases report the sector, and centre-item clicks go to the listener.
 */
package com.talrarex.aero.launcher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.utils.LogUtils;

/**
 * 圆形布局容器
 */
public class CircleMenuLayout extends ViewGroup {

    private static final String TAG = "CircleMenuLayout";

    /**
     * 半径
     */
    private int mRadius;

    /**
     * 可点击圆环的内外半径
     */
    private int M_INNER_CIRCLE_RADIUS = getResources().getDimensionPixelSize(R.dimen.x227) / 2;
    /**
     * A touch counts as a sector hit only when its distance from the recorded centre is strictly
     * between these two values; each is half of a dimension resource, so together they bound a
     * ring.
     */
    private int M_OUTER_CIRCLE_RADIUS = getResources().getDimensionPixelSize(R.dimen.x398) / 2;


    /**
     * 布局时的开始角度
     */
    private double mStartAngle = 60;

    /**
     * 菜单项的图标
     */
    private int[] mItemImgs;

    /**
     * 菜单项图标按下颜色
     */
    private int[] mItemBgs;

    /**
     * 菜单的个数
     */
    private int mMenuItemCount;

    /**
     * 菜单项的布局Id
     */
    private int mMenuItemLayoutId = R.layout.layout_circle_menu_item;

    /**
     * Fraction of the square side used for each ring item's width and height; a 600 px side gives
     * 150 px items.
     */
    private static final float RADIO_DEFAULT_CHILD_DIMENSION = 1 / 4f;
    /**
     * Fraction of the side used for the centre item, so a 600 px side gives a 200 px centre item.
     */
    private float radioDefaultCenteritemDimension = 1 / 3f;

    /**
     * 该容器的内边距,无视padding属性，如需边距请用该变量
     */
    private float mPaddingCenter = 25f;

    private OnMenuItemClickListener mOnMenuItemClickListener;

    //中间按钮
    private View mCenterView;
    /**
     * Middle of the centre item in this view's coordinates, set in onLayout; both stay 0 until a
     * centre item has been laid out, which puts the hit-test origin at the top-left corner.
     */
    private int mCenterX;
    private int mCenterY;
    /**
     * Background restored when no sector is pressed; it is replaced by the defBg passed to
     * setMenuItemIconsAndTexts.
     */
    private int mDefaultBg = android.R.color.transparent;


    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 无视padding
        setPadding(0, 0, 0, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With either dimension EXACTLY the view becomes a square of the smaller size, so 720 by
        // 1280 gives 720 by 720; otherwise width and height come separately from the suggested
        // minimums, each falling back to the smaller screen side when its minimum is 0.
        int resWidth = 0;
        int resHeight = 0;

        // 根据传入的参数，分别获取测量模式和测量值
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //确定自身的宽高
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            //一般设置为match_parent时
            resWidth = resHeight = Math.min(widthSize, heightSize);
        } else {
            //当设置为wrap_content时
            resWidth = getSuggestedMinimumWidth();
            // 未设置宽高，给defalut值
            resWidth = resWidth == 0 ? getDefaultWidth() : resWidth;

            resHeight = getSuggestedMinimumHeight();
            // 未设置宽高，给defalut值
            resHeight = resHeight == 0 ? getDefaultWidth() : resHeight;
        }
        setMeasuredDimension(resWidth, resHeight);

        // mRadius holds the full side length, not half of it: onLayout halves it to find the
        // middle, and child sizes are fractions of it.
        mRadius = Math.max(getMeasuredWidth(), getMeasuredHeight());

        // 子容器数量
        final int count = getChildCount();
        // 子view尺寸
        int childSize = (int) (mRadius * RADIO_DEFAULT_CHILD_DIMENSION);
        // 子view的测量模式
        int childMode = MeasureSpec.EXACTLY;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // 测量每一个child的宽和高
            int makeMeasureSpec = -1;
            // The child with the centre id gets the larger size and every other child gets
            // childSize, both as exact square specs.
            if (child.getId() == R.id.id_circle_menu_item_center) {
                makeMeasureSpec = MeasureSpec.makeMeasureSpec((int) (mRadius * radioDefaultCenteritemDimension), childMode);
            } else {
                makeMeasureSpec = MeasureSpec.makeMeasureSpec(childSize, childMode);
            }
            child.measure(makeMeasureSpec, makeMeasureSpec);
        }
    }

    /**
     * Index 6 restores the default background; any other index must be within mItemBgs, which is
     * null until setMenuItemIconsAndTexts has run.
     */
    public void setOnMenuItemSelected(int index) {
        if (index == 6) {
            setBackgroundResource(mDefaultBg);
        } else {
            setBackgroundResource(mItemBgs[index]);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 布局设置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int layoutRadius = mRadius;

        // Laying out the child views
        final int childCount = getChildCount();

        int childSize = (int) (layoutRadius * RADIO_DEFAULT_CHILD_DIMENSION);

        // One child is counted as the centre item, so with a single child nothing is placed; the
        // angle step divides the full turn among all other children, GONE ones included.
        int itemCount = getChildCount() - 1;
        if (itemCount == 0) {
            return;
        }

        // 6 items step 60°, and 7 items step about 51.4°.
        float angleDelay = 360f / itemCount;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            // do not layout center
            if (child.getId() == R.id.id_circle_menu_item_center || child.getVisibility() == GONE)
                continue;


            // mStartAngle is a field and keeps advancing across layout passes. The next pass
            // starts where this one ended, a whole turn on, which is the same angle mod 360.
            mStartAngle %= 360;

            float halfChildSize = childSize / 2;

            // Distance from the middle to each item's centre: half the side minus half an item
            // minus the inset. With a 600 px side, 150 px items and the default 25 this is 300 −
            // 75 − 25 = 200.
            float itemDistance = layoutRadius / 2f - halfChildSize - mPaddingCenter;

            // Angles grow clockwise on screen because y points down. With the numbers above at
            // 60°, x = 300 + round(200·0.5 − 75) = 325 and y = 300 + round(200·0.866 − 75) = 398,
            // the item's top-left corner.
            int xPos = layoutRadius / 2 + (int) Math.round(itemDistance * Math.cos(Math.toRadians(mStartAngle))
                    - childSize * 0.5f);

            int yPos = layoutRadius / 2 + (int) Math.round(itemDistance * Math.sin(Math.toRadians(mStartAngle))
                    - childSize * 0.5f);

            child.layout(xPos, yPos, xPos + childSize, yPos + childSize);

            mStartAngle += angleDelay;   //转角度
        }

        //最后保存中心按钮
        mCenterView = findViewById(R.id.id_circle_menu_item_center);

        if (mCenterView != null) {
            // The click listener is set again on every layout pass and forwards to whichever
            // listener is current when the click happens.
            mCenterView.setOnClickListener(v -> {
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.itemCenterClick(v);
                }
            });
            // The centre item uses its measured width for both axes, so it is placed as a square
            // about the middle.
            int centerStart = layoutRadius / 2 - mCenterView.getMeasuredWidth() / 2;
            int centerEnd = centerStart + mCenterView.getMeasuredWidth();
            mCenterView.layout(centerStart, centerStart, centerEnd, centerEnd);

            // Right edge minus half the width gives the horizontal middle, the origin that
            // getClickPosition measures from.
            mCenterX = mCenterView.getRight() - mCenterView.getWidth() / 2;
            mCenterY = mCenterView.getBottom() - mCenterView.getHeight() / 2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches with more than one pointer are consumed without any highlight or click.
        if (event.getPointerCount() > 1) return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                LogUtils.d(TAG, "onTouchEvent: ACTION_MOVE");
                break;
            // A release reports the sector under the finger, then falls through into the cancel
            // case so the background is reset after the click.
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent: ACTION_UP");
                int position = getClickPosition((int) event.getX(), (int) event.getY());
                if (position != -1 && mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.itemClick(position);
                }
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, "onTouchEvent: ACTION_CANCEL");
                setBackgroundResource(mDefaultBg);
                break;
            // A press highlights the sector under the finger by setting its background; a press
            // outside the ring leaves the background unchanged.
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent: ACTION_DOWN");
                position = getClickPosition((int) event.getX(), (int) event.getY());
                if (position != -1) {
                    setBackgroundResource(mItemBgs[position]);
                }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Returns 0 to 5 for a touch inside the ring, else -1. Sectors are 60° wide and counted
     * clockwise from the upper right: 30° to 90° is 0, −30° to 30° is 1, and so on round to 90° to
     * 150° as 5. A touch exactly on a border angle such as 30° matches no branch and also gives
     * -1.
     */
    private int getClickPosition(int x, int y) {
        double angle = getAngle(x, y);
        float radius = (float) Math.sqrt(Math.pow(x - mCenterX, 2) + Math.pow(y - mCenterY, 2));
        if (radius > M_INNER_CIRCLE_RADIUS && radius < M_OUTER_CIRCLE_RADIUS) {
            if (angle < 90 && 30 < angle) {
                return 0;
            } else if (angle < 30 && -30 < angle) {
                return 1;
            } else if (angle < -30 && -90 < angle) {
                return 2;
            } else if (angle < -90 && -150 < angle) {
                return 3;
            } else if (angle > 150 || angle < -150) {
                return 4;
            } else if (90 < angle && angle < 150) {
                return 5;
            }
        }

        return -1;
    }

    /**
     * Angle of the touch in degrees from the centre, between −180 and 180. Negating the result
     * turns screen coordinates into the usual counter-clockwise angle: a touch straight above the
     * centre gives 90 and one to its right gives 0.
     */
    private double getAngle(float xTouch, float yTouch) {
        return -Math.atan2(yTouch - mCenterY, xTouch - mCenterX) * 180.0 / Math.PI;
    }


    /**
     * 设置菜单条目的图标和文本
     */
    public void setMenuItemIconsAndTexts(int[] resIds, int[] mItemBgs, int defBg) {
        // All three fields are stored before resIds is checked, so a null resIds still replaces
        // the backgrounds before the exception is thrown.
        mItemImgs = resIds;
        this.mItemBgs = mItemBgs;
        mDefaultBg = defBg;

        if (resIds == null) {
            throw new IllegalArgumentException("图片至少设一个");
        }

        // Each call inflates and appends this many more children after those already present.
        mMenuItemCount = resIds.length;

        addMenuItems();

    }

    /**
     * Takes effect only for items added by later calls to setMenuItemIconsAndTexts.
     */
    public void setMenuItemLayoutId(int mMenuItemLayoutId) {
        this.mMenuItemLayoutId = mMenuItemLayoutId;
    }

    /**
     * 添加菜单项
     */
    private void addMenuItems() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());

        for (int i = 0; i < mMenuItemCount; i++) {

            // Inflating with this as the parent but not attached gives the view layout params from
            // this container; addView attaches it afterwards.
            View view = mInflater.inflate(mMenuItemLayoutId, this, false);

            ImageView iv = view.findViewById(R.id.id_circle_menu_item_image);

            // The image view is optional in the item layout; when it is found it shows the icon at
            // the same index.
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(mItemImgs[i]);
            }


            addView(view);
        }
    }

    /**
     * Changes the inset subtracted in onLayout; it applies from the next layout pass.
     */
    public void setPaddingCenter(float paddingCenter) {
        mPaddingCenter = paddingCenter;
    }

    /**
     * 获得默认该layout的尺寸
     *
     * @return
     */
    private int getDefaultWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // The smaller of the display's width and height, used as the size when wrap_content finds
        // no minimum.
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    public View getCenterView() {
        return mCenterView;
    }

    /**
     * itemClick receives a sector index from getClickPosition; itemCenterClick receives the centre
     * item view.
     */
    public interface OnMenuItemClickListener {
        void itemClick(int pos);

        void itemCenterClick(View view);
    }

}
