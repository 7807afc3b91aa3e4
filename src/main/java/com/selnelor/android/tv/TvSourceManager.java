/*
 * Forwards TV source and video-window requests from app code to the ITvSource service obtained
 * through TvManager. Every public method follows one pattern: log the call, look up the service
 * afresh, and return a fallback when no service is available. Otherwise it returns the remote
 * result, and on RemoteException it prints the stack trace and returns a second fallback. For int
 * results the fallbacks are -1 when the service is absent and 0 when the remote call throws. Array
 * results give null and the boolean result gives false in both cases.
 */
package com.selnelor.android.tv;

import android.os.RemoteException;
import android.view.SurfaceHolder;

import com.selnelor.android.tv.util.LogHelper;
import com.selnelor.android.tv.vo.HSRectInfo;
import com.selnelor.android.tvapi.vo.RectInfo;

public class TvSourceManager {

    private static final String TAG = "TvSourceManager";

    /**
     * Package-visible and volatile so the double-checked locking in getInstance hands other
     * threads a fully built instance; null until the first getInstance call.
     */
    static volatile TvSourceManager mInstance = null;

    private TvSourceManager() {
    }

    public static TvSourceManager getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (TvSourceManager.class) {
                if (mInstance == null) {
                    mInstance = new TvSourceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Looked up on every call rather than cached, so a service that TvManager replaces or newly
     * attaches is used by the next call. Returns null when TvManager has no instance or when its
     * getTvSource yields null, and callers turn that into their fallback value.
     */
    private static ITvSource getService() {
        if (TvManager.getInstance() == null) {
            return null;
        }
        return TvManager.getInstance().getTvSource();
    }

    public int getPreSourceId() {
        LogHelper.d(TAG, "getPreSourceId");
        try {
            ITvSource service = getService();
            // A returned 0 can come either from the service or from the RemoteException branch
            // below, while -1 here always means no service was found.
            return service == null ? -1 : service.getPreSourceId();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Passes -1 as the channel id, so selectSource(id, f) sends the same request as
     * selectSource(id, f, -1).
     */
    public int selectSource(int sourceId, int fefreq) {
        LogHelper.d(TAG, "selectSource source = " + sourceId);
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.selectSource(sourceId, fefreq, -1);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int selectSource(int sourceId, int fefrq, int channelId) {
        LogHelper.d(TAG, "selectSource source = " + sourceId + ", atvChannelId = " + channelId);
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.selectSource(sourceId, fefrq, channelId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int deselectSource(int sourceId, boolean isNoSource) {
        LogHelper.d(TAG, "deselectSource source = " + sourceId);
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.deselectSource(sourceId, isNoSource);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getCurSourceId(int sourceId) {
        LogHelper.d(TAG, "getCurSourceId");
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.getCurSourceId(sourceId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getSelectSourceId() {
        LogHelper.d(TAG, "getSelectSourceId");
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.getSelectSourceId();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }

    }

    public int setBootSource(int sourceId) {
        LogHelper.d(TAG, "setBootSource source = " + sourceId);
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.setBootSource(sourceId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getBootSource() {
        LogHelper.d(TAG, "getBootSource");
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.getBootSource();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null both when the service is missing and when the call throws, so callers must
     * check for null before iterating; an empty array can only come from the service itself.
     */
    public int[] getSourceList() {
        LogHelper.d(TAG, "getSourceList");
        try {
            ITvSource service = getService();
            return service == null ? null : service.getSourceList();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int[] getAvailSourceList() {
        LogHelper.d(TAG, "getAvailSourceList");
        try {
            ITvSource service = getService();
            return service == null ? null : service.getAvailSourceList();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getSignalStatus() {
        LogHelper.d(TAG, "getSignalStatus");
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.getSignalStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Copies x, y, w and h from the caller's RectInfo into a new HSRectInfo, the type the service
     * accepts. The copy is built before the service null check, so a null hsRect throws
     * NullPointerException even when no service exists, and that exception is not caught here.
     */
    public int setWindowRect(RectInfo hsRect, int flag) {
        LogHelper.d(TAG, "setWindowRect");
        try {
            ITvSource service = getService();
            HSRectInfo mHsRect = new HSRectInfo();
            mHsRect.setX(hsRect.getX());
            mHsRect.setY(hsRect.getY());
            mHsRect.setW(hsRect.getW());
            mHsRect.setH(hsRect.getH());
            return service == null ? -1 : service.setWindowRect(mHsRect, flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int setFullWindow(boolean isFullScreen) {
        LogHelper.d(TAG, "setFullWindow isFullScreen" + isFullScreen);
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.setFullWindow(isFullScreen);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * False is returned for a missing service and for a failed call, as well as for a window that
     * is really not full, so false alone does not prove the window state.
     */
    public boolean isFullWindow() {
        LogHelper.d(TAG, "isFullScreen");
        try {
            ITvSource service = getService();
            return service == null ? false : service.isFullWindow();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int setFocusWindow(int wnd) {
        LogHelper.d(TAG, "setFocusWindow");
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.setFocusWindow(wnd);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int setSourceHolder(String holderName) {
        LogHelper.d(TAG, "setSourceHolder holder = " + holderName);
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.setSourceHolder(holderName);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int setVideoDisplay(SurfaceHolder holder) {
        LogHelper.d(TAG, "setVideoDisplay");
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.setVideoDisplay(holder);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int clearVideoDisplay(SurfaceHolder holder) {
        LogHelper.d(TAG, "clearVideoDisplay");
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.clearVideoDisplay(holder);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int enableDualDisplay(boolean enable) {
        LogHelper.d(TAG, "enableDualDisplay enable = " + enable);
        try {
            ITvSource service = getService();
            return service == null ? -1 : service.enableDualDisplay(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
