/*
 * Runs the launcher's home screen: a two-page ViewPager whose page 0 shows a live source preview
 * and whose page 1 is the app home page, plus D-pad key navigation across the subject's app list.
 * Page selection, home key presses and lifecycle callbacks post delayed messages to mHandler,
 * which pushes them into an RxJava emitter. Its consumer decides whether to restore or clear the
 * preview and whether to mute, using the visible page, the top package and the pause/stop flags. A
 * middleware listener reacts to sources being plugged in or out with dialogs, broadcasts and
 * source jumps, and a bound protect service starts three companion services.
 */
package com.talrarex.aero.launcher.ui.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.aero.launcher.BaseApplication;
import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.base.BaseActivity;
import com.talrarex.aero.launcher.common.constant.Constant;
import com.talrarex.aero.launcher.common.event.RefreshSourceEvent;
import com.talrarex.aero.launcher.common.provider.XBHContentProviderImpl;
import com.talrarex.aero.launcher.common.source.PlatformUtil;
import com.talrarex.aero.launcher.common.source.SourceUtil;
import com.talrarex.aero.launcher.common.utils.CommonUtil;
import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.common.utils.RxSchedulersHelper;
import com.talrarex.aero.launcher.contract.MainContract;
import com.talrarex.aero.launcher.contract.OnSubjectChangedCallBack;
import com.talrarex.aero.launcher.helper.MiddleWareManager;
import com.talrarex.aero.launcher.helper.SourceHelperImpl;
import com.talrarex.aero.launcher.presenter.MainPresenter;
import com.talrarex.aero.launcher.presenter.view.HomeStatusView;
import com.talrarex.aero.launcher.presenter.view.SourceView;
import com.talrarex.aero.launcher.presenter.view.WallPaperStatusView;
import com.talrarex.aero.launcher.receiver.HomeKeyDownReceiver;
import com.talrarex.aero.launcher.receiver.SourcePluginReceiver;
import com.talrarex.aero.launcher.receiver.WallpaperChangedController;
import com.talrarex.aero.launcher.ui.adapter.HomeViewPagerAdapter;
import com.talrarex.aero.launcher.ui.widget.dialog.CountDownDialog;
import com.talrarex.aero.launcher.ui.widget.dialog.CountDownDialogYes;
import com.talrarex.navisetting.IProtectAidlInterface;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import xbh.platform.middleware.callback.ISourcePlugInOrOutListener;
import xbh.platform.middleware.enums.EnumSourceItem;

