/*
 * Home-screen fragment that shows a circular app menu, a clock and date panel, a prompt panel (a
 * day countdown or a weekday tip), a row of status icons, a temperature readout with overheat
 * dialogs, and a blurred wallpaper behind the info panel. onActivityCreated builds everything in a
 * fixed order, and the status controllers then push changes back through the HomeStatusView,
 * WallPaperStatusView and SystemSettingAppCallback methods. A main-thread Handler drives the
 * repeating temperature poll and the delayed prompt refresh. Every status update ends in
 * checkRightIconVisibility, which hides the icon row when none of its children is visible.
 * onDestroyView undoes the broadcast, handler and EventBus registrations made during creation.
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
import android.os.SystemProperties;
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
import android.widget.Toast;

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
import com.talrarex.aero.launcher.receiver.SystemSettingAPPController;
import com.talrarex.aero.launcher.receiver.TemperatureReceiver;
import com.talrarex.aero.launcher.receiver.TimeStatusController;
import com.talrarex.aero.launcher.receiver.USBStatusController;
import com.talrarex.aero.launcher.receiver.VolumeStatusController;
import com.talrarex.aero.launcher.receiver.WifiApStatusController;
import com.talrarex.aero.launcher.receiver.WifiStatusController;
import com.talrarex.aero.launcher.ui.activity.AppsActivity;
import com.talrarex.aero.launcher.ui.widget.CircleMenuCLayout;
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
 * Acts as the view for the presenter, the wallpaper blur and the broadcast controllers, which each
 * receive this fragment in their constructor and call its update methods.
 */
