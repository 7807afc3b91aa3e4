/*
 * Lays out a list of app entries as horizontal LinearLayout rows added as children of this layout,
 * with a cap on items per row and on rows. Each item is inflated from a configurable layout,
 * tagged with its app bean, and given focus, click and long-click handlers. A click plays a
 * fade-in and launches the app by package name when the fade ends. A long click on an editable
 * item plays a rotation, then opens an options dialog, with only one dialog at a time.
 */
package com.talrarex.aero.launcher.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.bean.AppDataBean;
import com.talrarex.aero.launcher.common.utils.AnimUtils;
import com.talrarex.aero.launcher.common.utils.BitmapUtils;
import com.talrarex.aero.launcher.common.utils.LockAppUtils;
import com.talrarex.aero.launcher.ui.widget.dialog.AppLongClickDialog;

import java.util.List;

/**
 * @desc 控制快捷方式应用列表
 */
public class ShortcutAppLayout extends LinearLayout {

    /**
     * Set through setApps; while it is null, initView leaves the layout untouched.
     */
    private List<AppDataBean> apps;
    private Context mContext;
    private AppLongClickDialog mMultiPop;
    /**
     * lineCount caps the number of rows (default 2). layoutGravity 1 centers each row
     * horizontally; any other value keeps the default gravity.
     */
    private int lineCount, layoutGravity;
    private boolean itemEditable; // item是否可编辑
    /**
     * Together with lineCount this bounds the list: with the defaults 12 and 2, at most 24 apps
     * are accepted.
     */
    private int layoutItemResourceId, maxAppsCountInALine = 12; // maxAppsCountInALine : 一行能控制应用程序图标的最大数量
    private int marginLeft, marginTop, marginRight, marginBottom;

    public ShortcutAppLayout(Context context) {
        this(context, null);
    }

    public ShortcutAppLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortcutAppLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShortcutAppLayout);
        // item外边距
        marginLeft = typedArray.getDimensionPixelSize(R.styleable.ShortcutAppLayout_itemMarginLeft, 0);
        marginTop = typedArray.getDimensionPixelSize(R.styleable.ShortcutAppLayout_itemMarginTop, 0);
        marginRight = typedArray.getDimensionPixelSize(R.styleable.ShortcutAppLayout_itemMarginRight, 0);
        marginBottom = typedArray.getDimensionPixelSize(R.styleable.ShortcutAppLayout_itemMarginBottom, 0);

        maxAppsCountInALine = typedArray.getInt(R.styleable.ShortcutAppLayout_maxAppsCountInALine, 12);
        lineCount = typedArray.getInt(R.styleable.ShortcutAppLayout_lineCount, 2);
        layoutGravity = typedArray.getInt(R.styleable.ShortcutAppLayout_layoutGravity, 0);
        itemEditable = typedArray.getBoolean(R.styleable.ShortcutAppLayout_itemEditable, true);
        layoutItemResourceId = typedArray.getResourceId(R.styleable.ShortcutAppLayout_layoutItem, R.layout.layout_app_list_layout_item);
        typedArray.recycle();
        mContext = context;
    }

    public void setApps(List<AppDataBean> apps) {
        this.apps = apps;
        initView();
    }

    /**
     * Replaces the context used afterwards for inflation, icon loading, app launch and the dialog.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void initView() {
        if (apps == null) {
            return;
        }
        // Views are cleared before the size check, so a list over the limit leaves the layout
        // empty after the stack trace is printed.
        removeAllViews();
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(HORIZONTAL);
        if(layoutGravity == 1){
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        try {
            // An over-sized list is rejected as a whole rather than truncated.
            if (apps.size() > (maxAppsCountInALine * lineCount)) {
                throw new Exception("the size can't more than " + maxAppsCountInALine * lineCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A row is attached once it holds maxAppsCountInALine items, and a fresh row begins; the
        // current row is also attached after the last item. With 15 apps and 12 per row, row one
        // is attached at index 11 and row two, holding 3 items, at index 14.
        for (int i = 0; i < apps.size(); i++) {
            linearLayout.addView(getAppDataBeanView(apps.get(i)));
            if (linearLayout.getChildCount() == maxAppsCountInALine) {
                addView(linearLayout);
                linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(HORIZONTAL);
                if(layoutGravity == 1){
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
            if (i == apps.size() - 1) {
                addView(linearLayout);
            }
            // Stops adding once lineCount rows are attached.
            if (getChildCount() == lineCount) {
                break;
            }
        }
    }

    private View getAppDataBeanView(AppDataBean app) {
        // Inflating with this as parent but without attaching gives the item
        // LinearLayout.LayoutParams, which the cast below needs.
        View v = LayoutInflater.from(mContext).inflate(layoutItemResourceId, this, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.app_icon);
        TextView textView = (TextView) v.findViewById(R.id.app_name);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.app_layout);
        // The tag carries the bean to the click and long-click handlers.
        v.setTag(app);
        // A non-zero icon resource wins. Otherwise the icon is loaded from the ResolveInfo through
        // the package manager and converted to a bitmap.
        if (app.getIconResId() != 0) {
            imageView.setImageResource(app.getIconResId());
        } else {
            imageView.setImageBitmap(BitmapUtils.drawableToBitmap(app.getResolveInfo().loadIcon(mContext.getPackageManager())));
        }
        // 应用名
        if (app.getTitleRes() != null) {
            textView.setText(app.getTitleRes());
        }
        // 布局属性设置
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        lp.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        v.setLayoutParams(lp);
        // view可见并设置是否获得焦点
        v.setVisibility(VISIBLE);
        v.setFocusable(true);

        // Focus is shown by swapping the background of the inner app_layout view, not of the item
        // itself.
        v.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                layout.setBackgroundResource(R.mipmap.focusing_state);
            } else {
                layout.setBackgroundResource(android.R.color.transparent);
            }
        });

        v.setOnClickListener(view -> startOnClickAnimation(view));

        // Returning true consumes the long press so the click handler does not also run. While
        // mMultiPop is set, no second dialog starts.
        v.setOnLongClickListener(view -> {
            if (mMultiPop == null && itemEditable) {
                startLongClickAnimation(view, textView);
            }
            return true;
        });

        return v;
    }

    /**
     * 点击时开启动画
     *
     * @param v 操作的View
     */
    private void startOnClickAnimation(View v) {
        v.startAnimation(AnimUtils.getAlphaAnimation(0, 1, 250, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The launch waits for the fade to finish and uses the package name from the
                // tagged bean.
                Object o = v.getTag();
                if (o instanceof AppDataBean) {
                    AppDataBean appDataBean = (AppDataBean) o;
                    LockAppUtils.startAppByPackageName(mContext, appDataBean.getPackageName());
                }
                animation.cancel();
                v.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));
    }

    private void startLongClickAnimation(View view, TextView nameTv) {
        view.startAnimation(AnimUtils.getRotateAnimation(3, -15f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, 60, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The name is hidden during the rotation and shown again when it ends.
                nameTv.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Object o = view.getTag();
                if (o instanceof AppDataBean) {
                    AppDataBean appDataBean = (AppDataBean) o;
                    mMultiPop = new AppLongClickDialog(mContext, appDataBean);
                    // Clearing the field on dismiss lets the next long click open a dialog again.
                    mMultiPop.setOnDismissListener(dialog -> mMultiPop = null);
                    mMultiPop.show();
                }
                animation.cancel();
                view.clearAnimation();
                nameTv.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }));
    }
}
