/*
 * Shows a string as a row of digit images, one ImageView per character. Each call to setNum
 * rebuilds all the children; the starting value is "0".
 */
package com.talrarex.aero.launcher.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrarex.aero.launcher.R;

/**
 * @desc 根据数字字符串显示一组图片
 */
public class PictureNumberView extends LinearLayout {

    private static final String TAG = "PictureNumberView";

    /**
     * Current string; each character becomes one image.
     */
    private String mNum = "0";
    private Context mContext;

    public PictureNumberView(Context context) {
        this(context, null);
    }

    public PictureNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Clears the previous digits so a shorter string leaves no stale images; "105" after
        // "2048" shows three images.
        removeAllViews();
        char[] chars = mNum.toCharArray();
        for (char label : chars) {
            int resId = getImageResId(label);
            ImageView pictureNumberItem = (ImageView)LayoutInflater.from(mContext).
                    inflate(R.layout.layout_picture_number_view_item, null);
            pictureNumberItem.setImageResource(resId);
            addView(pictureNumberItem);
        }

        invalidate();
    }

    public void setNum(String num) {
        mNum = num;
        initView();
    }

    /**
     * Maps '1' to '9' to their images. '0' and any other character, such as '-' or '.', fall
     * through to the zero image, so "-3" shows as 0 then 3.
     */
    private int getImageResId(char label) {
        int resId = 0;
        switch (label) {
            case '1':
                resId = R.mipmap.num_1;
                break;
            case '2':
                resId = R.mipmap.num_2;
                break;
            case '3':
                resId = R.mipmap.num_3;
                break;
            case '4':
                resId = R.mipmap.num_4;
                break;
            case '5':
                resId = R.mipmap.num_5;
                break;
            case '6':
                resId = R.mipmap.num_6;
                break;
            case '7':
                resId = R.mipmap.num_7;
                break;
            case '8':
                resId = R.mipmap.num_8;
                break;
            case '9':
                resId = R.mipmap.num_9;
                break;
            case '0':
            default:
                resId = R.mipmap.num_0;
                break;
        }
        return resId;
    }
}
