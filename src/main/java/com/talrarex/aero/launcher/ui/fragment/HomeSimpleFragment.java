/*
 * Runs a home screen that shows a clock, date, temperature, a prompt banner and a strip of status
 * icons, and opens apps, a file manager or an input source when its tiles are tapped.
 * onActivityCreated must run first: it sets mContext, the presenter, the blur helper, the views
 * and the status controllers that the later callbacks use. Each controller is handed this
 * fragment, and each HomeStatusView update shows or hides one icon and then calls
 * checkRightIconVisibility, which hides the whole strip when none of its children are visible. A
 * main-thread Handler keeps temperature polling and network refresh going by re-posting its own
 * messages, and onResume schedules one prompt refresh. onDestroyView undoes the setup by
 * unregistering every controller, dropping all pending handler messages and leaving EventBus.
 */
package com.talrarex.aero.launcher.ui.fragment;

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
import com.talrarex.aero.launcher.common.constant.ConstantXBH;
import com.talrarex.aero.launcher.common.event.PromptUpdateEvent;
import com.talrarex.aero.launcher.common.source.PlatformUtil;
import com.talrarex.aero.launcher.common.source.SourceUtil;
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
import com.talrarex.aero.launcher.ui.widget.MarqueeTextView;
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

public class HomeSimpleFragment extends Fragment implements HomeStatusView, WallPaperStatusView, View.OnClickListener, SystemSettingAppCallback {
    private static final String TAG = "HomeFragment";

    /**
     * Last connectedType passed to updateNetworkStatus. The network icon's click handler reads it
     * to choose between the ethernet and WLAN settings pages. It stays 0 until the first update
     * arrives.
     */
    private  int mPreNetworkStatus;
    TextView mHomeLeftDateTv;
    TextView mHomeDayTv;
    TextView mHomeLeftWeekTv;
    TextView mHomeTemperatureTv;
    TextView mHomeLeftTimeAmPmTv;
    TextView mHomeLeftTimeTv;
    MarqueeTextView mHomeRightMainTv;
    RelativeLayout mHomeRightMsgRl;
    MarqueeTextView mHomeRightTipsTv;
    RelativeLayout mHomePromptCountdownRl;
    ImageView mHomeRightUsbIcon;
    ImageView mHomeRightBluetoothIcon;
    LinearLayout mHomeLeftTimeRl;
    ImageView mHomeRightWifiApIcon;
    ImageView mHomeRightNetworkIcon;
    ImageView mHomeRightMuteIcon;
    ImageView mWallpaperBackground;
    LinearLayout mLlApp;
    LinearLayout mHomeStatusInfoll;
    TextView mTvFileManager;
    TextView mTvOps;
    TextView mTvWhiteBoard;
    TextView mTvMiracast;
    TextView mTvApplication;
    private WifiStatusController mWifiStatusController;
    private WifiApStatusController mWifiApStatusController;
    private TimeStatusController mTimeStatusController;
    private BlueToothStatusController mBlueToothStatusController;
    private USBStatusController mUSBStatusController;
    private EthStatusController mEthStatusController;
    private VolumeStatusController mVolumeStatusController;
    private TemperatureReceiver mTemperatureReceiver;
    private AppStatusController mAppStatusController;
    private SystemSettingAPPController systemSettingAPPController;

