/*
 * Shows the launcher's input-source page: a horizontal list of sources, a small SurfaceView
 * preview of the chosen one, and a hint panel when nothing is plugged in. Picking an item,
 * resuming the page and restoreLastPreview all route the hardware first when needed, select the
 * mapped source through HitvManager's source manager, attach the preview holder, and repeat that
 * select about 1000 ms later on the main thread. updateSourceListLayout takes a SourceBean list
 * and either keeps the selection, moves it to the first item, or shows the no-signal panel.
 * lastSourceId is the state that every switch, restore and clear path reads and writes. EventBus
 * refresh events and onSourceChange ask the presenter for the available list again.
 */
package com.talrarex.aero.launcher.ui.fragment;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selnelor.android.tvapi.HitvManager;
import com.talrarex.aero.launcher.BaseApplication;
import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.base.BaseFragment;
import com.talrarex.aero.launcher.common.bean.SourceBean;
import com.talrarex.aero.launcher.common.event.RefreshSourceEvent;
import com.talrarex.aero.launcher.common.provider.XBHContentProviderImpl;
import com.talrarex.aero.launcher.common.source.PlatformUtil;
import com.talrarex.aero.launcher.common.source.SourceManagerInterface;
import com.talrarex.aero.launcher.common.source.SourceUtil;
import com.talrarex.aero.launcher.common.utils.CommonUtil;
import com.talrarex.aero.launcher.common.utils.RenderScriptGaussianBlur;
import com.talrarex.aero.launcher.contract.SourceContract;
import com.talrarex.aero.launcher.helper.MiddleWareManager;
import com.talrarex.aero.launcher.helper.SourceHelperImpl;
import com.talrarex.aero.launcher.presenter.SourcePresenter;
import com.talrarex.aero.launcher.presenter.view.SourceView;
import com.talrarex.aero.launcher.presenter.view.WallPaperStatusView;
import com.talrarex.aero.launcher.ui.activity.MainActivity;
import com.talrarex.aero.launcher.ui.adapter.SourceListAdapter;
import com.talrarex.aero.launcher.ui.widget.dialog.CountDownDialogYes;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 信号源 Fragment
 */
public class SourceFragment extends BaseFragment<SourcePresenter> implements SourceContract.ISourceView, WallPaperStatusView, SourceView {
    private static final String TAG = "SourceFragment";
    private final static String SOURCE_PLUGIN_OR_OUT_ACTION = "android.intent.action.SourceStub.SourcePlugInOrOut";

    @BindView(R.id.source_list_rv)
    RecyclerView sourceListRv;
    @BindView(R.id.source_no_plug_tips)
    TextView sourceNoPlugTips;
    @BindView(R.id.source_tips_plug_in_title)
    TextView sourceTipsPlugInTitle;
    @BindView(R.id.minvideo)
    SurfaceView sourceChannelPreviewSv;
    @BindView(R.id.source_tips_rl)
    RelativeLayout sourceTipsRl;
    @BindView(R.id.source_gaussian_blur_bg)
    ImageView sourceGaussianBlurBg;
    @BindView(R.id.source_channel_item_limit_line)
    View sourceChannelItemLimitLine;

    private SourcePresenter mSourcePresenter;
    /**
     * Built in onCreateView; its commit listener asks the middleware binder to change to
     * SOURCE_MEDIA.
     */
    private CountDownDialogYes countDownDialogYes; //通用提示框

    private SourceListAdapter sourceListAdapter;
    /**
     * Platform id of the source last chosen or restored; 13 is the start value, which onResume
     * treats as nothing chosen yet. The delayed select blocks read this field when they fire, not
     * when they are scheduled, so a later write changes which source they select.
     */
    private int lastSourceId = 13;
    private SurfaceHolder mHolder;//画图面板
    Unbinder unbinder;

    /**
     * One worker thread, so queued jumps run one at a time in submission order, off the main
     * thread; shut down in onDestroy.
     */
    ExecutorService mThreadPool = Executors.newFixedThreadPool(1);

