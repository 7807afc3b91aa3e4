/*
 * Keeps a horizontal row of page-indicator dots in step with a page count and reports taps on
 * them. initCheckLayout grows or shrinks the row to the requested count. Each dot is a small
 * padded wrapper layout holding a 10x10 selector-backed TextView tagged with its index. The row is
 * hidden when it has at most one dot. Taps reach the single registered listener as that index, and
 * setCheckedPosition marks only the dot at a given index as selected.
 */
package com.talrarex.aero.launcher.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrarex.aero.launcher.R;

public class CheckDotLayout extends LinearLayout {

    /**
     * Receives the zero-based index stored in the tapped dot's tag.
     */
    public interface OnClickListener {
        void onClick(int position);
    }

    public CheckDotLayout(Context context) {
        super(context);
    }

    public CheckDotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckDotLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * set layout view number count
     * @param context Context
     * @param count dot count
     */
    public void initCheckLayout(Context context, int count) {

        // Existing dots are reused, so only the difference between the current child count and
        // count is removed or created; a call with an unchanged count builds nothing.
        int fillCount = getChildCount();
        int pageCount = count;

        if (fillCount > pageCount) {
            // remove from the end so the remaining indices stay valid
            for (int i = fillCount - 1; i >= pageCount; i--) {
                removeViewAt(i);
            }
            invalidate();
        } else if (fillCount < pageCount) {
            // New dots are appended after the existing ones, so tags continue the sequence: with 3
            // dots and a count of 5, dots tagged 3 and 4 are added at child indices 3 and 4.
            for (int i = fillCount; i < pageCount; i++) {
                //checkCircle
                final LinearLayout parentLayout = new LinearLayout(context);
                ViewGroup.LayoutParams checkLayoutParam = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parentLayout.setLayoutParams(checkLayoutParam);
                parentLayout.setPadding(10, 0, 10, 0);
                parentLayout.setGravity(Gravity.CENTER);

                //pageNumberTv
                TextView page = new TextView(context);
                page.setHeight(10);
                page.setWidth(10);
                page.setGravity(Gravity.CENTER);
                page.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.indicator_dot_selector));
                page.setTag(i);
                page.setClickable(true);
                page.setFocusable(true);
                // The listener field is read at tap time, so a listener set after this call still
                // receives taps.
                page.setOnClickListener((view) -> {
                    final int position = (int) view.getTag();
                    if (onClickListener != null) {
                        onClickListener.onClick(position);
                    }
                });

                parentLayout.addView(page);
                addView(parentLayout, i);
            }
            invalidate();
        }

        // Zero or one dot is set to GONE, so the row takes no layout space.
        if (getChildCount() <= 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private OnClickListener onClickListener;
    public void setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Set selected page
     */
    public void setCheckedPosition(int position) {
        // Every child must be a LinearLayout whose first child is the dot, as built above; a
        // position outside 0 to count-1 leaves every dot unselected.
        for (int i = 0; i < getChildCount(); i++) {
            View selectView = ((LinearLayout) getChildAt(i)).getChildAt(0);
            selectView.setSelected(i == position);
        }
    }
}
