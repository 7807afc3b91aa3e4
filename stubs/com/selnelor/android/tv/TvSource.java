// Stand-in for the device's TV board source service (not the real thing).
package com.selnelor.android.tv;

import android.view.SurfaceHolder;

import com.selnelor.android.tv.vo.HSRectInfo;

import java.util.HashSet;
import java.util.Set;

import xbh.platform.middleware.enums.EnumSourceItem;

/**
 * It keeps the selected source, the display holder, the dual-display flag, the window rectangle
 * and the source holder, and answers from them; setters return 0 (done). The board's inputs are
 * the middleware's sources; setSignal is the device side that gives an input a signal or takes it
 * away.
 */
public class TvSource implements ITvSource {

    private int mSelectSourceId = -1;
    private int mPreSourceId = -1;
    private int mBootSourceId = -1;
    private final Set<Integer> mSignals = new HashSet<>();
    private HSRectInfo mWindowRect;
    private boolean mFullWindow;
    private int mFocusWindow;
    private String mSourceHolder;
    private SurfaceHolder mVideoDisplay;
    private boolean mDualDisplay;

    @Override
    public int getPreSourceId() {
        return mPreSourceId;
    }

    @Override
    public int selectSource(int sourceId, int fefreq, int channelId) {
        mPreSourceId = mSelectSourceId;
        mSelectSourceId = sourceId;
        return 0;
    }

    @Override
    public int deselectSource(int sourceId, boolean isNoSource) {
        if (sourceId == mSelectSourceId) {
            mPreSourceId = mSelectSourceId;
            mSelectSourceId = -1;
        }
        return 0;
    }

    @Override
    public int getCurSourceId(int sourceId) {
        return mSelectSourceId;
    }

    @Override
    public int getSelectSourceId() {
        return mSelectSourceId;
    }

    @Override
    public int setBootSource(int sourceId) {
        mBootSourceId = sourceId;
        return 0;
    }

    @Override
    public int getBootSource() {
        return mBootSourceId;
    }

    @Override
    public int[] getSourceList() {
        EnumSourceItem[] items = EnumSourceItem.values();
        int[] list = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            list[i] = items[i].ordinal();
        }
        return list;
    }

    @Override
    public synchronized int[] getAvailSourceList() {
        int[] list = new int[mSignals.size()];
        int i = 0;
        for (int id : mSignals) {
            list[i++] = id;
        }
        return list;
    }

    /**
     * 1 when the selected source has a signal, else 0.
     */
    @Override
    public synchronized int getSignalStatus() {
        return mSignals.contains(mSelectSourceId) ? 1 : 0;
    }

    @Override
    public int setWindowRect(HSRectInfo rect, int flag) {
        mWindowRect = rect;
        return 0;
    }

    @Override
    public int setFullWindow(boolean isFullScreen) {
        mFullWindow = isFullScreen;
        return 0;
    }

    @Override
    public boolean isFullWindow() {
        return mFullWindow;
    }

    @Override
    public int setFocusWindow(int wnd) {
        mFocusWindow = wnd;
        return 0;
    }

    @Override
    public int setSourceHolder(String holderName) {
        mSourceHolder = holderName;
        return 0;
    }

    @Override
    public int setVideoDisplay(SurfaceHolder holder) {
        mVideoDisplay = holder;
        return 0;
    }

    @Override
    public int clearVideoDisplay(SurfaceHolder holder) {
        mVideoDisplay = null;
        return 0;
    }

    @Override
    public int enableDualDisplay(boolean enable) {
        mDualDisplay = enable;
        return 0;
    }

    // ---- device side ----

    public synchronized void setSignal(int sourceId, boolean hasSignal) {
        if (hasSignal) {
            mSignals.add(sourceId);
        } else {
            mSignals.remove(sourceId);
        }
    }

    public SurfaceHolder getVideoDisplay() {
        return mVideoDisplay;
    }

    public boolean isDualDisplay() {
        return mDualDisplay;
    }

    public HSRectInfo getWindowRect() {
        return mWindowRect;
    }

    public int getFocusWindow() {
        return mFocusWindow;
    }

    public String getSourceHolder() {
        return mSourceHolder;
    }
}