    /**
     * Counts mid-high temperature polls until the countdown dialog may appear again. It is reset
     * to the constant while that dialog is showing, when it is cancelled, and whenever the
     * temperature drops below the threshold.
     */
    public int mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
    private RenderScriptGaussianBlur gaussianBlur;
    /**
     * Dialog for the high temperature band, created at most once, since nothing shown here sets it
     * back to null.
     */
    private TemperatureDialog temperatureDialog;
    /**
     * Countdown dialog for the mid-high band, rebuilt each time it is shown again.
     */
    private CountDownDialogYes mTemperatureDialog;
    private HomePresenter mHomePresenter;
    private View mRootView;
    private Context mContext;
    /**
     * Both subscriptions are one-shot: each is disposed from inside its own consumer after the
     * first emission.
     */
    private Disposable networkStatusDisposable,gaussianDisposable;
    private boolean systemBack =true;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case Constant.UPDATE_TEMPERATURE: {
                    // temp stays 0 when the middleware interface is null or the remote call fails,
                    // so such failures end up in the 0 branch below.
                    int temp = 0;
                    try {
                        temp = BaseApplication.mMiddleWareAidlInterface.getDeviceTemperature(1);
                    } catch (NullPointerException | RemoteException e) {
                        e.printStackTrace();
                    }
                    // A reading of 0 is never shown; 45 is used in its place, so the display and
                    // dialog checks always get a non-zero value.
                    if (temp == 0)
                        temp = 45;
                    updateTemperature(temp);
                    sendEmptyMessageDelayed(Constant.UPDATE_TEMPERATURE,Constant.UPDATE_TEMPERATURE_INTERVAL);
                }
                break;
                case Constant.UPDATE_NETWORK_STATUS:{
                    // The next refresh is posted before the query, so the cycle keeps its pace
                    // however late the asynchronous result arrives.
                    sendEmptyMessageDelayed(Constant.UPDATE_NETWORK_STATUS, Constant.UPDATE_NETWORK_STATUS_INTERVAL);
                    NetworkUtils.getNetworkStatusByRx(mContext).subscribe(networkStatus -> {
                        updateNetworkStatus(networkStatus);
                    });
                    break;
                }
                // Unlike the other two messages this one does not re-post, so the prompt is
                // refreshed once per onResume.
                case Constant.UPDATE_MARQUEE_TEXT:{
                    updatePrompt();
                    break;
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG,"onCreateView: HomeFragment");
        // attachToRoot is false because the fragment manager adds the view itself; the container
        // only supplies layout parameters. mRootView is kept for the lookups in initView.
        mRootView = inflater.inflate(R.layout.fragment_home_simple, container,false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.d(TAG,"onActivityCreated: HomeFragment");
        // mContext must be set before the presenter, the blur helper and the controllers are
        // built, since they all receive it.
        mContext = getActivity();
        EventBus.getDefault().register(this);
        mHomePresenter = new HomePresenter(mContext);
        gaussianBlur = RenderScriptGaussianBlur.getInstance(mContext);
        // Order matters: initView must bind the views before initData writes to them, and
        // initStatusMonitor must create mVolumeStatusController before updateMuteStatus reads from
        // it.
        initView();
        initData();
        initStatusMonitor();
        updateUsbStatus();
        onIconClick();
        // One-shot read of the current network state so the icon is right before any network
        // refresh message runs; the subscription disposes itself after the first value.
        networkStatusDisposable = NetworkUtils.getNetworkStatusByRx(mContext).subscribe(networkStatus -> {
            updateNetworkStatus(networkStatus);
            RxSchedulersHelper.rxDispose(networkStatusDisposable);
        });
        // Requests the blurred wallpaper with no delay and no fade.
        firstUpdateGaussianBlur(0, false);
        initSourceStatus();
        updateMuteStatus();
    }


