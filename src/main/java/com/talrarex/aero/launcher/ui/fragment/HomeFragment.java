/*
 * Drives a launcher home screen: it binds the views of an inflated layout, fills a six-slot
 * circular app menu around a clock, shows time, date, weekday, a prompt area and a row of status
 * icons, and places a blurred slice of the wallpaper behind the info panel. Status controllers
 * built with this fragment as their callback push Bluetooth, USB, hotspot, network, volume, time
 * and settings changes back through the update methods. Each of those adjusts one icon and then
 * recomputes whether the icon row shows at all. A main-thread Handler polls the device temperature
 * and, by band, recolours the reading, repeats a countdown power-off dialog or shows a one-time
 * high-temperature dialog. Setup runs in onActivityCreated in a fixed order, and onDestroyView
 * undoes its registrations.
 */
package com.talrarex.aero.launcher.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrarex.aero.launcher.BaseApplication;
import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.constant.Constant;
import com.talrarex.aero.launcher.common.event.PromptUpdateEvent;
import com.talrarex.aero.launcher.common.source.PlatformUtil;
import com.talrarex.aero.launcher.common.source.SourceUtil;
import com.talrarex.aero.launcher.common.utils.AnimatorUtils;
import com.talrarex.aero.launcher.common.utils.BtnUtils;
import com.talrarex.aero.launcher.common.utils.DateUtils;
import com.talrarex.aero.launcher.common.utils.KeyEventUtil;
import com.talrarex.aero.launcher.common.utils.LockAppUtils;
import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.common.utils.NetworkUtils;
import com.talrarex.aero.launcher.common.utils.RenderScriptGaussianBlur;
import com.talrarex.aero.launcher.common.utils.RxSchedulersHelper;
import com.talrarex.aero.launcher.common.utils.SPrefUtil;
import com.talrarex.aero.launcher.common.utils.StorageUtil;
import com.talrarex.aero.launcher.contract.SystemSettingAppCallback;
import com.talrarex.aero.launcher.presenter.HomePresenter;
import com.talrarex.aero.launcher.presenter.view.HomeStatusView;
import com.talrarex.aero.launcher.presenter.view.WallPaperStatusView;
import com.talrarex.aero.launcher.receiver.AppStatusController;
import com.talrarex.aero.launcher.receiver.BlueToothStatusController;
import com.talrarex.aero.launcher.receiver.EthStatusController;
import com.talrarex.aero.launcher.receiver.StatusActionBroadcast;
import com.talrarex.aero.launcher.receiver.SystemSettingAPPController;
import com.talrarex.aero.launcher.receiver.TemperatureReceiver;
import com.talrarex.aero.launcher.receiver.TimeStatusController;
import com.talrarex.aero.launcher.receiver.USBStatusController;
import com.talrarex.aero.launcher.receiver.VolumeStatusController;
import com.talrarex.aero.launcher.receiver.WifiApStatusController;
import com.talrarex.aero.launcher.receiver.WifiStatusController;
import com.talrarex.aero.launcher.ui.activity.AppsActivity;
import com.talrarex.aero.launcher.ui.widget.CircleMenuLayout;
import com.talrarex.aero.launcher.ui.widget.CustomClockView;
import com.talrarex.aero.launcher.ui.widget.MarqueeTextView;
import com.talrarex.aero.launcher.ui.widget.PictureNumberView;
import com.talrarex.aero.launcher.ui.widget.dialog.CountDownDialogYes;
import com.talrarex.aero.launcher.ui.widget.dialog.ScreenPromptDialog;
import com.talrarex.aero.launcher.ui.widget.dialog.TemperatureDialog;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xbh.platform.middleware.enums.EnumSystemPowerLossItem;

/**
 * Serves as the callback for status, wallpaper and system-settings events at once, so each
 * controller needs only this fragment's reference; most update methods assume the views bound by
 * initView and initCycle are already set.
 */
public class HomeFragment extends Fragment implements HomeStatusView, WallPaperStatusView, SystemSettingAppCallback {
    private final static String TAG = "HomeFragment";
    /**
     * Holds the one-shot blur subscription from firstUpdateGaussianBlur, which is passed to
     * rxDispose at the end of its own callback once the bitmap has been applied.
     */
    private Disposable gaussianDisposable;
    private RenderScriptGaussianBlur gaussianBlur;

    ImageView mHomeInfoGaussianBlur;

    ImageView mWallpaperBackground;

    LinearLayout mHomeStatusInfoll;

    TextView mHomeTemperatureTv;

    ImageView mHomeRightWifiApIcon;

    ImageView mHomeRightNetworkIcon;

    ImageView mHomeRightBluetoothIcon;

    ImageView mHomeRightUsbIcon;

    ImageView mHomeRightMuteIcon;

    RelativeLayout mHomeInfoBgRl;

    TextView mHomeLeftTimeTv;

    TextView mHomeLeftTimeAmPmTv;

    RelativeLayout mHomeLeftTimeRl;

    TextView mHomeLeftDateTv;

    TextView mHomeLeftWeekTv;

    MarqueeTextView mHomeRightMainTv;

    PictureNumberView mHomeRightNumTv;

    RelativeLayout mHomeRightMsgRl;

    MarqueeTextView mHomeRightTipsTv;

    RelativeLayout mHomePromptCountdownRl;

    CircleMenuLayout mCircleMenuLayout;