public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.IMainView,
        OnSubjectChangedCallBack {

    private static final String TAG = "MainActivity";
    /**
     * Page indices that double as mHandler message codes: 0 is the source page (isSourcePage,
     * labelled SOURCE_FRAGMENT in logs) and 1 is the home page (isHomePage).
     */
    private static final int FORM_OTHER_PAGE = 0;
    private static final int FORM_SCROLL_PAGE = 1;
    /**
     * Broadcast by sourcePlugin on every plug-in, before any dialog or jump is decided.
     */
    private static final String SOURCE_PLUGIN_OR_OUT_ACTION = "android.intent.action.SourceStub.SourcePlugInOrOut";
    private static final String EXTRA_SHOW = "show";
    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    private Unbinder unbinder;
    private HomeViewPagerAdapter mHomeViewPagerAdapter;
    private HomeKeyDownReceiver mHomeKeyDownReceiver;
    private SourcePluginReceiver sourceChangeReceiver;
    private WallpaperChangedController mWallpaperChangedController;
    /**
     * Set when initRxDebounce subscribes; mHandler feeds page message codes into it, so it exists
     * only if initViewPagerAction ran.
     */
    private ObservableEmitter<Integer> actionEmitter;
    private Disposable actionSubscribe;
    /**
     * Kept apart from the page codes 0 and 1, so handleMessage can route it to startService
     * instead of the emitter.
     */
    private static final int MSG_START_SERVICE = 11;

    /**
     * Codes of the current subject's home apps; the up/down keys cycle an index through this
     * array.
     */
    private Integer[] homeApps;
    private HomeStatusView mHomeStatusView;
    private int subject = 0;
    public boolean isFirstInit = true;
    /**
     * Cleared after the first page message is handled, so only the first swipe to the source page
     * waits 350 ms instead of 200 ms.
     */
    public boolean isFirstSwitchSource = true;

    public static final String ACTION_SOURCE_NO_SIGNAL = "xbh.intent.action.ACTION_SOURCE_NO_SIGNAL_HASSHOWING";

    /**
     * Static and updated in onPageSelected; a value other than 0 makes resume, pause and dragging
     * clear the source preview.
     */
    public static int currentPage = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_START_SERVICE){
                startService();
                return;
            }
            // Page messages can still arrive after the view binding is gone; in that case they are
            // dropped.
            if (mViewPager == null) {
                return;
            }
            actionEmitter.onNext(msg.what);
        }
    };
    private SourceView mSourceView;
    /**
     * Set by onPause/onStop and reset by the consumer once the launcher is back on the source
     * page; both true means the activity really went to the background, which selects the longer
     * resume delay and a preview restore.
     */
    private boolean isExecuteOnStop = false;
    private boolean isExecuteOnPause = false;
    private CountDownDialog mSourceSwitchDialog;
    /**
     * Holds the plugged source's enum ordinal; it is mapped to a platform id only when jumping.
     */
    private int mCurrentSourceId;
    /**
     * Used only for the delayed plug-in reaction, so sourcePlugin can clear its pending work
     * without touching mHandler's page messages.
     */
    private Handler delayHandler = new Handler(Looper.getMainLooper());
    private CountDownDialogYes countDownDialogYes;

    /**
     * On connect, the protect service's name is read just for the log, and the companion services
     * are started 500 ms later. On disconnect the service is bound again, so the binding is
     * re-established whenever the service dies.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            String protectServiceName = null;
            try {
                protectServiceName = IProtectAidlInterface.Stub.asInterface(service).getServiceName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Log.d(TAG,"--------test-------- onServiceConnected: name = " + protectServiceName);
            mHandler.sendEmptyMessageDelayed(MSG_START_SERVICE,500);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG,"--------test-------- onServiceDisconnected: ");
            bindService();
        }
    };

    @Override
    public MainPresenter setPresenter() {
        return new MainPresenter(this);
    }

    /**
     * The implicit intent is limited to one package by setPackage; BIND_AUTO_CREATE creates the
     * service if it is not running.
     */
    private void bindService(){
        Intent intent = new Intent();
        intent.setPackage("com.talrarex.navisetting");
        intent.setAction("com.talrarex.navisetting.PROTECT");
        bindService(intent,connection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService(){
        unbindService(connection);
    }

    /**
     * Starts three services by explicit component name, two from the protect service's package and
     * one float service. It is run only from MSG_START_SERVICE after a connection.
     */
    private void startService(){
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.talrarex.navisetting", "com.talrarex.navisetting.appstart.service.ProtectService"));
        startService(intent);

        Intent navigationBarIntent = new Intent();
        navigationBarIntent.setComponent(new ComponentName("com.talrarex.navisetting", "com.talrarex.navisetting.appstart.service.NavigationBarService"));
        startService(navigationBarIntent);

        Intent floatIntent =  new Intent();
        floatIntent.setComponent(new ComponentName("com.talrarex.suspendedball", "com.talrarex.suspendedball.FloatService"));
        startService(floatIntent);
        Log.d(TAG,"--------test-------- startService ");
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Log.d(TAG, "==========init:========");
        // Binding must come first, because mViewPager is used a few lines below.
        unbinder = ButterKnife.bind(this);
        mPresenter.registSubjectReceiver(this);
        mPresenter.setOnSubjectChangedCallBack(this);
        sourceChangeReceiver = new SourcePluginReceiver(this);
        mWallpaperChangedController = new WallpaperChangedController(this);
        mHomeKeyDownReceiver = new HomeKeyDownReceiver(this);
        mHomeViewPagerAdapter = new HomeViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mHomeViewPagerAdapter);
        // The subject comes from the "subject_type" system setting, falling back to the
        // persist.sys.defsubject property and then to 1.
        subject = SystemProperties.getInt("persist.sys.defsubject", 1);
        int subjectType = Settings.System.getInt(getContentResolver(), "subject_type", subject);
        // homeApps must be filled before any D-pad key arrives, since onKeyDown indexes it without
        // a null check.
        homeApps = mPresenter.getSubjectAppList(subjectType);
        mPresenter.getMainFragments(subjectType);
        // Page listeners, the Rx pipeline and the initial move to the home page are set up only
        // when the pager does not have exactly one child.
        if (mViewPager.getChildCount() != 1) {
            initViewPagerAction();
        }
        // The page is switched before the message is sent. onPageSelected clears the pending page
        // messages, so sending first would lose the message.
        mHomeKeyDownReceiver.registerHomeKeyReceiver(() -> {
            if (mViewPager.getCurrentItem() != FORM_SCROLL_PAGE) {
                mViewPager.setCurrentItem(FORM_SCROLL_PAGE);
                Log.d(TAG, "send Message form HomeKey");
                mHandler.sendEmptyMessageDelayed(FORM_SCROLL_PAGE, 200);
            }
        });
        initSourceSwitchDialog();
        // The plug-in/out listener is registered from a background thread after 400 ms, unless
        // the activity is destroyed by then. If the middleware interface is still null, the
        // exception is printed and there is no retry.
        new Thread(() -> {
            try {
                Thread.sleep(400L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isDestroyed()) {
                initSourceSwitchListener();
            }
        }).start();
        // Binding here starts the chain connect, delayed MSG_START_SERVICE, startService.
        bindService();
    }

    private void initViewPagerAction() {
        initRxDebounce();
        // Ties page changes to the native source window: the source page mutes and enables dual
        // display, and the home page does the reverse.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dropping queued page messages makes only the latest selection's message reach
                // the consumer.
                mHandler.removeMessages(FORM_OTHER_PAGE);
                mHandler.removeMessages(FORM_SCROLL_PAGE);
                currentPage = position;
                if (position == 0) {
                    SourceUtil.enableMute();
                    HitvManager.getInstance().getSourceManager().enableDualDisplay(true);
                    // Flowable.delay emits on a computation thread, so the preview call is posted
                    // back to the UI thread.
                    Flowable.empty().delay(100, TimeUnit.MILLISECONDS).doOnComplete(() -> {
                        runOnUiThread(() -> mSourceView.restoreLastPreview());
                    }).subscribe();
                    Log.d(TAG, "send Message FORM_SCROLL_PAGE onPageSelected:0 ");
                    // For example, the first swipe to the source page sends FORM_SCROLL_PAGE after
                    // 350 ms; later swipes send it after 200 ms.
                    mHandler.sendEmptyMessageDelayed(FORM_SCROLL_PAGE, isFirstSwitchSource ? 350 : 200);
                } else {
                    Log.d(TAG, "send Message FORM_SCROLL_PAGE onPageSelected:1");
                    // The home page sends its message after 50 ms, and the preview is cleared 20
                    // ms later on the UI thread.
                    mHandler.sendEmptyMessageDelayed(FORM_SCROLL_PAGE, 50);
                    Flowable.empty().delay(20, TimeUnit.MILLISECONDS).doOnComplete(() -> {
                        runOnUiThread(() -> mSourceView.ClearLastPreview());
                    }).subscribe();
                    HitvManager.getInstance().getSourceManager().enableDualDisplay(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // Starting a drag clears the preview unless the source page is the current
                        // one.
                        if (mSourceView != null&currentPage!=0) {
                            mSourceView.ClearLastPreview();
                        }
                        break;
                    // SETTLING has no break and falls through to IDLE, so both states set the
                    // small-window flag from the current item: true on the source page, false on
                    // the home page.
                    case ViewPager.SCROLL_STATE_SETTLING:

                    case ViewPager.SCROLL_STATE_IDLE:
                        int currentItem = mViewPager.getCurrentItem();
                        if (currentItem == FORM_SCROLL_PAGE) {
                            SourceUtil.isSmallWindowSourceInput = (false);
                        } else if (currentItem == FORM_OTHER_PAGE) {
                            SourceUtil.isSmallWindowSourceInput = (true);
                        }
                        break;
                }
            }
        });
        // The activity always opens on the home page. This triggers onPageSelected(1) only if the
        // current item changes.
        mViewPager.setCurrentItem(FORM_SCROLL_PAGE);
    }

    @Override
    public void subjectChanged(int subject) {
        // Resetting position to 0 preselects the first app of the new subject's list on the next
        // D-pad move.
        position = 0;
        homeApps = mPresenter.getSubjectAppList(subject);
        mPresenter.getMainFragments(subject);
    }


    private void initRxDebounce() {
        // subscribeOn only moves the create lambda, which stores the emitter, onto an io thread.
        // Each onNext from mHandler runs the consumer on the thread that called it.
        actionSubscribe = Observable.<Integer>create(emitter -> actionEmitter = emitter)
                .subscribeOn(Schedulers.io())
                .subscribe((Integer msg) -> {
                    String topPackageName;
                    int currentItem = mViewPager.getCurrentItem();
                    topPackageName = CommonUtil.getTopPackageName(MainActivity.this);
                    Log.d(TAG, "initRxDebounce: " + topPackageName);
                    // Calls jumpToAndroid when the TV UI package is not on top and either the
                    // activity has stopped or the home page is showing.
                    if (!topPackageName.equals("com.selnelor.tvui") && (isExecuteOnStop||currentItem==FORM_SCROLL_PAGE)) {
                        Log.d(TAG, "handleMessage: jumpToAndroid");
                        mSourceView.jumpToAndroid();
                    }
                    boolean isLauncher = "com.talrarex.aero.launcher".equals(topPackageName);
                    // Any foreground package other than this launcher unmutes, before the
                    // per-message handling below.
                    if (!isLauncher) {
                        SourceUtil.disableMute();
                    }
                    String strMsg = msg == FORM_OTHER_PAGE ? "FORM_OTHER_PAGE" : "FORM_SCROLL_PAGE";
                    String isLauncherStr = "isLauncher:" + isLauncher;
                    String currentItemStr = (currentItem == FORM_OTHER_PAGE ? "SOURCE_FRAGMENT" : "HOME_FRAGMENT");
                    LogUtils.d(TAG, "handleMessage: " + strMsg + " " + isLauncherStr + " " + currentItemStr);
                    // FORM_OTHER_PAGE comes from onResume/onStop; FORM_SCROLL_PAGE comes from page
                    // selection and the home key.
                    switch (msg) {
                        case FORM_OTHER_PAGE:
                            if (currentItem == FORM_OTHER_PAGE) {
                                if (isLauncher) {
                                    // The preview is restored only when both onPause and onStop
                                    // ran, that is, on a return from another app, not after a
                                    // brief pause.
                                    if (isExecuteOnStop&&isExecuteOnPause) {
                                        runOnUiThread(() -> {
                                            Log.d(TAG, "handleMessage:restoreLastPreview FORM_OTHER_PAGE");
                                            mSourceView.restoreLastPreview();
                                        });
                                    }
                                    // The flags are reset only when the launcher is on top with
                                    // the source page showing; otherwise they stay set for the
                                    // next message.
                                    isExecuteOnStop = false;
                                    isExecuteOnPause = false;
                                }
                            } else {
                                SourceUtil.disableMute();
                                Log.d(TAG, "handleMessage: FORM_OTHER_PAGE disableMute");
                            }
                            break;
                        case FORM_SCROLL_PAGE:
                            // Arriving on the source page restores the preview and mutes; arriving
                            // on the home page unmutes.
                            if (currentItem == FORM_OTHER_PAGE) {
                                runOnUiThread(() -> {
                                    Log.d(TAG, "handleMessage:restoreLastPreview FORM_SCROLL_PAGE");
                                    mSourceView.restoreLastPreview();
                                });
                                SourceUtil.enableMute();
                            } else {
                                SourceUtil.disableMute();
                                Log.d(TAG, "handleMessage: FORM_SCROLL_PAGE disableMute");
                            }
                            break;
                        default:
                            break;
                    }
                    isFirstSwitchSource = false;
                }, Throwable::printStackTrace);
    }


    private void initSourceSwitchDialog() {
        mSourceSwitchDialog = new CountDownDialog(this);
        mSourceSwitchDialog.setTitle(getResources().getString(R.string.setting_system_dialog_title));
        // The count of 10 is used for both dialogs; the yes dialog gets 10 through its constructor
        // and showDialog.
        mSourceSwitchDialog.setTime(10);
        // Committing jumps to the last plugged source, mapping the stored ordinal to the platform
        // id at that moment.
        mSourceSwitchDialog.setCustomOnCommitListener(() -> SourceUtil.jumpToSourceChannel(MainActivity.this,
                SourceUtil.mapHippoSourceId2PlatfromID(mCurrentSourceId)));
        countDownDialogYes = new CountDownDialogYes(this,getResources().getString(R.string.setting_system_dialog_title), getResources().getString(R.string.source_tips_no_plug_in_text_title), 10);
        countDownDialogYes.setCustomOnCommitListener(new CountDownDialogYes.CustomOnCommitListener() {
            @Override
            public void onCommit() {
                try {
                    // The yes dialog's commit switches to the media source; a missing middleware
                    // interface is only printed.
                    BaseApplication.mMiddleWareAidlInterface.changeToSource(PlatformUtil.SOURCE_MEDIA);
                } catch (NullPointerException | RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reacts to middleware notifications of sources being plugged in or removed; UI work is posted
     * to the main thread or to delayHandler.
     */
    private ISourcePlugInOrOutListener.Stub mListener = new ISourcePlugInOrOutListener.Stub() {
        @Override
        public void sourcePlugout(final EnumSourceItem source) {
            try {
                List<String> sourceList = SourceHelperImpl.getInstance().getAvailableSourceList();
                // Acts only when no source is left; removing one of several sources does nothing.
                if (sourceList == null || sourceList.size() == 0) {
                    if(mSourceSwitchDialog!=null && mSourceSwitchDialog.isShowing()){
                        mSourceSwitchDialog.dismiss();
                    }
                    // If media is already the current source, nothing more is done: no broadcast
                    // and no dialog.
                    if(BaseApplication.mMiddleWareAidlInterface.getCurSourceId() == PlatformUtil.SOURCE_MEDIA){
                        return;
                    }
                    // The yes dialog is dismissed and shown again, so its count restarts at 10 on
                    // each removal.
                    runOnUiThread(() -> {
                        Intent intentSource = new Intent(ACTION_SOURCE_NO_SIGNAL);
                        MainActivity.this.sendBroadcast(intentSource);
                        if (countDownDialogYes != null && countDownDialogYes.isShowing()) {
                            countDownDialogYes.dismissDialog();
                        }
                        if (countDownDialogYes != null) {
                            countDownDialogYes.showDialog(10);
                        }
                        EventBus.getDefault().post(new RefreshSourceEvent(false));
                    });
                }
            } catch (NullPointerException | RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void sourcePlugin(final EnumSourceItem source) {
            Intent intent = new Intent(SOURCE_PLUGIN_OR_OUT_ACTION);
            MainActivity.this.sendBroadcast(intent);
            if (countDownDialogYes != null && countDownDialogYes.isShowing()) {
                countDownDialogYes.dismissDialog();
            }
            Log.i(TAG, "sourcePlugin...");
            // Clears any pending plug-in reaction, so a burst of plug-ins acts only on the last
            // one.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(() -> {
                // Skipped when the TV UI package is on top and already shows this source; the
                // refresh event is not posted then.
                if (CommonUtil.getTopPackageName(MainActivity.this).equals("com.selnelor.tvui") &&
                        MiddleWareManager.getInstance().getCurSourceId()==SourceUtil.mapHippoSourceId2PlatfromID(source.ordinal())) {
                    return;
                }
                try {
                    boolean allow_Jump_to_Source = XBHContentProviderImpl.getAutoChangeSourceEnable(MainActivity.this);
                    // For example, an OPS plug-in waits 1000 ms, any other source 0 ms, and then
                    // either shows the countdown dialog or jumps straight away, depending on the
                    // auto-change setting.
                    mCurrentSourceId = source.ordinal();
                    if (!allow_Jump_to_Source) {
                        // A dialog that is already showing is dismissed first, then refilled with
                        // the new source name and shown again.
                        if (mSourceSwitchDialog == null) {
                            initSourceSwitchDialog();
                        } else {
                            mSourceSwitchDialog.dismiss();
                        }
                        mSourceSwitchDialog.setContentStr(String.format(getResources().getString(R.string.setting_source_dialog_content), source.toString()));
                        mSourceSwitchDialog.show();
                    } else {
                        SourceUtil.jumpToSourceChannel(MainActivity.this, SourceUtil.mapHippoSourceId2PlatfromID(mCurrentSourceId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted even if the block above threw, so source lists refresh on every handled
                // plug-in.
                EventBus.getDefault().post(new RefreshSourceEvent(true));
            }, source.ordinal() == EnumSourceItem.OPS.ordinal() ? 1000 : 0);
        }
    };

    /**
     * Runs once, from the delayed thread in init.
     */
    private void initSourceSwitchListener() {
        try {
            BaseApplication.mMiddleWareAidlInterface.getSourceAPI().registerSourcePlugInOrOutListener(
                    mListener
            );
        } catch (NullPointerException | RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateViewPagerAdapter(List<Fragment> data) {
        // The fragments are handed to the adapter, and then scanned for the roles other parts of
        // the activity depend on.
        mHomeViewPagerAdapter.setFragments(data);
        List<WallPaperStatusView> views = new ArrayList<>();
        for (Fragment fragment : data) {
            if (fragment instanceof WallPaperStatusView) {
                views.add((WallPaperStatusView) fragment);
            }
            // If several fragments match, the last one wins. If none does, the earlier
            // mSourceView/mHomeStatusView stays.
            if (fragment instanceof SourceView) {
                mSourceView = (SourceView) fragment;
            }
            if (fragment instanceof HomeStatusView) {
                mHomeStatusView = (HomeStatusView) fragment;
            }
        }
        // Hands the receivers the latest views; onDestroy tears these receivers down.
        sourceChangeReceiver.setSourceView(mSourceView);
        mWallpaperChangedController.setWallPaperStatusView(views);
        LogUtils.d(TAG, "updateViewPagerAdapter: " + views.toString());
    }

    /**
     * Selected index into homeApps; -1 means nothing is selected, so ENTER opens nothing.
     */
    int position = -1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back clears the home selection but is not consumed here; onBackPressed then does
        // nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            android.util.Log.d(TAG, "onKeyDown: KEYCODE_DPAD_RIGHT");
            if (mHomeStatusView != null)
                mHomeStatusView.updateSelectedPos(Constant.HOME_NONE_ICON);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            android.util.Log.d(TAG, "onKeyDown: KEYCODE_DPAD_UP");
            // Up moves forward and wraps: with 3 apps, -1 goes to 0 and 2 goes to 0.
            if (position >= homeApps.length - 1) {
                position = 0;
            } else {
                position++;
            }
            if (mHomeStatusView != null)
                mHomeStatusView.updateSelectedPos(homeApps[position]);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            android.util.Log.d(TAG, "onKeyDown: KEYCODE_DPAD_DOWN");
            // Down moves backward and wraps: with 3 apps, -1 or 0 goes to 2.
            if (position <= 0) {
                position = homeApps.length - 1;
            } else {
                position--;
            }
            if (mHomeStatusView != null)
                mHomeStatusView.updateSelectedPos(homeApps[position]);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // ENTER and DPAD_CENTER are always consumed, but they open an app only when an index is
            // selected and the home page is showing.
            if (position >= 0 && position <= homeApps.length - 1) {
                android.util.Log.d(TAG, "onKeyDown: KEYCODE_ENTER");
                if (mHomeStatusView != null && isHomePage())
                    mHomeStatusView.onAppSelected(homeApps[position]);
                android.util.Log.d(TAG, "onKeyDown: " + homeApps[position]);
            }
            return true;
        }
        // Keys not handled above get the default handling of the superclass.
        return super.onKeyDown(keyCode, event);
    }


    public boolean isSourcePage() {
        return mViewPager.getCurrentItem() == 0;
    }
    public boolean isHomePage(){
        return mViewPager.getCurrentItem() == 1;
    }

    /**
     * The body is empty, so Back never finishes the launcher.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resuming away from the source page drops the preview first.
        if (mSourceView != null&currentPage!=0) {
            mSourceView.ClearLastPreview();
        }
        // For example, a return after onPause and onStop waits 1000 ms before FORM_OTHER_PAGE; a
        // resume without a prior stop waits 50 ms.
        long delay = isExecuteOnStop&&isExecuteOnPause ? 1000 : 50;
        Log.d(TAG, "==========onResume:=========send msg delayed " + delay + " ， mHandler = " + mHandler);
        // Pending page messages are removed first, so only this resume message is left to run.
        mHandler.removeMessages(FORM_OTHER_PAGE);
        mHandler.removeMessages(FORM_SCROLL_PAGE);
        mHandler.sendEmptyMessageDelayed(FORM_OTHER_PAGE, delay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "==========onPause:========");
        if (mSourceView != null&currentPage!=0) {
            mSourceView.ClearLastPreview();
        }
        // Only the flag is set here; the consumer reads it and resets it.
        isExecuteOnPause = true;

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "==========onStop:========= send msg delay 100ms");
        // After 100 ms the consumer sees the stopped state and can call jumpToAndroid even on the
        // source page.
        isExecuteOnStop = true;
        mHandler.removeMessages(FORM_OTHER_PAGE);
        mHandler.removeMessages(FORM_SCROLL_PAGE);
        mHandler.sendEmptyMessageDelayed(FORM_OTHER_PAGE, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "==========onDestroy:==========");
        unbinder.unbind();

        // Queued messages are removed before the handler reference is cleared, so none of them is
        // delivered afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        RxSchedulersHelper.rxDispose(actionSubscribe);
        mHomeKeyDownReceiver.unregisterHomeKeyReceiver();
        sourceChangeReceiver.destroyBroadCast();
        mWallpaperChangedController.destroyBroadCast();
        mPresenter.unregistSubjectReceiver(this);
        delayHandler.removeCallbacksAndMessages(null);
        delayHandler = null;

        // Unregisters the same listener instance that initSourceSwitchListener registered; a null
        // middleware interface is only printed.
        try {
            BaseApplication.mMiddleWareAidlInterface.getSourceAPI().unregisterSourcePlugInOrOutListener(
                    mListener
            );
        } catch (NullPointerException | RemoteException e) {
            e.printStackTrace();
        }
        // Unbinding last releases the protect service connection made in init.
        unbindService();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // recreate() runs onDestroy and a fresh init, so receivers, the listener and the service
        // binding are all set up again.
        recreate();
        Log.d(TAG, "==========onConfigurationChanged:==========");
    }
}