public class HomeFreehandFragment extends Fragment implements HomeStatusView, WallPaperStatusView ,SystemSettingAppCallback {
    private static final String TAG = "HomeFragment";
    private View mRootView;
    private Context mContext;
    /**
     * Countdown of mid-range temperature polls to wait before the warning dialog is shown again;
     * it is decremented only while a dismissed dialog exists, and reset whenever the dialog is
     * showing, cancelled, or the temperature drops back to normal.
     */
    public int mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
    /**
     * Mid-range warning dialog; it is replaced by a new instance each time the countdown in
     * mTempDialogInterval runs out.
     */
    private CountDownDialogYes mTemperatureDialog;
    RelativeLayout mHomePromptCountdownRl;
    /**
     * Holds the one-shot blur subscription so its own callback can dispose it after the first
     * bitmap.
     */
    private Disposable gaussianDisposable;
    private HomePresenter mHomePresenter;
    /**
     * High-temperature dialog; this class only ever assigns it once, so it is created and shown at
     * most once per fragment instance.
     */
    private TemperatureDialog temperatureDialog;
    private TemperatureReceiver mTemperatureReceiver;
    private SystemSettingAPPController systemSettingAPPController;
    private TimeStatusController mTimeStatusController;
    private BlueToothStatusController mBlueToothStatusController;
    private USBStatusController mUSBStatusController;
    private WifiApStatusController mWifiApStatusController;
    private WifiStatusController mWifiStatusController;
    private EthStatusController mEthStatusController;
    private AppStatusController mAppStatusController;
    private VolumeStatusController mVolumeStatusController;
    private RenderScriptGaussianBlur gaussianBlur;
    /**
     * One-shot subscription for the first network status; it is disposed inside its own callback.
     */
    private Disposable networkStatusDisposable;
    /**
     * Last status passed to updateNetworkStatus, kept so the network icon click can choose the
     * settings page; unknown statuses are stored too.
     */
    private int mPreNetworkStatus;
    /**
     * Inflates the layout without attaching it; all view lookups happen later in onActivityCreated
     * through mRootView.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView: HomeFragment");
        mRootView = inflater.inflate(R.layout.fragment_home_freehand, container, false);
        return mRootView;
    }
    /**
     * Builds the screen in an order the later steps rely on: initCycle must run before
     * initAnimationOp because only initCycle finds mCircleMenuLayout, and initStatusMonitor must
     * run before updateMuteStatus because that reads mVolumeStatusController.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(TAG, "onActivityCreated: HomeFragment");
        // mContext is set only here, so every method that uses it must run after this point.
        mContext = getActivity();
        // Balanced by the unregister call in onDestroyView; it lets onPromptUpdateEvent receive
        // prompt changes.
        EventBus.getDefault().register(this);
        mHomePresenter = new HomePresenter(mContext);
        gaussianBlur = RenderScriptGaussianBlur.getInstance(mContext);
        // initView must come before initData, updateUsbStatus and onIconClick, all of which
        // dereference the views it assigns.
        initView();
        initCycle();
        initData();
        // Creates the controllers that call back into this fragment; the fields set here are the
        // ones onDestroyView later releases.
        initStatusMonitor();
        updateUsbStatus();
        onIconClick();
        // Reads the network status once to set the initial icon, then drops the subscription.
        networkStatusDisposable = NetworkUtils.getNetworkStatusByRx(mContext).subscribe(networkStatus -> {
            updateNetworkStatus(networkStatus);
            RxSchedulersHelper.rxDispose(networkStatusDisposable);
        });
        // Either plays the entrance animation or shows everything at once, and starts the first
        // blur load in both cases.
        initAnimationOp();
        initSourceStatus();
        // Runs last so the mute icon reflects the volume that the volume controller reports.
        updateMuteStatus();
    }
    @Override
    public void setSign() {
        Log.i("测试广播","setSign:"+systemBack);
        systemBack=true;
    }
    /**
     * Switches the input to the media source and lifts the mute, with both calls running on an io
     * scheduler thread as part of the subscription rather than on the main thread.
     */
    private void initSourceStatus() {
        Flowable.empty().delay(3, TimeUnit.SECONDS).doOnSubscribe(subscription -> {
            SourceUtil.switchToSourceID(PlatformUtil.SOURCE_MEDIA);
            SourceUtil.disableMute();
        }).subscribeOn(Schedulers.io()).subscribe();
    }
    /**
     * Assigned in initCycle rather than initView.
     */
    CircleMenuCLayout mCircleMenuLayout;
    ImageView mWallpaperBackground;
    RelativeLayout mHomeInfoBgRl;
    ImageView mHomeInfoGaussianBlur;
    ImageView mHomeRightUsbIcon;
    ImageView mHomeRightBluetoothIcon;
    ImageView mHomeRightWifiApIcon;
    ImageView mHomeRightNetworkIcon;
    ImageView mHomeRightMuteIcon;
    RelativeLayout mHomeLeftTimeRl;
    TextView mHomeLeftTimeTv;
    TextView mHomeLeftTimeAmPmTv;
    TextView mHomeLeftDateTv;
    TextView mHomeLeftWeekTv;
    MarqueeTextView mHomeRightMainTv;
    PictureNumberView mHomeRightNumTv;
    RelativeLayout mHomeRightMsgRl;
    MarqueeTextView mHomeRightTipsTv;
    TextView mHomeTemperatureTv;
    LinearLayout mHomeStatusInfoll;
    /**
     * Finds the views this class uses, except the circle menu. The final call needs
     * mHomeStatusInfoll, which is assigned just before it, because updateWifiAPStatus ends in
     * checkRightIconVisibility.
     */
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
        updateWifiAPStatus(NetworkUtils.getWifiApStatus(getContext()));
    }
    /**
     * The "is_need_animation" preference acts as a one-time flag: the animated path clears it, so
     * the next creation takes the plain path unless something sets it again.
     */
    private void initAnimationOp() {
        if (SPrefUtil.getBoolean(mContext, "is_need_animation", false)) {
            LogUtils.d(TAG, "initAnimationOp: needAnimation");
            initAnimator();
            // Delay 4 with fading lets the blur appear while the entrance animation runs; the
            // plain path below uses delay 0 and no fade.
            firstUpdateGaussianBlur(4, true);
            // Cleared only after the animation has been started, so the flag is consumed by this
            // creation.
            SPrefUtil.putBoolean(mContext, "is_need_animation", false);
        } else {
            LogUtils.d(TAG, "initAnimationOp: noAnimation");
            mHomeInfoBgRl.setVisibility(View.VISIBLE);
            mHomeLeftTimeRl.setVisibility(View.VISIBLE);
            mHomeRightMsgRl.setVisibility(View.VISIBLE);
            mCircleMenuLayout.setVisibility(View.VISIBLE);
            // Applies at once the same final background that the animated path sets when its
            // stretch animation ends.
            mHomeInfoBgRl.setBackgroundResource(R.mipmap.home_info_rl_over_background);
            firstUpdateGaussianBlur(0, false);
        }
    }
    /**
     * Chains the entrance: the circle menu rotates first; when that ends, the info background
     * stretches while the time and message panels fade in; when the time panel's fade ends, the
     * status icon row fades in. Each view is made visible only in its own onAnimationStart, so it
     * stays hidden until its step begins.
     */
    private void initAnimator() {
        AnimatorUtils.rotation(mCircleMenuLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCircleMenuLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The final background is swapped in only after the stretch completes.
                AnimatorUtils.stretchX(mHomeInfoBgRl, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mHomeInfoBgRl.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mHomeInfoBgRl.setBackgroundResource(R.mipmap.home_info_rl_over_background);
                    }
                });

                // The status row fades only after this fade ends, so it appears last.
                AnimatorUtils.fadeInOut(mHomeLeftTimeRl, 3, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mHomeLeftTimeRl.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnimatorUtils.fadeInOut(mHomeStatusInfoll,1,new AnimatorListenerAdapter() {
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
    private boolean systemBack=true;

    /**
     * Wires the status icons. The hotspot and network icons act only when BtnUtils.isFastClick()
     * returns true.
     */
    private void onIconClick() {
        mHomeRightUsbIcon.setOnClickListener(v -> {
            LockAppUtils.openFileManager(mContext, false);
        });
        mHomeRightBluetoothIcon.setOnClickListener(v -> {
        });

        mHomeRightWifiApIcon.setOnClickListener(v -> {
            if (BtnUtils.isFastClick()) {
                LockAppUtils.openSysSettingWithModel(mContext, false, "network_hotspot");
            }

        });
        mHomeRightNetworkIcon.setOnClickListener(v -> {
            if (BtnUtils.isFastClick()) {
                // Statuses 0, 1 and 2 open the ethernet page, all others the WLAN page
                String settingPage = mPreNetworkStatus != Constant.ENABLE_ETH_NO_WIFI_NETWORK_OK &&
                        mPreNetworkStatus != Constant.ENABLE_ETH_LINE_IN_NO_NETWORK &&
                        mPreNetworkStatus != Constant.ENABLE_ETH_NO_LINE_NO_NETWORK ?
                        "network_wlan" :
                        "network_ethernet";
                LockAppUtils.openSysSettingWithModel(mContext, false, settingPage);
            }

        });
    }

    /**
     * Gives the menu the six pressed backgrounds and sends item clicks to onHomeAppClick by
     * position.
     */
    private void initCycle() {
        mCircleMenuLayout = mRootView.findViewById(R.id.home_circle_menu_layout);
        // Item order in mItemBgs must match the cases in onHomeAppClick.
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemBgs, R.mipmap.bg_normal);
        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuCLayout.OnMenuItemClickListener() {
            @Override
            public void itemClick(int pos) {
                onHomeAppClick(pos);
            }
        });
    }

    /**
     * Maps menu positions 0 to 5 to actions; any other position does nothing. Positions 0, 2, 4
     * and 5 launch apps by package name, 1 opens the app list, and 3 opens the file manager.
     */
    private void onHomeAppClick(int pos) {
        switch (pos) {
            case 0:
                LockAppUtils.startAppByPackageName(mContext, "com.android.chrome");
                break;
            case 1:
                // NEW_TASK plus EXCLUDE_FROM_RECENTS starts the app list in its own task and keeps
                // it off the recent-apps screen.
                Intent intent = new Intent(mContext, AppsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                break;
            case 2:
                LockAppUtils.startAppByPackageName(mContext, "com.ecloud.eshare.server");
                break;
            case 3:
                LockAppUtils.openFileManager(mContext, false);
                break;
            case 4:
                LockAppUtils.startAppByPackageName(mContext, "com.talrarex.whiteboard");
                break;
            case 5:
                LockAppUtils.startAppByPackageName(mContext, "com.android.gallery3d");
                break;
        }
    }

    /**
     * Six backgrounds indexed by menu position, in the same order as the cases in onHomeAppClick.
     */
    private int[] mItemBgs = new int[]{R.mipmap.bg_browser_press, R.mipmap.bg_more_press, R.mipmap.bg_projectionscreen_press
            , R.mipmap.bg_file_press, R.mipmap.bg_whiteboard_press, R.mipmap.bg_ops_press
    };

    /**
     * Runs on the main thread. The temperature message re-sends itself to form a poll, the prompt
     * message runs once per send, and the network message re-sends itself before each status
     * query.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int temperature;
            switch (msg.what) {
                case Constant.UPDATE_TEMPERATURE:
                    try {
                        // The try block catches a NullPointerException and a RemoteException;
                        // either one, like a zero reading, ends up as a shown value of 45.
                        temperature = BaseApplication.mMiddleWareAidlInterface.getDeviceTemperature(1);
                    } catch (NullPointerException | RemoteException e) {
                        temperature = 0;
                        e.printStackTrace();
                    }
                    if (temperature == 0) {
                        temperature = 45;
                    }
                    updateTemperature(temperature);
                    // Scheduling the next poll here keeps the loop going until
                    // updateTemperatureStatus or onDestroyView removes the message.
                    sendEmptyMessageDelayed(Constant.UPDATE_TEMPERATURE, Constant.UPDATE_TEMPERATURE_INTERVAL);
                    break;
                // Not rescheduled here; onResume sends it once and onPause removes it if still
                // pending.
                case Constant.UPDATE_MARQUEE_TEXT:
                    updatePrompt();
                    break;
                case Constant.UPDATE_NETWORK_STATUS:
                    // Rescheduled before the query, so the next poll is already queued when the
                    // status arrives.
                    sendEmptyMessageDelayed(Constant.UPDATE_NETWORK_STATUS, Constant.UPDATE_NETWORK_STATUS_INTERVAL);
                    NetworkUtils.getNetworkStatusByRx(mContext).subscribe(networkStatus -> updateNetworkStatus(networkStatus));
                    break;
            }
        }
    };

    /**
     * Adds the long-press entry points and fills the prompt, clock, date and temperature for the
     * first time.
     */
    private void initData() {

        mHomeRightMsgRl.setOnLongClickListener(v -> {
            new ScreenPromptDialog(mContext).show();
            // Returns false, so the long press is reported as not consumed.
            return false;
        });
        updatePrompt();

        mHomeLeftTimeRl.setOnLongClickListener(v -> {
            LockAppUtils.openSysSettingWithModel(mContext, true, "system_dateTime");
            return false;
        });
        updateTime();
        updateDateAndWeek();
        updateTemperatureStatus();
    }

    /**
     * Shows one of two mutually exclusive panels, chosen by the "isCountdownSelected" preference
     * (true by default): the countdown panel with a day number and event text, or the weekday tip
     * line. In both cases the marquee scrolls only when its text is longer than the space it has.
     */
    @Override
    public void updatePrompt() {
        if (SPrefUtil.getBoolean(mContext, "isCountdownSelected", true)) {
            // A negative day count is already clamped to 0 by getLaveDayText, so the text is made
            // only of digits.
            String laveDayText = String.valueOf(getLaveDayText());
            mHomeRightNumTv.setNum(laveDayText);
            String eventText = SPrefUtil.getString(mContext, "event", mContext.getString(R.string.event));
            mHomeRightMainTv.setText(eventText);
            // More digits leave less room for the event text: 1 digit keeps the widest size, 2 and
            // 3 digits use narrower ones. A count of 4 or more digits keeps this initial width for
            // the scroll check and leaves the view's max width unchanged.
            int maxWidth = getResources().getDimensionPixelSize(R.dimen.x337);
            switch (laveDayText.length()) {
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
            // For example, if the event text measures wider than the width chosen for a 2-digit
            // count, it scrolls; otherwise it is paused in place.
            int len = mHomeRightMainTv.calculateScrollingLen();
            if (len > maxWidth) {
                mHomeRightMainTv.startScroll();
            } else {
                mHomeRightMainTv.pauseScroll();
            }
            mHomePromptCountdownRl.setVisibility(View.VISIBLE);
            mHomeRightTipsTv.setVisibility(View.GONE);
        } else {
            // Tip mode shows the text stored for today's weekday and hides the countdown panel.
            String tips = getTips();
            mHomeRightTipsTv.setText(tips);
            int len = mHomeRightTipsTv.calculateScrollingLen();

            // Never scroll while sys.tvplay.resume is "1"
            String freeTvWindow = SystemProperties.get("sys.tvplay.resume", "0");
            if ("1".equals(freeTvWindow)) {
                mHomeRightTipsTv.pauseScroll();
            } else {
                // The tip scrolls only when its computed scrolling length is above 600.
                if (len > 600) {
                    mHomeRightTipsTv.startScroll();
                } else {
                    mHomeRightTipsTv.pauseScroll();
                }
            }
            mHomeRightTipsTv.setVisibility(View.VISIBLE);
            mHomePromptCountdownRl.setVisibility(View.GONE);
        }
    }

    /**
     * Called back when the wallpaper changes: shows both image views if they were hidden, then
     * sets the blurred strip on the info panel and the full wallpaper behind it.
     */
    @Override
    public void updateGaussianBlur() {
        LogUtils.d(TAG, "Call back. updateGaussianBlur start");
        if (mHomeInfoGaussianBlur != null) {
            if (mHomeInfoGaussianBlur.getVisibility() == View.GONE || mHomeInfoGaussianBlur.getVisibility() == View.INVISIBLE) {
                mHomeInfoGaussianBlur.setVisibility(View.VISIBLE);
            }
            LogUtils.d(TAG, "Call back. mHomeInfoGaussianBlur:" + mHomeInfoGaussianBlur.getVisibility());
            mHomeInfoGaussianBlur.setImageBitmap(gaussianBlur.getGaussianBlurPartWallpaper());

        }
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
     * First blur load. The delay value is passed to getPartImageBitmapWithDelay, and needAnimation
     * selects a fade-in instead of showing the view at once.
     */
    public void firstUpdateGaussianBlur(int delay, boolean needAnimation) {
        LogUtils.d(TAG, "firstUpdateGaussianBlur: delay " + delay + " isFadeInout " + needAnimation);
        gaussianDisposable = gaussianBlur.getPartImageBitmapWithDelay(delay)
                .subscribe(bitmap -> {
                    if (mHomeInfoGaussianBlur != null) {
                        // A null or recycled bitmap is skipped, but the wallpaper background below
                        // is still updated.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            mHomeInfoGaussianBlur.setImageBitmap(bitmap);
                            if (needAnimation) {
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
                    // Unlike the info blur, mWallpaperBackground is used without a null check, so
                    // this callback expects initView to have run.
                    LogUtils.d(TAG, "firstUpdateGaussianBlur: " + mWallpaperBackground.getVisibility());
                    if (mWallpaperBackground.getVisibility() == View.GONE) {
                        mWallpaperBackground.setVisibility(View.VISIBLE);
                    }
                    mWallpaperBackground.setImageBitmap(gaussianBlur.getCurrentWallpaperBitmap());
                    // Disposes after the first emission, so this callback runs at most once per
                    // call.
                    RxSchedulersHelper.rxDispose(gaussianDisposable);
                });
    }

    /**
     * Weekday tip: each day reads its own preference key and falls back to that day's default
     * string. Every value of DAY_OF_WEEK has a case, so the empty start value is always replaced.
     */
    private String getTips() {
        String tips = "";
        Calendar cal = Calendar.getInstance();
        int weekDay = cal.get(Calendar.DAY_OF_WEEK);

        switch (weekDay) {
            case Calendar.SUNDAY:
                tips = SPrefUtil.getString(mContext, "sunday_tips", mContext.getString(R.string.dialog_sunday_default));
                break;
            case Calendar.MONDAY:
                tips = SPrefUtil.getString(mContext, "monday_tips", mContext.getString(R.string.dialog_monday_default));
                break;
            case Calendar.TUESDAY:
                tips = SPrefUtil.getString(mContext, "tuesday_tips", mContext.getString(R.string.dialog_tuesday_default));
                break;
            case Calendar.WEDNESDAY:
                tips = SPrefUtil.getString(mContext, "wednesday_tips", mContext.getString(R.string.dialog_wednesday_default));
                break;
            case Calendar.THURSDAY:
                tips = SPrefUtil.getString(mContext, "thursday_tips", mContext.getString(R.string.dialog_thursday_default));
                break;
            case Calendar.FRIDAY:
                tips = SPrefUtil.getString(mContext, "friday_tips", mContext.getString(R.string.dialog_friday_default));
                break;
            case Calendar.SATURDAY:
                tips = SPrefUtil.getString(mContext, "saturday_tips", this.getString(R.string.dialog_saturday_default));
                break;
        }

        return tips;
    }

    /**
     * Days left until the date stored under "time", never below 0. If nothing is stored, the
     * target equals today and the result is 0.
     */
    private int getLaveDayText() {
        // Calendar.MONTH counts from 0, hence the +1; today is built as year-month-day with no
        // leading zeros.
        String today = Calendar.getInstance().get(Calendar.YEAR) + "-"
                + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-"
                + Calendar.getInstance().get(Calendar.DATE);
        // The stored value must have at least three dash-separated parts with a numeric month, or
        // the split, index or Integer.valueOf calls below throw.
        String time = SPrefUtil.getString(mContext, "time", today);
        String[] timeSplit = time.split("-");
        StringBuilder targetTime = new StringBuilder();
        targetTime.append(timeSplit[0]);
        targetTime.append("-");
        // Integer.valueOf drops a leading zero, so a stored month of "07" becomes "7" and matches
        // the unpadded form used for today.
        targetTime.append(Integer.valueOf(timeSplit[1]));
        targetTime.append("-");
        targetTime.append(timeSplit[2]);

        // Both dates go through DateUtils.toDate before the difference; a target date in the past
        // gives a negative count, clamped below.
        int laveDay = DateUtils.getLaveDay(DateUtils.toDate(today), DateUtils.toDate(targetTime.toString()));
        return laveDay < 0 ? 0 : laveDay;

    }

    /**
     * Each controller gets this fragment and the context, and each one has a matching
     * destroyBroadCast call in onDestroyView.
     */
    private void initStatusMonitor() {
        systemSettingAPPController=new SystemSettingAPPController(this,mContext);
        mTimeStatusController = new TimeStatusController(this, mContext);
        mBlueToothStatusController = new BlueToothStatusController(this, mContext);
        mUSBStatusController = new USBStatusController(this, mContext);
        mWifiApStatusController = new WifiApStatusController(this, mContext);
        mWifiStatusController = new WifiStatusController(this, mContext);
        mEthStatusController = new EthStatusController(this, mContext);
        mAppStatusController = new AppStatusController(this, mContext);
        mVolumeStatusController = new VolumeStatusController(this, mContext);
        mTemperatureReceiver = new TemperatureReceiver(this, mContext);
    }

    /**
     * Starts or stops the temperature poll according to the presenter's detection setting, then
     * updates the icon row.
     */
    @Override
    public void updateTemperatureStatus() {
        if (mHomePresenter.getTemperatureDetect()){
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
            mHomeTemperatureTv.setVisibility(View.VISIBLE);
            // Removing before sending ensures only one poll loop runs, even if this method is
            // called again while detection is already on.
            mHandler.removeMessages(Constant.UPDATE_TEMPERATURE);
            mHandler.sendEmptyMessage(Constant.UPDATE_TEMPERATURE);
        }else {
            mHomeTemperatureTv.setVisibility(View.GONE);
            // Only the temperature poll stops; a queued prompt refresh (12) or network poll (11)
            // stays.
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
     * Shows the reading and picks a colour and action for three ranges: the normal range resets
     * the warning countdown, the mid range shows the shutdown warning with a repeat countdown, and
     * the high range shows the TemperatureDialog.
     */
    public void updateTemperature(int temperature) {
        // The handler can deliver a queued poll after detection is turned off; this check ignores
        // it.
        if (!mHomePresenter.getTemperatureDetect()) {
            return;
        }
        String showText = this.getString(R.string.home_temperature_text, temperature);
        mHomeTemperatureTv.setText(showText);

        // Mid range runs from TEMPERATURE_THRESHOLD up to but not including TEMPERATURE_HIGH.
        if (temperature >= Constant.TEMPERATURE_THRESHOLD && temperature < Constant.TEMPERATURE_HIGH) {
            mHomeTemperatureTv.setTextColor(ContextCompat.getColor(mContext, R.color.temperature_mid_high));
            // While the dialog is open, each poll refills the countdown so the repeat wait starts
            // fresh after it closes.
            if (null != mTemperatureDialog && mTemperatureDialog.isShowing()) {
                mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
                Log.d(TAG, "updateTemperature: mTemperatureDialog isShowing");
                return;
            }
            // The first mid-range reading has no dialog yet and shows one at once. After that,
            // with a countdown of 3, polls go 3→2 and 2→1 and both return, and the poll reaching 0
            // shows a new dialog.
            if (null != mTemperatureDialog) {
                mTempDialogInterval--;
                if (mTempDialogInterval > 0) {
                    Log.d(TAG, "updateTemperature: countdown:" + mTempDialogInterval);
                    return;
                }
            }
            // The dialog is created with the value 10 in its last argument; confirming it leads to
            // the commit listener below.
            mTemperatureDialog = new CountDownDialogYes(mContext, this.getString(R.string.temperature_title), this.getString(R.string.temperature_content), 10);
            mTemperatureDialog.show();
            // On commit, sets the power-loss state to OFF and then powers the device off; a
            // missing middleware interface or a remote failure is only printed.
            mTemperatureDialog.setCustomOnCommitListener(() -> {
                Log.d(TAG, "env_HighTemperature_protection_Standby >65: powerOff");
                try {
                    BaseApplication.mMiddleWareAidlInterface.getSystemAPI().setOnPowerLossState(EnumSystemPowerLossItem.OFF);
                    BaseApplication.mMiddleWareAidlInterface.powerOff();
                } catch (NullPointerException | RemoteException e) {
                    e.printStackTrace();
                }
            });
            // Cancelling refills the countdown, which delays the next warning by a full interval.
            mTemperatureDialog.setCustomOnCancelListener(() -> mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL);

        } else if (temperature >= Constant.TEMPERATURE_HIGH) {
            mHomeTemperatureTv.setTextColor(ContextCompat.getColor(mContext, R.color.temperature_high));
            // A reading of 255 only shows an error toast, after the text colour has already been
            // set.
            if (temperature == 255) {
                Toast.makeText(mContext, "Temperature error in platform middleware!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Shown only while the field is still null.
            if (null == temperatureDialog) {
                temperatureDialog = new TemperatureDialog(mContext);
                temperatureDialog.show();
                temperatureDialog.doAction();
            }
        } else {
            // Back in the normal range, the next mid-range reading starts a full countdown.
            mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
            mHomeTemperatureTv.setTextColor(ContextCompat.getColor(mContext, R.color.temperature_normal));
        }
    }

    /**
     * Uses DateUtils.getTimeType to choose the 24-hour text, or the 12-hour text with a separate
     * AM/PM label that is hidden in 24-hour mode.
     */
    @Override
    public void updateTime() {
        if (DateUtils.getTimeType()) {
            mHomeLeftTimeTv.setText(DateUtils.getTime24(mContext));
            mHomeLeftTimeAmPmTv.setVisibility(View.GONE);
        } else {
            mHomeLeftTimeTv.setText(DateUtils.getTime12(mContext));
            mHomeLeftTimeAmPmTv.setText(DateUtils.getTimeAmPm());
            mHomeLeftTimeAmPmTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always sets the weekday; DateUtils.getDateType picks between the two date formats.
     */
    @Override
    public void updateDateAndWeek() {
        mHomeLeftWeekTv.setText(DateUtils.getWeekDay(mContext));
        if (DateUtils.getDateType()) {
            mHomeLeftDateTv.setText(DateUtils.getDateYYYY(mContext));
        } else {
            mHomeLeftDateTv.setText(DateUtils.getDateMM(mContext));
        }
    }

    /**
     * isOpen is a Boolean that gets unboxed, so it must not be null. Turning it on also forces the
     * icon row visible before the final check.
     */
    @Override
    public void updateBlueToothStatus(Boolean isOpen) {
        mHomeRightBluetoothIcon.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (isOpen){ mHomeStatusInfoll.setVisibility(View.VISIBLE);}
        checkRightIconVisibility();
    }

    /**
     * The USB icon follows whether StorageUtil reports extended storage.
     */
    @Override
    public void updateUsbStatus() {
        if (StorageUtil.hasExtendStorage(mContext)) {
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
            mHomeRightUsbIcon.setVisibility(View.VISIBLE);
        } else {
            mHomeRightUsbIcon.setVisibility(View.GONE);
        }
        checkRightIconVisibility();
    }

    /**
     * The mute icon is shown when the controller's current volume is 0 or less.
     */
    @Override
    public void updateMuteStatus() {
        if (mVolumeStatusController.getCurrentVolume() <= 0) {
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
            mHomeRightMuteIcon.setVisibility(View.VISIBLE);
        } else {
            mHomeRightMuteIcon.setVisibility(View.GONE);
        }
        checkRightIconVisibility();
    }

    /**
     * Toggles mute by injecting the volume-mute key instead of changing the volume directly.
     */
    @Override
    public void updateSilenceMute() {
        KeyEventUtil.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_MUTE);
        Log.d(TAG, "sendKeyEvent(KeyEvent.KEYCODE_VOLUME_MUTE)");
    }

    /**
     * Picks the network icon for the combined ethernet and Wi-Fi status and records it for the
     * icon click.
     */
    @Override
    public void updateNetworkStatus(int networkStatus) {
        LogUtils.d(TAG, "updateNetworkStatus: " + networkStatus);
        switch (networkStatus) {
            // Both no-network cases share the no-info icon.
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
                // The Wi-Fi icon image is set by updateWIFIStatus; checkRightIconVisibility is not
                // needed here because the icon and row were just made visible.
                updateWIFIStatus(NetworkUtils.getWifiStatus());
                break;
            case Constant.DISABLE_ETH_DISABLE_WIFI_NO_NETWORK:
                mHomeRightNetworkIcon.setVisibility(View.GONE);
                checkRightIconVisibility();
                break;
            // Unknown statuses leave the icon as it was.
            default:
                break;
        }
        mPreNetworkStatus = networkStatus;
    }

    /**
     * -1 selects the no-info icon; any other value is used as the level of the level-list
     * drawable, so for example 3 selects the drawable's level-3 image.
     */
    @Override
    public void updateWIFIStatus(int status) {
        if (status == -1) {
            if (mHomeRightNetworkIcon != null) {
                mHomeRightNetworkIcon.setImageResource(R.mipmap.home_wifi_no_info_icon);
            } else {
                Log.d(TAG, "updateWIFIStatus: mHomeRightNetworkIcon is null");
            }
        } else {
            if (mHomeRightNetworkIcon != null) {
                mHomeRightNetworkIcon.setImageResource(R.drawable.home_wifi_level_bg);
                mHomeRightNetworkIcon.setImageLevel(status);
            } else {
                Log.d(TAG, "updateWIFIStatus: mHomeRightNetworkIcon is null");
            }
        }
    }

    /**
     * Same pattern as Bluetooth: isOpen is unboxed and must not be null.
     */
    @Override
    public void updateWifiAPStatus(Boolean isOpen) {
        mHomeRightWifiApIcon.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (isOpen){ mHomeStatusInfoll.setVisibility(View.VISIBLE);}
        checkRightIconVisibility();
    }

    /**
     * Queues one prompt refresh per resume after UPDATE_MARQUEE_TEXT_INTERVAL; onPause removes it
     * if it has not run yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        mHandler.sendEmptyMessageDelayed(Constant.UPDATE_MARQUEE_TEXT, Constant.UPDATE_MARQUEE_TEXT_INTERVAL);
        LogUtils.d(TAG, "onResume: " + this.toString());
    }

    /**
     * Stops both marquees and the pending prompt refresh while the fragment is not visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        System.gc();
        mHandler.removeMessages(Constant.UPDATE_MARQUEE_TEXT);
        mHomeRightTipsTv.stopScroll();
        mHomeRightMainTv.stopScroll();
        LogUtils.d(TAG, "onPause: HomeFragment" + this.toString());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        LogUtils.d(TAG, "onLowMemory: HomeFragment" + this.toString());
    }

    /**
     * Releases every controller created in initStatusMonitor and drops all handler work, including
     * the self-rescheduling polls.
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
        systemSettingAPPController.destroyBroadCast();
        // A null token removes every pending message and callback, which ends the temperature and
        // network loops.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because updatePrompt changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromptUpdateEvent(PromptUpdateEvent event) {
        updatePrompt();
    }

    /**
     * The row is visible exactly when at least one child is VISIBLE. This lets callers force the
     * row visible when they show an icon, then have this call hide it again once every child is
     * hidden.
     */
    private synchronized void checkRightIconVisibility() {
        boolean isShow = false;
        for (int i = 0; i < mHomeStatusInfoll.getChildCount(); i++) {
            if (mHomeStatusInfoll.getChildAt(i).getVisibility()==View.VISIBLE){
                isShow = true;
            }
        }
        if (isShow){
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
        }else {
            mHomeStatusInfoll.setVisibility(View.GONE);
        }
    }
}