    CustomClockView mCustomClockView;

    private TimeStatusController mTimeStatusController;
    private BlueToothStatusController mBlueToothStatusController;
    private USBStatusController mUSBStatusController;
    private WifiApStatusController mWifiApStatusController;
    private WifiStatusController mWifiStatusController;
    private EthStatusController mEthStatusController;
    private AppStatusController mAppStatusController;
    private VolumeStatusController mVolumeStatusController;
    private TemperatureReceiver mTemperatureReceiver;
    private SystemSettingAPPController systemSettingAPPController;

    private HomePresenter mHomePresenter;
    private Context mContext;
    private View mRootView;

    /**
     * Six transparent icons, one per menu slot, so each slot's look comes from mItemBgs; the image
     * order there (browser, more, screen, calculator, calendar, photo) follows the case order in
     * onHomeAppClick.
     */
    private int[] mItemImgs = new int[]{android.R.color.transparent, android.R.color.transparent, android.R.color.transparent, android.R.color.transparent, android.R.color.transparent, android.R.color.transparent};
    private int[] mItemBgs = new int[]{R.mipmap.home_clock_browser_selected, R.mipmap.home_clock_more_selected, R.mipmap.home_clock_screen_slected,R.mipmap.home_clock_calculator_selected,R.mipmap.home_clock_calendar_selected,R.mipmap.home_clock_photo_selected};
    private StatusActionBroadcast mStatusActionBroadcast;

    /**
     * Counts temperature readings left before the mid-band countdown dialog may appear again after
     * it was closed; reset to the constant whenever that dialog is showing, is cancelled, or the
     * reading falls below the band.
     */
    public int mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
    /**
     * Mid-band dialog whose commit powers the device off; a new instance replaces it each time the
     * dialog is raised again.
     */
    private CountDownDialogYes mTemperatureDialog;
    /**
     * High-band dialog; once assigned it is never cleared in this class, so at most one is created
     * per fragment.
     */
    private TemperatureDialog temperatureDialog;

