/*
 * Wraps the platform DatePicker and collects the NumberPicker spinners it builds, so their size,
 * margins and selection-divider color can be changed. initNumberPicker must run before the two
 * setters, since both loop over the collected list.
 */
package com.talrarex.aero.launcher.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.talrarex.aero.launcher.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 年月日选择器
 */
public class DateNumberPicker extends DatePicker {

    /**
     * Pickers in the order they appear in the layout row.
     */
    private List<NumberPicker> mPickers;

    public DateNumberPicker(Context context) {
        super(context);
        initNumberPicker();
    }

    public DateNumberPicker(Context context, @Nullable AttributeSet attrs) {
        // Only this constructor applies the light theme overlay, the transparent divider and the
        // x80 by y140 picker size. The one-argument constructor only collects the pickers.
        super(context, attrs, 0, R.style.ThemeOverlay_AppCompat_Light);
        initNumberPicker();
        setDividerColor(Color.TRANSPARENT);
        setPickerMargin(getResources().getDimensionPixelSize(R.dimen.x80), getResources().getDimensionPixelSize(R.dimen.y140), 0);
    }

    private void initNumberPicker() {
        mPickers = new ArrayList<>();

        // Walks the spinner hierarchy: the first child is a LinearLayout whose first child is the
        // row holding the NumberPickers. These casts require the spinner layout, not the calendar
        // one.
        LinearLayout llRoot = (LinearLayout) getChildAt(0);
        LinearLayout llContent = (LinearLayout) llRoot.getChildAt(0);
        for (int i = 0; i < llContent.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) llContent.getChildAt(i);
            mPickers.add(i, picker);
        }
    }

    /**
     * Gives every picker the same width and height and equal left and right margins. On API 17 and
     * later, start and end margins are set too, so right-to-left layouts get the same spacing.
     */
    public void setPickerMargin(int numberPickerWidth, int numberPickerHeight, int margin) {
        for (NumberPicker picker : mPickers) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picker.getLayoutParams();
            params.width = numberPickerWidth;
            params.height = numberPickerHeight;
            params.setMargins(margin, 0, margin, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
            }
            picker.setLayoutParams(params);
        }
    }

    public void setDividerColor(int color) {
        for (int i = 0; i < mPickers.size(); i++) {
            NumberPicker picker = mPickers.get(i);
            try {
                // The divider drawable is a private NumberPicker field reached by reflection. If
                // the field is missing or inaccessible, the error is printed and that picker keeps
                // its divider.
                Field selectionDivider = NumberPicker.class.getDeclaredField("mSelectionDivider");
                selectionDivider.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(color);
                selectionDivider.set(picker, colorDrawable);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