    /**
     * SurfaceView回调
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "===surfaceDestroyed===");
            // Boolean.valueOf is true only for the text "true" in any case, so an unset property
            // or any other value counts as false and clears the preview.
            boolean tvplayerShown = Boolean.valueOf(SystemProperties.get("sys.tvplayer.shown"));
            if (!tvplayerShown) {
                ClearLastPreview();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(TAG, "surfaceChanged: format " + format + " width " + width + " height " + height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A NullPointerException here is only printed, so the scaling step below still runs.
            try {
                HitvManager.getInstance().getSourceManager().setVideoDisplay(holder);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // The cast requires the host to be MainActivity; the surface is scaled to the small
            // window only while that activity reports the source page as current.
            if (((MainActivity) mContext).isSourcePage()) {
                mPresenter.scaleSurfaceView(sourceChannelPreviewSv);//适配小窗口大小
            }
        }
    };

    /**
     * Starts true and only onResume sets it false, so the fetch-and-restore block in onResume runs
     * at most once per fragment instance.
     */
    private boolean isDestroyed = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_source, container, false);
        //注册EventBus
        EventBus.getDefault().register(this);
        // Registration here pairs with the unregister in onDestroyView, so a recreated view
        // registers again without a double registration.
        unbinder = ButterKnife.bind(this, view);

        countDownDialogYes = new CountDownDialogYes(getContext(),
                getContext().getResources().getString(R.string.setting_system_dialog_title),
                getContext().getResources().getString(R.string.source_tips_no_plug_in_text_title), 10);
        countDownDialogYes.setCustomOnCommitListener(new CountDownDialogYes.CustomOnCommitListener() {
            @Override
            public void onCommit() {
                try {
                    // A null middleware binder and a failed remote call are both caught and only
                    // printed.
                    BaseApplication.mMiddleWareAidlInterface.changeToSource(PlatformUtil.SOURCE_MEDIA);
                } catch (NullPointerException | RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    @Override
    public SourcePresenter setPresenter() {
        return new SourcePresenter(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // This field gets its own presenter from setPresenter; the methods below call mPresenter
        // instead.
        mSourcePresenter = setPresenter();

        updateGaussianBlur();

        //信号列表
        sourceListRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        sourceListAdapter = new SourceListAdapter(mContext);
        sourceListRv.setAdapter(sourceListAdapter);

        // The listener hides the hint panel, stores the id, routes DP, HDMI1 or HDMI2 first, then
        // selects the mapped source and attaches the preview holder.
        sourceListAdapter.setOnSourceChannelSelectedListener((sourceBean -> {
            isShowNoSign(false);
            lastSourceId = sourceBean.getIndex();
            // DP needs prepareDPInputsource's GPIO and USB routing before the source is selected.
            if (lastSourceId == PlatformUtil.SOURCE_DP) {
                prepareDPInputsource();
            }
            if (lastSourceId == PlatformUtil.SOURCE_HDMI1) {
                SourceUtil.changeSw0ToHDMI1();
            }
            if (lastSourceId == PlatformUtil.SOURCE_HDMI2) {
                SourceUtil.changeSw0ToHDMI2();
            }
            HitvManager.getInstance().getSourceManager().selectSource(
                    SourceUtil.mapPlatform2HippoSourceId(lastSourceId), 0);
            HitvManager.getInstance().getSourceManager().setVideoDisplay(mHolder);

            // Flowable.empty() completes right after the delay, so doOnComplete runs once on the
            // main thread about 1000 ms later and repeats the select and attach for the current
            // lastSourceId.
            Flowable.empty()
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        HitvManager.getInstance().getSourceManager().selectSource(
                                SourceUtil.mapPlatform2HippoSourceId(lastSourceId), 0);
                        HitvManager.getInstance().getSourceManager().setVideoDisplay(mHolder);
                    }).subscribe();
        }));

        sourceChannelPreviewSv.setOnClickListener((view) -> {
            Log.d(TAG, "sourceChannelPreviewSv: OnClickListener " + lastSourceId);
            // Tapping the preview opens the full-screen source for any id except SOURCE_MEDIA.
            if (lastSourceId != PlatformUtil.SOURCE_MEDIA) {
                SourceUtil.jumpToSourceChannel(getActivity(), lastSourceId);
            }
        });

        mHolder = sourceChannelPreviewSv.getHolder();//获得画布对象，开始对画布进行编辑
        mHolder.setFormat(PixelFormat.TRANSPARENT);//设置背景透明
        // The callback attaches video output to this holder each time the surface is created; the
        // select calls in the listener also pass mHolder, which is set by the time a user can pick
        // an item.
        mHolder.addCallback(callback);
        mHolder.setKeepScreenOn(true);
        SourceManagerInterface.setSourceHolder();

        new Thread(() -> {
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void updateGaussianBlur() {
        // The null check skips the update when the views are unbound, since unbind sets
        // sourceGaussianBlurBg to null.
        RenderScriptGaussianBlur instance = RenderScriptGaussianBlur.getInstance(mContext);
        if (sourceGaussianBlurBg != null) {
            sourceGaussianBlurBg.setImageBitmap(instance.getGaussianBlurFullWallpaper());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume isDestroyed: " + isDestroyed);
        // Besides the first-resume rule, the block also requires the source page to be showing;
        // later resumes leave the preview alone.
        if (isDestroyed && ((MainActivity) mContext).isSourcePage()) {
            Log.d(TAG, "onResume getAvailSourceList:jumpSmallPreviewMode, lastSourceId : " + lastSourceId);
            isDestroyed = false;
            mPresenter.getAvailSourceList();
            // With the id still at 13, the first list item is selected, and only while
            // MainActivity.isFirstInit is true, which is then cleared. Any other id is restored
            // after 1000 ms and then muted.
            if (lastSourceId == 13) {
                if (((MainActivity) mContext).isFirstInit) {
                    sourceListAdapter.changeToFirstItem();
                    ((MainActivity) mContext).isFirstInit = false;
                }
            } else {
                if (lastSourceId == PlatformUtil.SOURCE_DP) {
                    prepareDPInputsource();
                }
                // The list highlight moves at once, while the hardware select waits for the
                // delayed block.
                sourceListAdapter.setCurrentSelectedItem(lastSourceId);
                Flowable.empty()
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> {
                            HitvManager.getInstance().getSourceManager().selectSource(
                                    SourceUtil.mapPlatform2HippoSourceId(lastSourceId), 0);
                            HitvManager.getInstance().getSourceManager().setVideoDisplay(mHolder);
                            SourceUtil.enableMute();
                        }).subscribe();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "==========onPause:========");
    }

    @Override
    public void updateSourceListLayout(List<SourceBean> datas) {
        // A null or empty list clears item states and swaps the list and preview for the no-signal
        // panel.
        if (datas == null || datas.isEmpty()) {
            sourceListAdapter.restoreEmptyStatus();//其他 item 状态清空
            isShowNoSign(true);
        } else {
            isShowNoSign(false);
            sourceListAdapter.setDatas(datas);
            // The limit line shows only above 12 sources: 13 items make it visible, 12 hide it.
            sourceChannelItemLimitLine.setVisibility(datas.size() > 12 ? View.VISIBLE : View.GONE);

            // The helper keeps ids as strings, so lastSourceId is converted before the lookup. If
            // the last source is gone, the first item's id is only stored when another app is on
            // top; inside the launcher the first item is selected instead. If it is still there,
            // only the highlight is refreshed.
            if (!SourceHelperImpl.getInstance().getAvailableSourceList().contains(String.valueOf(lastSourceId))) {
                if (!"com.talrarex.aero.launcher".equals(CommonUtil.getTopPackageName(mContext))) { //当前不在launcher，即在 TvPlayer
                    //do not jump
                    lastSourceId = datas.get(0).getIndex();
                    Log.d(TAG, "updateSourceList sourceChanged, in TvPlayer or not in launcher ,do not change to source, just save id:" + lastSourceId);
                } else if (sourceListAdapter != null) {
                    Log.d(TAG, "updateSourceList sourceChanged, in launcher, changeToFirstItem.");
                    sourceListAdapter.changeToFirstItem();
                }
            } else {
                Log.d(TAG, "updateSourceList sourceChanged, updateSelectedStatus");
                if (sourceListAdapter != null) {
                    sourceListAdapter.updateSelectedStatus();
                }
            }
        }
    }


    /**
     * true shows the tip panel and no-plug text and hides the preview, plug-in title and list;
     * false does the reverse.
     */
    private void isShowNoSign(boolean isShow) {
        sourceTipsRl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        sourceNoPlugTips.setVisibility(isShow ? View.VISIBLE : View.GONE);
        sourceChannelPreviewSv.setVisibility(isShow ? View.GONE : View.VISIBLE);
        sourceTipsPlugInTitle.setVisibility(isShow ? View.GONE : View.VISIBLE);
        sourceListRv.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound view fields to null; calling it a second time throws
        // IllegalStateException.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Jobs already queued still run; new jumps are refused after this.
        mThreadPool.shutdown();
    }

    /**
     * 信号源切换
     *
     * @param sourceId 信号源 id
     *                 小窗口  --
     */
    @Override
    public void jumpSmallPreviewMode(int sourceId) {
        // The id is stored at once. On the worker thread the small-window flag decides: true
        // switches in the small window and rescales the preview; false calls jumpBigMode, which
        // queues a second job behind this one on the same single thread. The adapter highlight is
        // updated on the calling thread without waiting for the switch.
        lastSourceId = sourceId;
        mThreadPool.execute(() -> {
            Log.d(TAG, "isSmallWindowSourceInput:" + SourceUtil.isSmallWindowSourceInput);
            if (SourceUtil.isSmallWindowSourceInput) {
                SourceUtil.jumpToSourceChannelOnSmallMode(mContext, sourceId);
                mPresenter.scaleSurfaceView(sourceChannelPreviewSv);
            } else {
                jumpBigMode(sourceId);
            }
        });

        if (sourceListAdapter != null) {
            sourceListAdapter.updateSelectedItem(sourceId);
        }
    }

    /**
     * 信号源切换
     *
     * @param sourceId 信号源 id
     *                 大窗口   +++
     */
    @Override
    public void jumpBigMode(int sourceId) {
        // Stores the id on the calling thread and queues the full-screen jump, so successive jumps
        // run in call order.
        this.lastSourceId = sourceId;
        Log.d(TAG, "jumpBigMode: lastSourceId:" + lastSourceId);
        mThreadPool.execute(() -> SourceUtil.jumpToSourceChannel(mContext, sourceId));
    }

    @Override
    public void restoreLastPreview() {
        int curSourceId = MiddleWareManager.getInstance().getCurSourceId();
        List<String> availSourceList = SourceHelperImpl.getInstance().getAvailableSourceList();
        Log.d(TAG, "restoreLastPreview curSourceId: " + curSourceId + " availSourceList.size:" + availSourceList.size() + " lastSourceId:" + lastSourceId);
        // Returns only when both hold: no current source (-1) and an empty available list; either
        // one alone lets the restore go on.
        if ((curSourceId == -1) && (availSourceList.size() <= 0)) {
            return;
        }

        Log.d(TAG, "restoreLastPreview ------> lastSourceId : " + lastSourceId);

        // If the last or the current id is SOURCE_MEDIA, the current id is adopted and the list is
        // only refetched. Otherwise the last id is routed, selected and attached, then selected
        // again after 1000 ms, muted, and only then replaced by the current id. For example, with
        // last HDMI1 and current X, HDMI1 is shown twice and lastSourceId becomes X.
        if (lastSourceId == PlatformUtil.SOURCE_MEDIA || curSourceId == PlatformUtil.SOURCE_MEDIA) {
            this.lastSourceId = curSourceId;
            if (mPresenter != null) {
                mPresenter.getAvailSourceList();
            }
        } else {

            Log.d(TAG, "restoreLastPreview: jumpSmallPreviewMode lastSourceId:" + lastSourceId);
            // Only one routing step can apply here, unlike the item listener, which tests each id
            // separately.
            if (lastSourceId == PlatformUtil.SOURCE_DP) {
                prepareDPInputsource();
            } else if (lastSourceId == PlatformUtil.SOURCE_HDMI1) {
                SourceUtil.changeSw0ToHDMI1();
            } else if (lastSourceId == PlatformUtil.SOURCE_HDMI2) {
                SourceUtil.changeSw0ToHDMI2();
            }
            HitvManager.getInstance().getSourceManager().selectSource(
                    SourceUtil.mapPlatform2HippoSourceId(lastSourceId), 0);
            HitvManager.getInstance().getSourceManager().setVideoDisplay(mHolder);

            Flowable.empty()
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        HitvManager.getInstance().getSourceManager().selectSource(
                                SourceUtil.mapPlatform2HippoSourceId(lastSourceId), 0);
                        HitvManager.getInstance().getSourceManager().setVideoDisplay(mHolder);
                        SourceUtil.enableMute();
                        this.lastSourceId = curSourceId;
                    }).subscribe();
        }

    }


    public void prepareDPInputsource() {
        // The USB switch status defaults to 0 and the DP status to 1. With DP status 1, GPIO (5,
        // 5) is driven low, USB is switched to VGA unless the status is already 0x04, and then the
        // GPIO is driven high. Any other DP status only does the USB switch when needed.
        int usb_switch_status = SystemProperties.getInt("sys.usb.switch.status", 0);
        // detect dp status
        int res_status = SystemProperties.getInt("sys.dp.res.status", 1);
        if (res_status == 1) {
            // 拉低
            HitvManager.getInstance().getCusEx().cus_set_gpio_value(5, 5, 0);
            if (usb_switch_status != 0x04) {
                // "" + 0x04 yields the decimal text "4", which getInt reads back as 4 on the next
                // call.
                String usb = "" + 0x04;
                SystemProperties.set("sys.usb.switch.status", usb);
                HitvManager.getInstance().getCusEx().cus_set_usb_to_vga();
            } else {
                try {
                    // In this branch the GPIO stays low for about 50 ms before it is raised, and
                    // the calling thread is blocked for that time.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 拉高
            HitvManager.getInstance().getCusEx().cus_set_gpio_value(5, 5, 1);
        } else {
            if (usb_switch_status != 0x04) {
                String usb = "" + 0x04;
                SystemProperties.set("sys.usb.switch.status", usb);
                HitvManager.getInstance().getCusEx().cus_set_usb_to_vga();
            }
        }
    }

    @Override
    public void ClearLastPreview() {
        // Steps run in this order: detach the preview surface, deselect the last source's mapped
        // id, then select the mapped SOURCE_MEDIA id. lastSourceId itself is kept, so
        // restoreLastPreview can reselect it.
        Log.d(TAG, "ClearLastPreview: ClearLastPreview lastSourceId:" + lastSourceId);
        HitvManager.getInstance().getSourceManager().clearVideoDisplay(mHolder);
        HitvManager.getInstance().getSourceManager().deselectSource(SourceUtil.mapPlatform2HippoSourceId(lastSourceId), true);
        HitvManager.getInstance().getSourceManager().selectSource(SourceUtil.mapPlatform2HippoSourceId(PlatformUtil.SOURCE_MEDIA), 0);
    }

    /**
     * 跳转到 最低层
     */
    @Override
    public void jumpToAndroid() {
        // The switch goes to 16, which is also stored as last used. The current id is written only
        // when it differs.
        SourceUtil.switchToSourceID(PlatformUtil.SOURCE_MEDIA);
        XBHContentProviderImpl.setLastUsedSourceId(mContext, PlatformUtil.SOURCE_MEDIA);
        if (XBHContentProviderImpl.getCurSourceFromContentProvider(mContext) != PlatformUtil.SOURCE_MEDIA) {
            XBHContentProviderImpl.setCurSourceToContentProvider(mContext, PlatformUtil.SOURCE_MEDIA);
        }
    }

    /**
     * 重新获取一次可用信号源列表
     */
    @Override
    public void onSourceChange() {
        Log.d(TAG, "onSourceChange");
        // Called directly on unplug and after a delay on plug-in, and also usable by the presenter
        // as a callback.
        mPresenter.getAvailSourceList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSourceEvent(RefreshSourceEvent event) {
        // A plug-in waits 1000 ms on a main-looper Handler before the refetch; an unplug refetches
        // at once.
        if (event.isPlugIn()) {
            new Handler().postDelayed(this::onSourceChange, 1000);
        } else {
            onSourceChange();
        }
    }

}