    private void initSourceStatus(){
        // Nothing is emitted; the work sits in doOnSubscribe, which runs when the chain is
        // subscribed on an io thread, so switching to the media source and unmuting stay off the
        // main thread.
        Flowable.empty().delay(3,TimeUnit.SECONDS)
                .doOnSubscribe(subscription -> {
                    SourceUtil.switchToSourceID(PlatformUtil.SOURCE_MEDIA);
                    SourceUtil.disableMute();
                }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Every id looked up here must exist in fragment_home_simple, or the later setOnClickListener
     * and setVisibility calls throw a NullPointerException. The five app tiles share this fragment
     * as their click listener and are routed through onClick.
     */
    private void initView() {
        mHomeTemperatureTv = mRootView.findViewById(R.id.home_temperature_tv);
        mHomeRightWifiApIcon = mRootView.findViewById(R.id.home_right_wifi_ap_icon);
        mHomeRightBluetoothIcon = mRootView.findViewById(R.id.home_right_bluetooth_icon);
        mHomeRightUsbIcon = mRootView.findViewById(R.id.home_right_usb_icon);
        mHomeRightNetworkIcon = mRootView.findViewById(R.id.home_right_wifi_icon);
        mHomeRightMuteIcon = mRootView.findViewById(R.id.home_right_mute_ap_icon);
        mHomeLeftTimeRl = mRootView.findViewById(R.id.home_left_time_rl);
        mHomeLeftTimeTv = mRootView.findViewById(R.id.home_left_time_tv);
        mHomeLeftTimeAmPmTv = mRootView.findViewById(R.id.home_left_time_am_pm_tv);
        mHomeLeftDateTv = mRootView.findViewById(R.id.home_left_date_tv);
        mHomeLeftWeekTv = mRootView.findViewById(R.id.home_left_week_tv);
        mHomeDayTv = mRootView.findViewById(R.id.home_right_day_tv);
        mHomeRightMainTv = mRootView.findViewById(R.id.home_right_main_tv);
        mHomeRightMsgRl = mRootView.findViewById(R.id.home_right_msg_rl);
        mHomeRightTipsTv = mRootView.findViewById(R.id.home_right_tips_tv);
        mHomePromptCountdownRl = mRootView.findViewById(R.id.home_prompt_countdown_rl);
        mLlApp = mRootView.findViewById(R.id.home_app_ll);
        mTvFileManager = mRootView.findViewById(R.id.home_file_manager_tv);
        mTvOps = mRootView.findViewById(R.id.home_ops_tv);
        mTvWhiteBoard = mRootView.findViewById(R.id.home_white_board_tv);
        mTvMiracast = mRootView.findViewById(R.id.home_miracast_tv);
        mTvApplication = mRootView.findViewById(R.id.home_application_tv);

        mTvFileManager.setOnClickListener(this);
        mTvOps.setOnClickListener(this);
        mTvWhiteBoard.setOnClickListener(this);
        mTvMiracast.setOnClickListener(this);
        mTvApplication.setOnClickListener(this);
        mWallpaperBackground = mRootView.findViewById(R.id.wallpaper_background);
        mHomeStatusInfoll = mRootView.findViewById(R.id.home_status_info_rl);
        // The hotspot icon starts from the current hotspot state instead of waiting for its
        // controller's first callback.
        updateWifiAPStatus(NetworkUtils.getWifiApStatus(getContext()));
    }

    private void onIconClick(){
        mHomeRightUsbIcon.setOnClickListener(view->{
            LockAppUtils.openFileManager(mContext,false);
        });
        mHomeRightBluetoothIcon.setOnClickListener(view->{
        });
        mHomeRightWifiApIcon.setOnClickListener(view->{
            // The settings page opens only when BtnUtils.isFastClick() returns true.
            if(BtnUtils.isFastClick()) {
                LockAppUtils.openSysSettingWithModel(mContext,false,"network_hotspot");

            }
        });
        mHomeRightNetworkIcon.setOnClickListener(view->{
            if(BtnUtils.isFastClick()) {
                // When the last network status was one of the three ethernet states, the ethernet
                // settings page is chosen; any other status chooses the WLAN page.
                String selectId = mPreNetworkStatus == Constant.ENABLE_ETH_NO_WIFI_NETWORK_OK || mPreNetworkStatus == Constant.ENABLE_ETH_LINE_IN_NO_NETWORK ||
                        mPreNetworkStatus == Constant.ENABLE_ETH_NO_LINE_NO_NETWORK ? "network_ethernet" : "network_wlan";
                LockAppUtils.openSysSettingWithModel(mContext,false,selectId);
            }
        });

    }


    /**
     * Positions come from the ConstantXBH tile constants. A value that matches no case, such as
     * the -1 that onClick passes for an unknown view, does nothing.
     */
    private void onHomeAppClick(int position){
        switch (position){
            case ConstantXBH.HOME_SIMPLE_FILE_MANAGER_ICON:
                LockAppUtils.openFileManager(mContext,false);
                break;
            case ConstantXBH.HOME_SIMPLE_OPS_ICON:
                SourceUtil.jumpToSourceChannel(mContext,PlatformUtil.SOURCE_OPS);
                break;
            case ConstantXBH.HOME_SIMPLE_WHITE_BOARD_ICON:
                LockAppUtils.startAppByPackageName(mContext,"com.talrarex.whiteboard");
                break;
            case ConstantXBH.HOME_SIMPLE_MIRACAST_ICON:
                LockAppUtils.startAppByPackageName(mContext,"com.ecloud.eshare.server");
                break;
            case ConstantXBH.HOME_SIMPLE_APPLICATION_ICON:
                Intent intent_app = new Intent(mContext, AppsActivity.class);
                // NEW_TASK lets the activity start from this context, and EXCLUDE_FROM_RECENTS
                // keeps the app list out of the recent tasks screen.
                intent_app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent_app.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent_app);
                break;
        }
    }

    private void initData() {
        // Returning false leaves the long press unconsumed, so the view still runs its normal
        // press handling after the dialog opens.
        mHomeRightMsgRl.setOnLongClickListener(view -> {
            new ScreenPromptDialog(mContext).show();
            return false;
        });
        updatePrompt();
        // A long press on the clock opens the date and time settings page.
        mHomeLeftTimeRl.setOnLongClickListener(view -> {
            LockAppUtils.openSysSettingWithModel(mContext,true,"system_dateTime");
            return false;
        });
        updateTime();
        updateDateAndWeek();
        updateTemperatureStatus();
    }

    @Override
    public void updatePrompt() {
        // The countdown mode is the default when the preference has never been written; otherwise
        // the banner shows the tip for the current weekday.
        if (SPrefUtil.getBoolean(mContext,"isCountdownSelected", true)) {
            // Days left until the stored date, already clamped to 0 or more by getLaveDayText.
            String day = String.valueOf(getLaveDayText());
            mHomeDayTv.setText(day);
            String event = SPrefUtil.getString(mContext,"event", mContext.getString(R.string.event));
            mHomeRightMainTv.setText(event);
            // maxLen starts at 337 and is narrowed when the length of the day string matches one
            // of the cases; the same value caps the event text's width. If no case matches, the
            // width is left as it was and 337 is still the scroll threshold.
            int maxLen = 337;
            switch (day.length()) {
                case ConstantXBH.HOME_SIMPLE_OPS_ICON:
                    maxLen = 337;
                    mHomeRightMainTv.setMaxWidth(337);
                    break;
                case ConstantXBH.HOME_SIMPLE_WHITE_BOARD_ICON:
                    maxLen = 268;
                    mHomeRightMainTv.setMaxWidth(268);
                    break;
                case ConstantXBH.HOME_SIMPLE_MIRACAST_ICON:
                    maxLen = 218;
                    mHomeRightMainTv.setMaxWidth(218);
                    break;
            }

            // The event text scrolls only when its measured length is greater than the width it
            // was given; otherwise it stays still.
            if (mHomeRightMainTv.calculateScrollingLen() > maxLen) {
                mHomeRightMainTv.startScroll();
            } else {
                mHomeRightMainTv.pauseScroll();
            }
            // Exactly one of the two banners is visible afterwards: the countdown block here, or
            // the tips text in the else branch.
            mHomePromptCountdownRl.setVisibility(View.VISIBLE);
            mHomeRightTipsTv.setVisibility(View.GONE);
        } else {
            String tips = getTips();
            mHomeRightTipsTv.setText(tips);
            // The tips scroll only when they are longer than 600 and the system property
            // sys.tvplay.resume is not "1"; an unset property reads as "0", which allows
            // scrolling.
            if (mHomeRightTipsTv.calculateScrollingLen() > 600 && !SystemProperties.get("sys.tvplay.resume", "0").equals("1")) {
                mHomeRightTipsTv.startScroll();
            } else {
                mHomeRightTipsTv.pauseScroll();
            }
            mHomeRightTipsTv.setVisibility(View.VISIBLE);
            mHomePromptCountdownRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateGaussianBlur() {
        LogUtils.d(TAG,"Call back. updateGaussianBlur start");
        if (mWallpaperBackground != null) {
            if (mWallpaperBackground.getVisibility() == View.GONE || mWallpaperBackground.getVisibility() == View.INVISIBLE) {
                mWallpaperBackground.setVisibility(View.VISIBLE);
            }
            LogUtils.d(TAG,"Call back. mWallpaperBackground:"+mWallpaperBackground.getVisibility());
            mWallpaperBackground.setImageBitmap(gaussianBlur.getCurrentWallpaperBitmap());
        }
        LogUtils.d(TAG,"Call back. updateGaussianBlur end");
    }

    /**
     * Waits for the blur helper's delayed emission, then shows the background if it is GONE and
     * sets the helper's current wallpaper bitmap. isFadeInout is only logged here.
     */
    public void firstUpdateGaussianBlur(int delay, boolean isFadeInout){
        LogUtils.d(TAG,"firstUpdateGaussianBlur: delay "+delay+" isFadeInout "+isFadeInout);
        gaussianDisposable = gaussianBlur.getPartImageBitmapWithDelay(delay).subscribe(bitmap -> {
            if (mWallpaperBackground.getVisibility() == View.GONE) {
                mWallpaperBackground.setVisibility(View.VISIBLE);
            }
            mWallpaperBackground.setImageBitmap(gaussianBlur.getCurrentWallpaperBitmap());
            // Disposes after the first bitmap, so each call applies exactly one update.
            RxSchedulersHelper.rxDispose(gaussianDisposable);
        });
    }

    /**
     * Each weekday reads its own preference key, such as "monday_tips" on a Monday, and falls back
     * to a string resource. The empty initial value is returned only if no case matches.
     */
    private String getTips() {
        String tips = "";
        Calendar c = Calendar.getInstance();
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                tips = SPrefUtil.getString(mContext,"sunday_tips", mContext.getString(R.string.dialog_sunday_default));
                break;
            case Calendar.MONDAY:
                tips = SPrefUtil.getString(mContext,"monday_tips", mContext.getString(R.string.dialog_monday_default));
                break;
            case Calendar.TUESDAY:
                tips = SPrefUtil.getString(mContext,"tuesday_tips", mContext.getString(R.string.dialog_tuesday_default));
                break;
            case Calendar.WEDNESDAY:
                tips = SPrefUtil.getString(mContext,"wednesday_tips", mContext.getString(R.string.dialog_wednesday_default));
                break;
            case Calendar.THURSDAY:
                tips = SPrefUtil.getString(mContext,"thursday_tips", mContext.getString(R.string.dialog_thursday_default));
                break;
            case Calendar.FRIDAY:
                tips = SPrefUtil.getString(mContext,"friday_tips", mContext.getString(R.string.dialog_friday_default));
                break;
            case Calendar.SATURDAY:
                tips = SPrefUtil.getString(mContext,"saturday_tips", getString(R.string.dialog_saturday_default));
                break;
        }

        return tips;
    }

    /**
     * Today is built as year-month-day without zero padding, and 1 is added because Calendar.MONTH
     * counts from 0, so a month index of 2 becomes 3.
     */
    private int getLaveDayText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Calendar.getInstance().get(Calendar.YEAR))
                .append("-").append(Calendar.getInstance().get(Calendar.MONTH) + 1)
                .append("-")
                .append(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        String end = stringBuilder.toString();

        // The stored "time" preference defaults to today, so with no saved date the result is 0
        // days.
        String start = SPrefUtil.getString(mContext,"time", end);
        String startArr[] = start.split("-");
        // The month part goes through Integer.valueOf to strip a leading zero, so "07" becomes 7
        // and matches today's format. The day part is kept as stored. A value with fewer than
        // three dash-separated parts throws ArrayIndexOutOfBoundsException, and a non-numeric
        // month throws NumberFormatException.
        start = startArr[0] + "-" + Integer.valueOf(startArr[1]) + "-" + startArr[2];
        // Today is passed first and the stored date second. Any negative result is clamped to 0,
        // so a date that has passed shows 0 days.
        int laveDay = DateUtils.getLaveDay(DateUtils.toDate(end), DateUtils.toDate(start));
        if (laveDay < 0) {
            laveDay = 0;
        }
        return laveDay;
    }



    /**
     * Each controller receives this fragment and the context. All ten must exist before
     * onDestroyView, which calls destroyBroadCast on every one of them without null checks.
     */
    private void initStatusMonitor(){
        systemSettingAPPController = new SystemSettingAPPController(this,mContext);
        mTimeStatusController = new TimeStatusController(this,mContext);
        mBlueToothStatusController = new BlueToothStatusController(this,mContext);
        mUSBStatusController = new USBStatusController(this,mContext);
        mWifiApStatusController = new WifiApStatusController(this,mContext);
        mWifiStatusController = new WifiStatusController(this,mContext);
        mEthStatusController = new EthStatusController(this,mContext);
        mAppStatusController = new AppStatusController(this,mContext);
        mVolumeStatusController = new VolumeStatusController(this,mContext);
        mTemperatureReceiver = new TemperatureReceiver(this,mContext);

    }

    @Override
    public void updateTemperatureStatus() {

        // The presenter's detection flag decides whether the temperature is shown and polled at
        // all.
        if (mHomePresenter.getTemperatureDetect()) {
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
            mHomeTemperatureTv.setVisibility(View.VISIBLE);
            // Message 2 re-posts itself; a pending one is dropped first, so each call restarts the
            // one polling chain.
            mHandler.removeMessages(Constant.UPDATE_TEMPERATURE);
            mHandler.sendEmptyMessage(Constant.UPDATE_TEMPERATURE);
        } else{
            mHomeTemperatureTv.setVisibility(View.GONE);
            // Only the temperature poll stops; pending 11 and 12 stay.
            mHandler.removeMessages(Constant.UPDATE_TEMPERATURE);
        }
        // Re-evaluated because hiding the temperature text may leave the status strip with no
        // visible children.
        checkRightIconVisibility();
    }

    @Override
    public void onClick(View view) {
        clearAppFocus();
        int position = -1;
        switch (view.getId()){
            case R.id.home_file_manager_tv:
                position = ConstantXBH.HOME_SIMPLE_FILE_MANAGER_ICON;
                break;
            case R.id.home_ops_tv:
                position = ConstantXBH.HOME_SIMPLE_OPS_ICON;
                break;
            case R.id.home_white_board_tv:
                position = ConstantXBH.HOME_SIMPLE_WHITE_BOARD_ICON;
                break;
            case R.id.home_miracast_tv:
                position = ConstantXBH.HOME_SIMPLE_MIRACAST_ICON;
                break;
            case R.id.home_application_tv:
                position = ConstantXBH.HOME_SIMPLE_APPLICATION_ICON;
                break;
        }
        onHomeAppClick(position);
    }
    /**
     * Making a view unfocusable as well as clearing its focus keeps it from taking focus back
     * until updateSelectedPos enables it again.
     */
    private void clearAppFocus(){
        mTvFileManager.setFocusable(false);
        mTvFileManager.setFocusableInTouchMode(false);
        mTvFileManager.clearFocus();
        mTvOps.setFocusable(false);
        mTvOps.setFocusableInTouchMode(false);
        mTvOps.clearFocus();
        mTvWhiteBoard.setFocusable(false);
        mTvWhiteBoard.setFocusableInTouchMode(false);
        mTvWhiteBoard.clearFocus();
        mTvMiracast.setFocusable(false);
        mTvMiracast.setFocusableInTouchMode(false);
        mTvMiracast.clearFocus();
        mTvApplication.setFocusable(false);
        mTvApplication.setFocusableInTouchMode(false);
        mTvApplication.clearFocus();
    }
    @Override
    public void updateSelectedPos(int position){
        switch (position){
            case ConstantXBH.HOME_SIMPLE_FILE_MANAGER_ICON:
                mTvFileManager.setFocusable(true);
                mTvFileManager.setFocusableInTouchMode(true);
                mTvFileManager.requestFocus();
                break;
            case ConstantXBH.HOME_SIMPLE_OPS_ICON:
                mTvOps.setFocusable(true);
                mTvOps.setFocusableInTouchMode(true);
                mTvOps.requestFocus();
                break;
            case ConstantXBH.HOME_SIMPLE_WHITE_BOARD_ICON:
                mTvWhiteBoard.setFocusable(true);
                mTvWhiteBoard.setFocusableInTouchMode(true);
                mTvWhiteBoard.requestFocus();
                break;
            case ConstantXBH.HOME_SIMPLE_MIRACAST_ICON:
                mTvMiracast.setFocusable(true);
                mTvMiracast.setFocusableInTouchMode(true);
                mTvMiracast.requestFocus();
                break;
            case ConstantXBH.HOME_SIMPLE_APPLICATION_ICON:
                mTvApplication.setFocusable(true);
                mTvApplication.setFocusableInTouchMode(true);
                mTvApplication.requestFocus();
                break;
            default:
                clearAppFocus();
        }
    }

    @Override
    public void onAppSelected(int position) {
        clearAppFocus();
        onHomeAppClick(position);
    }


    /**
     * Ignored when detection is off. Temperatures below TEMPERATURE_THRESHOLD are normal, those
     * from the threshold up to but not including TEMPERATURE_HIGH are mid-high, and
     * TEMPERATURE_HIGH and above are high.
     */
    public void updateTemperature(int temperature) {
        if (!mHomePresenter.getTemperatureDetect()){
            return;
        }
        String temperatureStr = getString(R.string.home_temperature_text, temperature);
        mHomeTemperatureTv.setText(temperatureStr);
        if (temperature >= Constant.TEMPERATURE_THRESHOLD && temperature < Constant.TEMPERATURE_HIGH) {
            mHomeTemperatureTv.setTextColor(ContextCompat.getColor(mContext, R.color.temperature_mid_high));
            // While the countdown dialog is visible the counter is held at its full value, so the
            // wait only starts after the dialog closes.
            if(mTemperatureDialog != null && mTemperatureDialog.isShowing()){
                mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
                Log.d(TAG,"updateTemperature: mTemperatureDialog isShowing");
                return;
            }else if(mTemperatureDialog != null && --mTempDialogInterval > 0){
                Log.d(TAG,"updateTemperature: countdown:"+ mTempDialogInterval);
                return;
            }
            // A new dialog is built each time, with the title, the content and a count of 10.
            mTemperatureDialog = new CountDownDialogYes(mContext
                    , getString(R.string.temperature_title)
                    , getString(R.string.temperature_content)
                    , 10);
            mTemperatureDialog.show();
            // On commit the power-loss state is set to OFF before the device is powered off. A
            // null interface or a remote failure is only printed, and the device then stays on.
            mTemperatureDialog.setCustomOnCommitListener(() -> {
                Log.d(TAG,"env_HighTemperature_protection_Standby >65: powerOff");
                try {
                    BaseApplication.mMiddleWareAidlInterface.getSystemAPI().setOnPowerLossState(EnumSystemPowerLossItem.OFF);
                    BaseApplication.mMiddleWareAidlInterface.powerOff();
                } catch (NullPointerException | RemoteException e) {
                    e.printStackTrace();
                }
            });
            // Cancelling restarts the full wait before the dialog may appear again.
            mTemperatureDialog.setCustomOnCancelListener(()->{
                   mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
            });
        } else if (temperature >= Constant.TEMPERATURE_HIGH) {
            mHomeTemperatureTv.setTextColor(ContextCompat.getColor(mContext, R.color.temperature_high));
            // 255 is treated as a middleware error and only shows a toast; no dialog is opened.
            if (temperature == 255) {
                Toast.makeText(mContext, "Temperature error in platform middleware!", Toast.LENGTH_SHORT).show();
            } else if (this.temperatureDialog == null) {
                this.temperatureDialog = new TemperatureDialog(this.mContext);
                this.temperatureDialog.show();
                this.temperatureDialog.doAction();
            }
        } else {
            // A normal reading resets the wait, so a later rise into the mid-high band shows the
            // countdown dialog after at most one full interval.
            mTempDialogInterval = Constant.UPDATE_TEMPERATURE_DIALOG_INTERVAL;
            mHomeTemperatureTv.setTextColor(ContextCompat.getColor(mContext, R.color.temperature_normal));
        }
    }

    @Override
    public void updateTime() {
        // getTimeType() true selects the 24-hour clock, and the AM/PM label is hidden; otherwise
        // the 12-hour time and its AM/PM label are shown.
        if (DateUtils.getTimeType()) {
            mHomeLeftTimeTv.setText(DateUtils.getTime24(mContext));
            mHomeLeftTimeAmPmTv.setVisibility(View.GONE);
        } else {
            mHomeLeftTimeTv.setText(DateUtils.getTime12(mContext));
            mHomeLeftTimeAmPmTv.setText(DateUtils.getTimeAmPm());
            mHomeLeftTimeAmPmTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateDateAndWeek() {
        mHomeLeftWeekTv.setText(DateUtils.getWeekDay(mContext));
        // getDateType() chooses between the year-first and the month-first date format; the
        // weekday is always set first.
        if (DateUtils.getDateType()) {
            mHomeLeftDateTv.setText(DateUtils.getDateYYYY(mContext));
        } else {
            mHomeLeftDateTv.setText(DateUtils.getDateMM(mContext));
        }
    }

    @Override
    public void updateBlueToothStatus(Boolean isBlueToothOpened) {
        // The Boolean is unboxed here, so a null argument throws a NullPointerException.
        mHomeRightBluetoothIcon.setVisibility(isBlueToothOpened ? View.VISIBLE : View.GONE);
        if(isBlueToothOpened) {
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
        }
        checkRightIconVisibility();
    }


    @Override
    public void updateUsbStatus() {
        // The icon is shown while external storage is present, which is what the USB icon's click
        // into the file manager relies on.
        if (StorageUtil.hasExtendStorage(mContext)) {
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
            mHomeRightUsbIcon.setVisibility(View.VISIBLE);

        } else {
            mHomeRightUsbIcon.setVisibility(View.GONE);
        }
        checkRightIconVisibility();

    }

    @Override
    public void updateMuteStatus() {
        // The volume is read from the volume controller, so this needs initStatusMonitor to have
        // run; a volume of 0 or less counts as muted.
        if(mVolumeStatusController.getCurrentVolume() <= 0){
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
            mHomeRightMuteIcon.setVisibility(View.VISIBLE);
        }else{
            mHomeRightMuteIcon.setVisibility(View.GONE);

        }
        checkRightIconVisibility();
    }

    @Override
    public void updateSilenceMute() {
        // Instead of changing an icon, this injects a mute key event; the icon follows once the
        // volume controller reports the change.
        KeyEventUtil.sendKeyEvent(KeyEvent.KEYCODE_VOLUME_MUTE);
        Log.d(TAG, "sendKeyEvent(KeyEvent.KEYCODE_VOLUME_MUTE)");
    }

    @Override
    public void updateNetworkStatus(int connectedType) {
        LogUtils.d(TAG,"updateNetworkStatus: "+connectedType);
        // Both no-network Wi-Fi states show the no-info icon. The two ethernet states without a
        // usable network and the state with both disabled hide the icon. Ethernet with a working
        // network shows the OK icon.
        switch (connectedType){
            case Constant.DISABLE_ETH_WIFI_IN_NO_NETWORK:
            case Constant.DISABLE_ETH_ENABLE_WIFI_IN_NO_NETWORK: {
                mHomeStatusInfoll.setVisibility(View.VISIBLE);
                mHomeRightNetworkIcon.setVisibility(View.VISIBLE);
                mHomeRightNetworkIcon.setImageResource(R.mipmap.home_wifi_no_info_icon);
                checkRightIconVisibility();
            }
            break;
            case Constant.ENABLE_ETH_NO_LINE_NO_NETWORK: {
                mHomeRightNetworkIcon.setVisibility(View.GONE);
                checkRightIconVisibility();
            }
            break;
            case Constant.ENABLE_ETH_LINE_IN_NO_NETWORK: {
                mHomeRightNetworkIcon.setVisibility(View.GONE);
                checkRightIconVisibility();
            }
            break;
            case Constant.ENABLE_ETH_NO_WIFI_NETWORK_OK: {
                mHomeStatusInfoll.setVisibility(View.VISIBLE);
                mHomeRightNetworkIcon.setVisibility(View.VISIBLE);
                mHomeRightNetworkIcon.setImageResource(R.mipmap.home_network_ok_icon);
                checkRightIconVisibility();
            }
            break;
            case Constant.DISABLE_ETH_WIFI_IN_NETWORK_OK: {
                mHomeStatusInfoll.setVisibility(View.VISIBLE);
                mHomeRightNetworkIcon.setVisibility(View.VISIBLE);
                // Wi-Fi with a working network takes its icon from the current signal level. This
                // case does not call checkRightIconVisibility because it sets the strip visible
                // directly.
                updateWIFIStatus(NetworkUtils.getWifiStatus());
            }
            break;
            case Constant.DISABLE_ETH_DISABLE_WIFI_NO_NETWORK: {
                mHomeRightNetworkIcon.setVisibility(View.GONE);
                checkRightIconVisibility();
            }
            break;
            default: {

            }
            break;
        }
        // Stored even for unknown values that changed nothing above, so the next click on the
        // network icon follows the latest reported status.
        mPreNetworkStatus = connectedType;
    }

    @Override
    public void updateWIFIStatus(int level) {
        // -1 means no signal level is available
        if(level == -1){
            if(mHomeRightNetworkIcon != null) {
                mHomeRightNetworkIcon.setImageResource(R.mipmap.home_wifi_no_info_icon);
            }else{
                Log.d(TAG,"updateWIFIStatus: mHomeRightNetworkIcon is null");
            }
        }else{
            if(mHomeRightNetworkIcon !=null) {
                // The level-background drawable is set first, and setImageLevel then picks which
                // level of it is shown. The null checks cover calls that arrive before initView
                // has bound the icon.
                mHomeRightNetworkIcon.setImageResource(R.drawable.home_wifi_level_bg);
                mHomeRightNetworkIcon.setImageLevel(level);
            }else{
                Log.d(TAG,"updateWIFIStatus: mHomeRightNetworkIcon is null");
            }
        }
    }

    @Override
    public void updateWifiAPStatus(Boolean isWifiApOpen) {
        // As with Bluetooth, the Boolean is unboxed here, so a null argument throws a
        // NullPointerException.
        mHomeRightWifiApIcon.setVisibility(isWifiApOpen ? View.VISIBLE : View.GONE);
        if(isWifiApOpen) {
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
        }
        checkRightIconVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules one prompt refresh after the interval; onPause removes it if the fragment is
        // paused before it runs.
        mHandler.sendEmptyMessageDelayed(Constant.UPDATE_MARQUEE_TEXT,Constant.UPDATE_MARQUEE_TEXT_INTERVAL);
        LogUtils.d(TAG,"onResume: "+this.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks for a garbage collection when the home screen leaves the foreground.
        System.gc();
        LogUtils.d(TAG,"onPause: HomeFragment"+this.toString());
        // The pending prompt refresh is dropped and both marquees are stopped, so nothing scrolls
        // or updates while paused; onResume schedules the refresh again.
        mHandler.removeMessages(Constant.UPDATE_MARQUEE_TEXT);
        mHomeRightTipsTv.stopScroll();
        mHomeRightMainTv.stopScroll();
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        LogUtils.d(TAG,"onLowMemory: HomeFragment"+this.toString());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.d(TAG,"onDestroyView: HomeFragment"+this.toString());
        // Each receiver registered in initStatusMonitor is released here, so no callback can reach
        // views that are being destroyed.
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
        // network loops that would otherwise keep re-posting themselves.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the register call in onActivityCreated; without it the bus would keep holding
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so updatePrompt can touch the banner views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPromptUpdateEvent(PromptUpdateEvent event){
        updatePrompt();
    }


    /**
     * Shows the strip if at least one direct child is visible and hides it with GONE otherwise.
     * For example, when the last visible icon is hidden, the loop finds no visible child and the
     * strip disappears.
     */
    private synchronized void checkRightIconVisibility(){
        boolean needShowStatusIcon = false;
        for(int i= 0; i<mHomeStatusInfoll.getChildCount();i++){
            if(mHomeStatusInfoll.getChildAt(i).getVisibility() == View.VISIBLE){
                needShowStatusIcon = true;
            }
        }
        if(needShowStatusIcon)
            mHomeStatusInfoll.setVisibility(View.VISIBLE);
        else
            mHomeStatusInfoll.setVisibility(View.GONE);
    }



    @Override
    public void setSign() {
        Log.i("测试广播", "setSign:"+systemBack);
        systemBack = true;

    }
}
