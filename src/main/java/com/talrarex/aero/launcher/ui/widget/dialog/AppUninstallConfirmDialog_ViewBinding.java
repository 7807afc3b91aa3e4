/*
 * Connects AppUninstallConfirmDialog's four TextView fields to views found by id, and routes
 * clicks on its two buttons to onViewClicked. ButterKnife.bind(target, view) locates this class by
 * name and uses the two-argument constructor. unbind reverses every assignment and may run only
 * once.
 */
package com.talrarex.aero.launcher.ui.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrarex.aero.launcher.R;

public class AppUninstallConfirmDialog_ViewBinding implements Unbinder {
  private AppUninstallConfirmDialog target;

  private View btNoView;
  private View btYesView;

  @UiThread
  public AppUninstallConfirmDialog_ViewBinding(AppUninstallConfirmDialog target) {
    // With no source view given, the lookup searches the dialog window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppUninstallConfirmDialog_ViewBinding(final AppUninstallConfirmDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is absent from the source view.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btNo, "field 'btNo' and method 'onViewClicked'");
    target.btNo = Utils.castView(view, R.id.btNo, "field 'btNo'", TextView.class);
    btNoView = view;
    // The debouncing listener ignores rapid repeat clicks, so one burst of taps reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btYes, "field 'btYes' and method 'onViewClicked'");
    target.btYes = Utils.castView(view, R.id.btYes, "field 'btYes'", TextView.class);
    btYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppUninstallConfirmDialog target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.btNo = null;
    target.btYes = null;

    // Listeners are removed from the kept button views so they no longer reach the dialog after
    // unbinding.
    btNoView.setOnClickListener(null);
    btNoView = null;
    btYesView.setOnClickListener(null);
    btYesView = null;
  }
}
