// Stand-in for the device's TV board source service interface (not the real thing).
package com.selnelor.android.tv;

import android.os.RemoteException;
import android.view.SurfaceHolder;

import com.selnelor.android.tv.vo.HSRectInfo;

/**
 * Source ids are middleware ("hippo") ids, the ordinals of EnumSourceItem.
 */
public interface ITvSource {

    int getPreSourceId() throws RemoteException;

    int selectSource(int sourceId, int fefreq, int channelId) throws RemoteException;

    int deselectSource(int sourceId, boolean isNoSource) throws RemoteException;

    int getCurSourceId(int sourceId) throws RemoteException;

    int getSelectSourceId() throws RemoteException;

    int setBootSource(int sourceId) throws RemoteException;

    int getBootSource() throws RemoteException;

    int[] getSourceList() throws RemoteException;

    int[] getAvailSourceList() throws RemoteException;

    int getSignalStatus() throws RemoteException;

    int setWindowRect(HSRectInfo rect, int flag) throws RemoteException;

    int setFullWindow(boolean isFullScreen) throws RemoteException;

    boolean isFullWindow() throws RemoteException;

    int setFocusWindow(int wnd) throws RemoteException;

    int setSourceHolder(String holderName) throws RemoteException;

    int setVideoDisplay(SurfaceHolder holder) throws RemoteException;

    int clearVideoDisplay(SurfaceHolder holder) throws RemoteException;

    int enableDualDisplay(boolean enable) throws RemoteException;
}
