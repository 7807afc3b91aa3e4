/*
 * Fills SourceFragment's view fields from an inflated layout and clears them again. The
 * constructor looks each id up under the given root view and casts it to the field's type. All
 * seven lookups are required, so a missing id or a wrong type throws right there. unbind sets the
 * same fields to null and drops its target.
 */
package com.talrarex.aero.launcher.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrarex.aero.launcher.R;

public class SourceFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, so it also marks whether this binding has been
     * cleared.
     */
    private SourceFragment target;

    @UiThread
    public SourceFragment_ViewBinding(SourceFragment target, View source) {
        this.target = target;

        target.sourceChannelPreviewSv = Utils.findRequiredViewAsType(source, R.id.minvideo, "field 'sourceChannelPreviewSv'", SurfaceView.class);
        target.sourceTipsRl = Utils.findRequiredViewAsType(source, R.id.source_tips_rl, "field 'sourceTipsRl'", RelativeLayout.class);
        target.sourceListRv = Utils.findRequiredViewAsType(source, R.id.source_list_rv, "field 'sourceListRv'", RecyclerView.class);
        target.sourceNoPlugTips = Utils.findRequiredViewAsType(source, R.id.source_no_plug_tips, "field 'sourceNoPlugTips'", TextView.class);
        target.sourceTipsPlugInTitle = Utils.findRequiredViewAsType(source, R.id.source_tips_plug_in_title, "field 'sourceTipsPlugInTitle'", TextView.class);
        target.sourceGaussianBlurBg = Utils.findRequiredViewAsType(source, R.id.source_gaussian_blur_bg, "field 'sourceGaussianBlurBg'", ImageView.class);
        // This field keeps the plain View type, so no cast is made.
        target.sourceChannelItemLimitLine = Utils.findRequiredView(source, R.id.source_channel_item_limit_line, "field 'sourceChannelItemLimitLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SourceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later call fails the check above.
        this.target = null;

        target.sourceChannelPreviewSv = null;
        target.sourceTipsRl = null;
        target.sourceListRv = null;
        target.sourceNoPlugTips = null;
        target.sourceTipsPlugInTitle = null;
        target.sourceGaussianBlurBg = null;
        target.sourceChannelItemLimitLine = null;
    }


}
