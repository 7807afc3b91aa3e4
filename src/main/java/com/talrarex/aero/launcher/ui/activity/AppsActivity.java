/*
 * Shows the app list as a full-window pager of pages with a row of indicator dots, and closes when
 * the background is tapped or the home key is pressed. init sizes the window, registers with the
 * event bus, links the pager and the dots in both directions, and then asks the presenter for the
 * app data. The presenter is built with this activity as its view and drives the page methods
 * below. A refresh event hands the current pages back to the presenter, and onDestroy undoes the
 * registrations made in init.
 */
package com.talrarex.aero.launcher.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.internal.widget.ViewPager;
import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.base.BaseActivity;
import com.talrarex.aero.launcher.common.event.RefreshAppListEvent;
import com.talrarex.aero.launcher.contract.AppsContract;
import com.talrarex.aero.launcher.presenter.AppsPresenter;
import com.talrarex.aero.launcher.receiver.HomeKeyDownReceiver;
import com.talrarex.aero.launcher.ui.adapter.AppListPagerAdapter;
import com.talrarex.aero.launcher.ui.widget.CheckDotLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppsActivity extends BaseActivity<AppsPresenter> implements AppsContract.IAppsView {

  private RelativeLayout container;
  private ViewPager mViewPager;
  private CheckDotLayout mCheckDotLayout;
  private AppListPagerAdapter mAppListPagerAdapter;
  private HomeKeyDownReceiver keyDownReceiver;

  @Override
  protected int setContentView() {
    return R.layout.activity_apps;
  }

  @Override
  public AppsPresenter setPresenter() {
    return new AppsPresenter<>(this, this);
  }

  @Override
  public void init(Bundle savedInstanceState) {
    WindowManager.LayoutParams params = this.getWindow().getAttributes();
    // Height and width come from the y1080 and x1920 dimension resources, and only take effect
    // once setAttributes applies them.
    params.height = (int)getResources().getDimension(R.dimen.y1080);
    params.width = (int)getResources().getDimension(R.dimen.x1920);
    this.getWindow().setAttributes(params);
    getWindow().getDecorView().setBackground(getResources().getDrawable(R.color.apps_bg));
    EventBus.getDefault().register(this);
    container = (RelativeLayout)findViewById(R.id.apps_container);
    mViewPager = (ViewPager)findViewById(R.id.apps_viewpager);
    mCheckDotLayout = (CheckDotLayout)findViewById(R.id.apps_check_layout);
    mAppListPagerAdapter = new AppListPagerAdapter();
    mViewPager.setAdapter(mAppListPagerAdapter);
    // Requested after the adapter is attached, so the page callbacks below have a pager and
    // adapter to fill.
    mPresenter.getUserAppDataBean();
    container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // Cast selects the dot-index listener over View.setOnClickListener
    mCheckDotLayout.setOnClickListener((CheckDotLayout.OnClickListener) position -> {
      // Dot positions past the last page are ignored; with 3 pages, a tap on dot 3 does nothing.
      if (position < mAppListPagerAdapter.getCount())
        mViewPager.setCurrentItem(position);
    });

    this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {

        // Keeps the dots in step with swipes, while the dot listener above handles the other
        // direction.
        mCheckDotLayout.setCheckedPosition(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    keyDownReceiver = new HomeKeyDownReceiver(this);
    keyDownReceiver.registerHomeKeyReceiver(new HomeKeyDownReceiver.HomeKeyListener() {
      @Override
      public void onHomeKeyDown() {
        Log.i("MainActivity", "===== onHomeKeyDown: ==== ");
        finish();
      }
    });
  }


  @Override
  public void updateAppViewPager(ArrayList<View> appListLayouts) {
    // Clears the pager's current child views before the adapter receives the new list.
    mViewPager.removeAllViews();
    mAppListPagerAdapter.setAppListLayouts(appListLayouts);
    mCheckDotLayout.initCheckLayout(this, appListLayouts.size());
    // Marks a dot only when initCheckLayout produced children; for example, an empty list gives no
    // dots to check.
    if (mCheckDotLayout.getChildCount() > 0) mCheckDotLayout.setCheckedPosition(mViewPager.getCurrentItem());
  }

  @Override
  public void addAppListLayout(View appListLayout) {
    mAppListPagerAdapter.addAppListLayouts(appListLayout);
    int pagerCount = mAppListPagerAdapter.getCount();
    // Jumps to the page just added: with 4 pages after the add, item 3 is shown and dot 3 is
    // checked once the dots are rebuilt for 4.
    mViewPager.setCurrentItem(pagerCount-1);
    mCheckDotLayout.initCheckLayout(this, pagerCount);
    mCheckDotLayout.setCheckedPosition(pagerCount-1);
  }

  @Override
  public void updateAppViewPager(View view, int position) {
    // Swaps the page at this position in the adapter only; the dots are not rebuilt here.
    mAppListPagerAdapter.updateAppListLayouts(view, position);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Unregistering from the bus first stops onRefreshAppListEvent from running against the
    // presenter that is cleared here.
    mPresenter = null;
    keyDownReceiver.unregisterHomeKeyReceiver();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshAppListEvent(RefreshAppListEvent event) {
    // Runs on the main thread, as the subscription requests, and passes the adapter's current
    // pages for the presenter to refresh.
    mPresenter.refreshView(mAppListPagerAdapter.getAppListLayouts());
  }
}