    private Disposable networkStatusDisposable;
    /**
     * Last code passed to updateNetworkStatus, read by the network icon's click handler to choose
     * the ethernet or WLAN settings page.
     */
    private int mPreNetworkStatus;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView: HomeFragment");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_home, container, false);
        return mRootView;
    }
    /**
     * Order matters here: mContext and the presenter must exist before initData reads the
     * temperature setting, initCycle must bind the menu and clock before initAnimationOp changes
     * their visibility, and initStatusMonitor must create the volume controller before
     * updateMuteStatus queries it. The EventBus registration is matched by the unregister in
     * onDestroyView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(TAG, "onActivityCreated: HomeFragment");
        mContext = getActivity();
        EventBus.getDefault().register(this);
        mHomePresenter = new HomePresenter(mContext);
        // One blur helper serves both firstUpdateGaussianBlur and updateGaussianBlur.
        gaussianBlur = RenderScriptGaussianBlur.getInstance(mContext);
        initView();
        initCycle();
        initData();
        initStatusMonitor();
        updateUsbStatus();
        onIconClick();
        // Takes a single network reading at startup: the callback applies the result, then hands
        // the stored disposable to rxDispose to end the subscription.
        networkStatusDisposable = NetworkUtils.getNetworkStatusByRx(mContext).subscribe(result -> {
            updateNetworkStatus(result);
            RxSchedulersHelper.rxDispose(networkStatusDisposable);
        });
        initAnimationOp();
        initSourceStatus();
        updateMuteStatus();
    }

    private void initSourceStatus() {
        // The source switch and unmute sit in doOnSubscribe, so they run on an io thread as soon
        // as the subscription starts; the empty stream carries no items and only completes after
        // the 3-second delay.
        Flowable.empty().delay(3, TimeUnit.SECONDS)
                .doOnSubscribe(s -> {
                    SourceUtil.switchToSourceID(PlatformUtil.SOURCE_MEDIA);
                    SourceUtil.disableMute();
                }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void initView() {
        mHomeTemperatureTv = mRootView.findViewById(R.id.home_temperature_tv);
        mHomeRightWifiApIcon = mRootView.findViewById(R.id.home_right_wifi_ap_icon);
        mHomeRightBluetoothIcon = mRootView.findViewById(R.id.home_right_bluetooth_icon);
        mHomeRightUsbIcon = mRootView.findViewById(R.id.home_right_usb_icon);
        mHomeRightNetworkIcon = mRootView.findViewById(R.id.home_right_wifi_icon);
        mHomeRightMuteIcon = mRootView.findViewById(R.id.home_right_mute_ap_icon);
        mHomeInfoBgRl = mRootView.findViewById(R.id.home_info_bg_rl);
        mHomeLeftTimeRl = mRootView.findViewById(R.id.home_left_time_rl);
        mHomeLeftTimeTv = mRootView.findViewById(R.id.home_left_time_tv);
        mHomeLeftTimeAmPmTv = mRootView.findViewById(R.id.home_left_time_am_pm_tv);
        mHomeLeftDateTv = mRootView.findViewById(R.id.home_left_date_tv);
        mHomeLeftWeekTv = mRootView.findViewById(R.id.home_left_week_tv);
        mHomeRightMainTv = mRootView.findViewById(R.id.home_right_main_tv);
        mHomeRightNumTv = mRootView.findViewById(R.id.home_right_num_tv);
        mHomeRightMsgRl = mRootView.findViewById(R.id.home_right_msg_rl);
        mHomeRightTipsTv = mRootView.findViewById(R.id.home_right_tips_tv);
        mHomePromptCountdownRl = mRootView.findViewById(R.id.home_prompt_countdown_rl);
        mHomeInfoGaussianBlur = mRootView.findViewById(R.id.home_info_gaussian_blur_bg);
        mWallpaperBackground = mRootView.findViewById(R.id.wallpaper_background);
        mHomeStatusInfoll = mRootView.findViewById(R.id.home_status_info_rl);
        // Must stay after mHomeStatusInfoll is bound above, because updateWifiAPStatus ends in
        // checkRightIconVisibility, which walks that row's children.
        updateWifiAPStatus(NetworkUtils.getWifiApStatus(getContext()));
    }

    private void initAnimationOp() {
        // "is_need_animation" acts as a one-shot flag: when set, the entry animation plays and the
        // flag is cleared, so later creations take the immediate path until something sets it
        // again.
        boolean needAnimation = SPrefUtil.getBoolean(mContext, "is_need_animation", false);
        if (needAnimation) {
            LogUtils.d(TAG, "initAnimationOp: needAnimation");
            initAnimator();
            // The animated path asks for the blurred panel with a delay of 4 and fades it in; the
            // immediate path below asks with 0 and shows it directly.
            firstUpdateGaussianBlur(4, true);
            SPrefUtil.putBoolean(mContext, "is_need_animation", false);
        } else {
            LogUtils.d(TAG, "initAnimationOp: noAnimation");
            // Shows the same views the animation ends with and gives the panel its final
            // background, except the status row, whose visibility is left to
            // checkRightIconVisibility.
            mHomeInfoBgRl.setVisibility(View.VISIBLE);
            mHomeLeftTimeRl.setVisibility(View.VISIBLE);
            mHomeRightMsgRl.setVisibility(View.VISIBLE);
            mCircleMenuLayout.setVisibility(View.VISIBLE);
            mCustomClockView.setVisibility(View.VISIBLE);
            mHomeInfoBgRl.setBackgroundResource(R.mipmap.home_info_rl_over_background);
            firstUpdateGaussianBlur(0, false);
        }

    }

    /**
     * Chains the entry animation through end listeners: the menu rotates, then the clock rotates,
     * then the info panel stretches while the time block and the message block fade in together.
     * The status row fades in only after the time block finishes, and each view is set VISIBLE in
     * the onAnimationStart of its own step.
     */
    private void initAnimator() {
        AnimatorUtils.rotation(mCircleMenuLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCircleMenuLayout.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                AnimatorUtils.rotation(mCustomClockView, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mCustomClockView.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnimatorUtils.stretchX(mHomeInfoBgRl, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mHomeInfoBgRl.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The final panel background is applied only when the stretch
                                // ends.
                                mHomeInfoBgRl.setBackgroundResource(R.mipmap.home_info_rl_over_background);
                            }
                        });
                        AnimatorUtils.fadeInOut(mHomeLeftTimeRl, 3, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mHomeLeftTimeRl.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                AnimatorUtils.fadeInOut(mHomeStatusInfoll, 1, new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        mHomeStatusInfoll.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });
                        AnimatorUtils.fadeInOut(mHomeRightMsgRl, 3, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mHomeRightMsgRl.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            }
        });
    }

    private void onIconClick() {

        // USB点击事件
        mHomeRightUsbIcon.setOnClickListener(v -> LockAppUtils.openFileManager(mContext, false));

        // 蓝牙点击事件
        mHomeRightBluetoothIcon.setOnClickListener(v -> {});

        // WifiAP点击事件
        mHomeRightWifiApIcon.setOnClickListener(v -> {
            // The settings page opens only when isFastClick returns true.
            if (BtnUtils.isFastClick())
                LockAppUtils.openSysSettingWithModel(mContext, false, "network_hotspot");
        });

        // 网络图标点击
        mHomeRightNetworkIcon.setOnClickListener(v -> {
            // Same guard; when mPreNetworkStatus holds one of the three ENABLE_ETH codes the
            // ethernet page opens, and any other value opens the WLAN page.
            if (BtnUtils.isFastClick())
                LockAppUtils.openSysSettingWithModel(mContext, false, (mPreNetworkStatus == Constant.ENABLE_ETH_NO_WIFI_NETWORK_OK || mPreNetworkStatus == Constant.ENABLE_ETH_LINE_IN_NO_NETWORK || mPreNetworkStatus == Constant.ENABLE_ETH_NO_LINE_NO_NETWORK) ? "network_ethernet" : "network_wlan");
        });
    }

    private void initCycle() {
        mCircleMenuLayout = mRootView.findViewById(R.id.home_circle_menu_layout);
        mCustomClockView = mRootView.findViewById(R.id.id_circle_menu_item_center);
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemBgs, R.mipmap.home_clock_default);
        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

            @Override
            public void itemClick(int pos) {
                // Menu taps and onAppSelected both funnel into onHomeAppClick, so one switch
                // decides what each position launches.
                onHomeAppClick(pos);
            }

            @Override
            public void itemCenterClick(View view) {

            }
        });
    }

    /**
     * Maps a menu position to a launch: five positions start an app by package name through
     * LockAppUtils, and the "more" position opens AppsActivity. A position matching no case falls
     * through the switch and does nothing.
     */
    private void onHomeAppClick(int pos) {
        switch (pos) {
            case Constant.HOME_BROWSER_ICON:
                LockAppUtils.startAppByPackageName(mContext, "com.android.chrome");
                break;
            case Constant.HOME_MORE_ICON:
                Intent intent = new Intent(mContext, AppsActivity.class);
                // NEW_TASK with EXCLUDE_FROM_RECENTS starts the app list in its own task and keeps
                // that task off the recent-apps screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                break;
            case Constant.HOME_SCREEN_ICON:
                LockAppUtils.startAppByPackageName(mContext, "com.ecloud.eshare.server");
                break;
            case Constant.HOME_CALCULATOR_ICON:
                LockAppUtils.startAppByPackageName(mContext, "com.android.calculator2");
                break;
            case Constant.HOME_CALENDAR_ICON:
                LockAppUtils.startAppByPackageName(mContext, "com.android.calendar");
                break;
            case Constant.HOME_PHOTO_ICON:
                LockAppUtils.startAppByPackageName(mContext,"com.android.gallery3d");
                break;
        }
    }

    private void initData() {
        // Long-pressing the message area opens ScreenPromptDialog; returning false leaves the long
        // press unconsumed.
        mHomeRightMsgRl.setOnLongClickListener(v -> {
            new ScreenPromptDialog(mContext).show();
            return false;
        });
        updatePrompt();

        mHomeLeftTimeRl.setOnLongClickListener(v -> {
            // A set isFivePoint flag is consumed by one long press, which clears it instead of
            // opening the date and time settings; mStatusActionBroadcast is created later in
            // initStatusMonitor, and this listener reads it only on a long press after
            // onActivityCreated has finished.
            if (mStatusActionBroadcast.isFivePoint) {
                mStatusActionBroadcast.isFivePoint = false;
            } else {
                LockAppUtils.openSysSettingWithModel(mContext, true, "system_dateTime");
            }
            return false;
        });
        // Fills time, date and temperature at once, so the panel has content before any status
        // callback arrives.
        updateTime();
        updateDateAndWeek();
        updateTemperatureStatus();
    }

    /**
     * Shows one of two prompt modes chosen by the "isCountdownSelected" preference, default true:
     * a day countdown with an event label, or the tip saved for the current weekday. The measured
     * text length against a width limit decides whether the marquee scrolls or pauses. It runs at
     * setup, through this callback and on every PromptUpdateEvent.
     */
    @Override
    public void updatePrompt() {
        boolean countdownSelected = SPrefUtil.getBoolean(mContext, "isCountdownSelected", true);
        if (countdownSelected) {
            String day = String.valueOf(getLaveDayText());
            // 天数编辑文字
            mHomeRightNumTv.setNum(day);
            
            // 提示内容编辑文字
            String event = SPrefUtil.getString(mContext, "event", mContext.getString(R.string.event));
            mHomeRightMainTv.setText(event);

            // 提示内容可滚动最大宽度（与天数对应）
            int maxWidth = getResources().getDimensionPixelSize(R.dimen.x337);
            // The wider the day number, the less room the event label gets: one digit allows x337,
            // two x268, three x218, and any other length tests against the x337 set above while
            // leaving the label's max width as it was. For a count of 42, day.length() is 2, so
            // the label is capped at x268 and scrolls only if its measured length exceeds that.
            switch (day.length()) {
                case 1:
                    maxWidth = getResources().getDimensionPixelSize(R.dimen.x337);
                    mHomeRightMainTv.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.x337));
                    break;
                case 2:
                    maxWidth = getResources().getDimensionPixelSize(R.dimen.x268);
                    mHomeRightMainTv.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.x268));
                    break;
                case 3:
                    maxWidth = getResources().getDimensionPixelSize(R.dimen.x218);
                    mHomeRightMainTv.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.x218));
                    break;
            }
            // 文字过长进行轮播
            if (mHomeRightMainTv.calculateScrollingLen() > maxWidth) {
                mHomeRightMainTv.startScroll();
            } else {
                mHomeRightMainTv.pauseScroll();
            }
            mHomePromptCountdownRl.setVisibility(View.VISIBLE);
            mHomeRightTipsTv.setVisibility(View.GONE);
        } else {
            // Tip mode tests against x600 and hides the countdown block in place of the tip line.
            String tips = getTips();
            mHomeRightTipsTv.setText(tips);
            int maxWidth = getResources().getDimensionPixelSize(R.dimen.x600);
            if (mHomeRightTipsTv.calculateScrollingLen() > maxWidth) {
                mHomeRightTipsTv.startScroll();
            } else {
                mHomeRightTipsTv.pauseScroll();
            }
            mHomeRightTipsTv.setVisibility(View.VISIBLE);
            mHomePromptCountdownRl.setVisibility(View.GONE);
        }
    }

    /**
     * Forces both image views visible and reloads them from the blur helper: the panel gets the
     * blurred slice and the background the full current wallpaper. Each view is null-checked
     * separately, so one missing view does not block the other.
     */
    @Override
    public void updateGaussianBlur() {
        LogUtils.d(TAG, "Call back. updateGaussianBlur start");
        // 模糊裁剪
        if (mHomeInfoGaussianBlur != null) {
            if (mHomeInfoGaussianBlur.getVisibility() == View.GONE || mHomeInfoGaussianBlur.getVisibility() == View.INVISIBLE) {
                mHomeInfoGaussianBlur.setVisibility(View.VISIBLE);
            }
            LogUtils.d(TAG, "Call back. mHomeInfoGaussianBlur:" + mHomeInfoGaussianBlur.getVisibility());
            mHomeInfoGaussianBlur.setImageBitmap(gaussianBlur.getGaussianBlurPartWallpaper());
        }
        // 墙纸
        if (mWallpaperBackground != null) {
            if (mWallpaperBackground.getVisibility() == View.GONE || mWallpaperBackground.getVisibility() == View.INVISIBLE) {
                mWallpaperBackground.setVisibility(View.VISIBLE);
            }
            LogUtils.d(TAG, "Call back. mWallpaperBackground:" + mWallpaperBackground.getVisibility());
            mWallpaperBackground.setImageBitmap(gaussianBlur.getCurrentWallpaperBitmap());
        }
        LogUtils.d(TAG, "Call back. updateGaussianBlur end");
    }

    /**
     * Fetches the blurred slice after the given delay and applies it once: a null or recycled
     * bitmap leaves the panel as it was, isFadeInout chooses a fade of 3 over showing it at once,
     * and the full wallpaper is set on the background either way. The subscription is disposed at
     * the end of its own callback, so each call delivers one bitmap.
     */
    public void firstUpdateGaussianBlur(int delayed, boolean isFadeInout) {
        LogUtils.d(TAG, "firstUpdateGaussianBlur: delay " + delayed + " isFadeInout " + isFadeInout);
        gaussianDisposable = gaussianBlur.getPartImageBitmapWithDelay(delayed).subscribe(bitmap -> {
            // 模糊裁剪
            if (mHomeInfoGaussianBlur != null) {
               if (bitmap != null && !bitmap.isRecycled()) {
                   mHomeInfoGaussianBlur.setImageBitmap(bitmap);
                   if (isFadeInout) {
                       AnimatorUtils.fadeInOut(mHomeInfoGaussianBlur, 3, new AnimatorListenerAdapter() {
                           @Override
                           public void onAnimationStart(Animator animation) {
                               mHomeInfoGaussianBlur.setVisibility(View.VISIBLE);
                           }
                       });
                   } else {
                       mHomeInfoGaussianBlur.setVisibility(View.VISIBLE);
                   }
               }
            }
            LogUtils.d(TAG, "firstUpdateGaussianBlur: " + mWallpaperBackground.getVisibility());
            if (mWallpaperBackground.getVisibility() == View.GONE) mWallpaperBackground.setVisibility(View.VISIBLE);
            mWallpaperBackground.setImageBitmap(gaussianBlur.getCurrentWallpaperBitmap());
            RxSchedulersHelper.rxDispose(gaussianDisposable);
        });
    }

    /**
     * Picks the tip preference key for today's weekday from a default-time-zone Calendar, falling
     * back to that day's default string resource when nothing is saved.
     */
    private String getTips() {
        String result = "";
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
                result = SPrefUtil.getString(mContext, "sunday_tips", mContext.getString(R.string.dialog_sunday_default));
                break;
            case Calendar.MONDAY:
                result = SPrefUtil.getString(mContext, "monday_tips", mContext.getString(R.string.dialog_monday_default));
                break;
            case Calendar.TUESDAY:
                result = SPrefUtil.getString(mContext, "tuesday_tips", mContext.getString(R.string.dialog_tuesday_default));
                break;
            case Calendar.WEDNESDAY:
                result = SPrefUtil.getString(mContext, "wednesday_tips", mContext.getString(R.string.dialog_wednesday_default));
                break;
            case Calendar.THURSDAY:
                result = SPrefUtil.getString(mContext, "thursday_tips", mContext.getString(R.string.dialog_thursday_default));
                break;
            case Calendar.FRIDAY:
                result = SPrefUtil.getString(mContext, "friday_tips", mContext.getString(R.string.dialog_friday_default));
                break;
            case Calendar.SATURDAY:
                result = SPrefUtil.getString(mContext, "saturday_tips", getString(R.string.dialog_saturday_default));
                break;
        }
        return result;
    }

    /**
     * Counts the days from today to the date stored under "time", which defaults to today. Today
     * is built as year-month-day with a 1-based, unpadded month; the stored month goes through
     * Integer.valueOf to drop a leading zero, so a stored month "03" becomes "3" and both strings
     * share one shape for DateUtils.toDate. A target in the past gives a negative count, clamped
     * to 0.
     */
    private int getLaveDayText() {
        String curTime = Calendar.getInstance().get(Calendar.YEAR)
                + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1)
                + "-" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String[] defData = SPrefUtil.getString(mContext, "time", curTime).split("-");
        String mainData = defData[0] + "-" + Integer.valueOf(defData[1]) + "-" + defData[2];
        int lastDay = DateUtils.getLaveDay(DateUtils.toDate(curTime), DateUtils.toDate(mainData));
        return lastDay < 0 ? 0 : lastDay;
    }

    /**
     * Each controller gets this fragment as its callback and has a matching destroyBroadCast call
     * in onDestroyView, so a controller added here needs a teardown line there too;
     * StatusActionBroadcast receives only the context.
     */
    private void initStatusMonitor() {
        systemSettingAPPController = new SystemSettingAPPController(this,mContext);
        mTimeStatusController = new TimeStatusController(this, mContext);
        mBlueToothStatusController = new BlueToothStatusController(this, mContext);
        mUSBStatusController = new USBStatusController(this, mContext);
        mWifiApStatusController = new WifiApStatusController(this, mContext);
        mWifiStatusController = new WifiStatusController(this, mContext);
        mEthStatusController = new EthStatusController(this, mContext);
        mAppStatusController = new AppStatusController(this, mContext);
        mVolumeStatusController = new VolumeStatusController(this, mContext);
        mTemperatureReceiver = new TemperatureReceiver(this, mContext);
        mStatusActionBroadcast = new StatusActionBroadcast(mContext);
    }

    /**
     * Shows or hides the temperature reading from the presenter's detection setting and starts or
     * stops the poll to match; the closing row check hides the whole icon row if the reading was
     * its only visible child.
     */
    @Override
    public void updateTemperatureStatus() {
        boolean temperatureDetect = mHomePresenter.getTemperatureDetect();
        if (temperatureDetect) {
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
            mHomeTemperatureTv.setVisibility(View.VISIBLE);
            // Starts the temperature poll. Message 2 reads the temperature and re-posts itself
            // every 1000 ms, so this loop runs until detection is turned off or the view is
            // destroyed. A pending one is dropped first, so a second call restarts the loop.
            mHandler.removeMessages(Constant.UPDATE_TEMPERATURE);
            mHandler.sendEmptyMessage(Constant.UPDATE_TEMPERATURE);
        } else {
            mHomeTemperatureTv.setVisibility(View.GONE);
            // Only the temperature poll stops.
            mHandler.removeMessages(Constant.UPDATE_TEMPERATURE);
        }
        checkRightIconVisibility();
    }

    @Override
    public void updateSelectedPos(int pos) {
        mCircleMenuLayout.setOnMenuItemSelected(pos);
    }

    @Override
    public void onAppSelected(int pos) {
        onHomeAppClick(pos);
    }

    /**
     * Sorts a reading into three bands by Constant.TEMPERATURE_THRESHOLD and
     * Constant.TEMPERATURE_HIGH, returning at once when detection is off, so a reading that lands
     * after detection is switched off changes nothing. The text colour always follows the band
     * before any dialog decision.
     */
    public void updateTemperature(int temperature) {
        boolean temperatureDetect = mHomePresenter.getTemperatureDetect();
        if (!temperatureDetect) return;
        String text = getString(R.string.home_temperature_text, temperature);
        mHomeTemperatureTv.setText(text);
        if (temperature >= Constant.TEMPERATURE_THRESHOLD && temperature < Constant.TEMPERATURE_HIGH) {
            mHomeTemperatureTv.setTextColor(ContextCompat.getColor(mContext, R.color.temperature_mid_high));
            // Mid band: while the countdown dialog is open the interval is held at its full value;
            // once it is closed each reading counts it down, and the dialog is rebuilt on the
            // reading that brings it to 0. With an interval of 3, the first two readings after
            // closing return at 2 and 1 and the third shows a new dialog; the very first mid
            // reading has no dialog yet and shows one at once.
            if (mTemperatureDialog != null && mTemperatureDialog.isShowing()) {
                mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
                Log.d(TAG, "updateTemperature: mTemperatureDialog isShowing");
                return;
            } else if (mTemperatureDialog != null) {
                mTempDialogInterval--;
                if (mTempDialogInterval > 0) {
                    Log.d(TAG, "updateTemperature: countdown:" + mTempDialogInterval);
                    return;
                }
            }
            String title = getString(R.string.temperature_title);
            String content = getString(R.string.temperature_content);
            // 10 is passed as the dialog's count; its commit listener sets the power-loss state to
            // OFF before calling powerOff, and a null middleware interface or a remote failure is
            // only printed.
            mTemperatureDialog = new CountDownDialogYes(mContext, title, content, 10);
            mTemperatureDialog.show();
            mTemperatureDialog.setCustomOnCommitListener(() -> {
                Log.d(TAG, "env_HighTemperature_protection_Standby >65: powerOff");
                try {
                    BaseApplication.mMiddleWareAidlInterface.getSystemAPI().setOnPowerLossState(EnumSystemPowerLossItem.OFF);
                    BaseApplication.mMiddleWareAidlInterface.powerOff();
                } catch (NullPointerException | RemoteException e) {
                    e.printStackTrace();
                }
            });
            // Cancelling restores the full interval, so the next dialog waits that many readings
            // after closing.
            mTemperatureDialog.setCustomOnCancelListener(() -> {
                mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
            });
        } else if (temperature >= Constant.TEMPERATURE_HIGH) {
            mHomeTemperatureTv.setTextColor(ContextCompat.getColor(mContext, R.color.temperature_high));
            // 255 is logged as a middleware error: the high colour stays but no dialog is raised.
            if (temperature == 255) {
                LogUtils.d(TAG, "Temperature error in platform middleware!");
                return;
            }
            if (temperatureDialog != null) return;
            temperatureDialog = new TemperatureDialog(mContext);
            temperatureDialog.show();
            // doAction runs once, right after the only show of this dialog.
            temperatureDialog.doAction();
        } else {
            // Below the threshold the interval is reset, so a later return to the mid band with a
            // closed dialog counts down from the full value.
            mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
            mHomeTemperatureTv.setTextColor(ContextCompat.getColor(mContext, R.color.temperature_normal));
        }
    }

    /**
     * DateUtils.getTimeType picks the clock format: true shows 24-hour text and hides the AM/PM
     * label, false shows 12-hour text with the label.
     */
    @Override
    public void updateTime() {
        boolean timeType = DateUtils.getTimeType();
        if (timeType) {
            mHomeLeftTimeTv.setText(DateUtils.getTime24(mContext));
            mHomeLeftTimeAmPmTv.setVisibility(View.GONE);
        } else {
            mHomeLeftTimeTv.setText(DateUtils.getTime12(mContext));
            mHomeLeftTimeAmPmTv.setText(DateUtils.getTimeAmPm());
            mHomeLeftTimeAmPmTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The weekday is always set; getDateType chooses between the getDateYYYY and getDateMM
     * formats.
     */
    @Override
    public void updateDateAndWeek() {
        mHomeLeftWeekTv.setText(DateUtils.getWeekDay(mContext));
        boolean dateType = DateUtils.getDateType();
        if (dateType) {
            mHomeLeftDateTv.setText(DateUtils.getDateYYYY(mContext));
        } else {
            mHomeLeftDateTv.setText(DateUtils.getDateMM(mContext));
        }
    }
    /**
     * The Boolean is unboxed, so it must not be null; turning Bluetooth on forces the row visible
     * before the check, and turning it off leaves the check to hide the row if nothing else shows.
     */
    @Override
    public void updateBlueToothStatus(Boolean isBlueToothOpen) {
        mHomeRightBluetoothIcon.setVisibility(isBlueToothOpen ? View.VISIBLE : View.GONE);
        if (isBlueToothOpen) mHomeStatusInfoll.setVisibility(View.VISIBLE);
        checkRightIconVisibility();
    }

    /**
     * Extended storage reported by StorageUtil decides the USB icon; it runs once during setup and
     * again through this callback.
     */
    @Override
    public void updateUsbStatus() {
        boolean hasExtendStorage = StorageUtil.hasExtendStorage(mContext);
        if (hasExtendStorage) {
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
            mHomeRightUsbIcon.setVisibility(View.VISIBLE);
        } else {
            mHomeRightUsbIcon.setVisibility(View.GONE);
        }
        checkRightIconVisibility();
    }

    /**
     * The volume comes from mVolumeStatusController, so this must not run before initStatusMonitor
     * has created it.
     */
    @Override
    public void updateMuteStatus() {
        // A volume of 0 or below shows the status row and the mute icon; above 0 hides the icon.
        if (mVolumeStatusController.getCurrentVolume() <= 0) {
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
            mHomeRightMuteIcon.setVisibility(View.VISIBLE);
        } else {
            mHomeRightMuteIcon.setVisibility(View.GONE);
        }
        checkRightIconVisibility();
    }

    /**
     * KEYCODE_VOLUME_MUTE is injected as a key event, which Android treats as a mute toggle; the
     * mute icon itself changes only through updateMuteStatus.
     */
    @Override
    public void updateSilenceMute() {
        KeyEventUtil.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_MUTE);
        Log.d(TAG, "sendKeyEvent(KeyEvent.KEYCODE_VOLUME_MUTE)");
    }

    /**
     * Maps a network state code to the network icon: the two NO_NETWORK codes with Wi-Fi show the
     * no-info image, ENABLE_ETH_NO_WIFI_NETWORK_OK shows the OK image,
     * DISABLE_ETH_WIFI_IN_NETWORK_OK hands the signal level to updateWIFIStatus, and the other
     * three listed codes hide the icon. A code matching no case leaves the views unchanged but is
     * still stored in mPreNetworkStatus.
     */
    @Override
    public void updateNetworkStatus(int result) {
        LogUtils.d(TAG, "updateNetworkStatus: " + result);
        switch (result) {
            case Constant.DISABLE_ETH_WIFI_IN_NO_NETWORK:
            case Constant.DISABLE_ETH_ENABLE_WIFI_IN_NO_NETWORK:
                mHomeStatusInfoll.setVisibility(View.VISIBLE);
                mHomeRightNetworkIcon.setVisibility(View.VISIBLE);
                mHomeRightNetworkIcon.setImageResource(R.mipmap.home_wifi_no_info_icon);
                checkRightIconVisibility();
                break;
            case Constant.ENABLE_ETH_NO_LINE_NO_NETWORK:
                mHomeRightNetworkIcon.setVisibility(View.GONE);
                checkRightIconVisibility();
                break;
            case Constant.ENABLE_ETH_LINE_IN_NO_NETWORK:
                mHomeRightNetworkIcon.setVisibility(View.GONE);
                checkRightIconVisibility();
                break;
            case Constant.ENABLE_ETH_NO_WIFI_NETWORK_OK:
                mHomeStatusInfoll.setVisibility(View.VISIBLE);
                mHomeRightNetworkIcon.setVisibility(View.VISIBLE);
                mHomeRightNetworkIcon.setImageResource(R.mipmap.home_network_ok_icon);
                checkRightIconVisibility();
                break;
            case Constant.DISABLE_ETH_WIFI_IN_NETWORK_OK:
                mHomeStatusInfoll.setVisibility(View.VISIBLE);
                mHomeRightNetworkIcon.setVisibility(View.VISIBLE);
                // No row check here: the row and the icon were both just made visible, so the
                // check could not change anything.
                updateWIFIStatus(NetworkUtils.getWifiStatus());
                break;
            case Constant.DISABLE_ETH_DISABLE_WIFI_NO_NETWORK:
                mHomeRightNetworkIcon.setVisibility(View.GONE);
                checkRightIconVisibility();
                break;
        }
        mPreNetworkStatus = result;
    }

    /**
     * -1 selects the no-info image; any other value switches to the home_wifi_level_bg drawable
     * and passes the value as its image level, so a level of 3 calls setImageLevel(3) and the
     * drawable picks its entry for that level.
     */
    @Override
    public void updateWIFIStatus(int level) {
        if (level == -1) {
            if (mHomeRightNetworkIcon != null)
            mHomeRightNetworkIcon.setImageResource(R.mipmap.home_wifi_no_info_icon);
            else Log.d(TAG, "updateWIFIStatus: mHomeRightNetworkIcon is null");
        } else {
            if (mHomeRightNetworkIcon != null) {
                mHomeRightNetworkIcon.setImageResource(R.drawable.home_wifi_level_bg);
                mHomeRightNetworkIcon.setImageLevel(level);
            } else Log.d(TAG, "updateWIFIStatus: mHomeRightNetworkIcon is null");

        }
    }

    /**
     * Called from initView with NetworkUtils.getWifiApStatus and later through this callback; the
     * Boolean is unboxed, so it must not be null.
     */
    @Override
    public void updateWifiAPStatus(Boolean isWifiAPOpen) {
        Log.d(TAG, "updateWifiAPStatus" + isWifiAPOpen);
        mHomeRightWifiApIcon.setVisibility(isWifiAPOpen ? View.VISIBLE : View.GONE);
        if (isWifiAPOpen) mHomeStatusInfoll.setVisibility(View.VISIBLE);
        checkRightIconVisibility();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.UPDATE_TEMPERATURE:// 温度刷新
                    int temperature = 0;
                    try {
                        temperature = BaseApplication.mMiddleWareAidlInterface.getDeviceTemperature(1);
                    } catch (NullPointerException | RemoteException e) {
                        e.printStackTrace();
                    }
                    // A reading of 0, including the initial 0 left when the call throws, is
                    // replaced by 45 before it reaches updateTemperature.
                    if (temperature == 0) {
                        temperature = 45;
                    }

                    updateTemperature(temperature);
                    // Re-posting after the update keeps one reading per second. Only removing
                    // message 2 stops the loop.
                    mHandler.sendEmptyMessageDelayed(Constant.UPDATE_TEMPERATURE, Constant.UPDATE_TEMPERATURE_INTERVAL);
                    break;
                case Constant.UPDATE_NETWORK_STATUS:
                    // The next network poll is queued before this one's query, so the cycle
                    // continues even if the query never emits; only removing this message, as
                    // onDestroyView does, ends it.
                    mHandler.sendEmptyMessageDelayed(Constant.UPDATE_NETWORK_STATUS, Constant.UPDATE_NETWORK_STATUS_INTERVAL);
                    NetworkUtils.getNetworkStatusByRx(mContext).subscribe(result -> updateNetworkStatus(result));
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume: " + this.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // System.gc() only asks the VM to collect; it may be ignored.
        System.gc();
        LogUtils.d(TAG, "onPause: HomeFragment" + this.toString());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        LogUtils.d(TAG, "onLowMemory: HomeFragment" + this.toString());
    }

    /**
     * Releases each controller and broadcast created in initStatusMonitor, drops all handler
     * messages so neither poll touches the discarded views, and removes the EventBus registration
     * made in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(TAG, "onDestroyView: HomeFragment" + this.toString());
        mTimeStatusController.destroyBroadCast();
        mBlueToothStatusController.destroyBroadCast();
        mUSBStatusController.destroyBroadCast();
        mWifiApStatusController.destroyBroadCast();
        mWifiStatusController.destroyBroadCast();
        mEthStatusController.destroyBroadCast();
        mAppStatusController.destroyBroadCast();
        mVolumeStatusController.destroyBroadCast();
        mTemperatureReceiver.destroyBroadCast();
        mStatusActionBroadcast.destroyBroadCast();
        systemSettingAPPController.destroyBroadCast();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so updatePrompt can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromptUpdateEvent(PromptUpdateEvent event) {
        updatePrompt();
    }

    /**
     * Shows the row if at least one child is VISIBLE and sets it GONE otherwise, with INVISIBLE
     * children counting as hidden. Update methods that force the row visible first rely on this to
     * hide it again: if USB is removed while Bluetooth still shows, the row stays, and once both
     * icons are gone with nothing else visible, the row becomes GONE.
     */
    private synchronized void checkRightIconVisibility() {
        boolean isShow = false;
        for (int index = 0; index < mHomeStatusInfoll.getChildCount(); index++) {
            if (mHomeStatusInfoll.getChildAt(index).getVisibility() == View.VISIBLE) {
                isShow = true;
            }
        }
        if (isShow) {
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
        } else {
            mHomeStatusInfoll.setVisibility(View.GONE);
        }
    }
    private boolean systemBack = true;

    @Override
    public void setSign() {
        Log.i("测试广播","setSign:"+systemBack);
        systemBack = true;
    }
}
