/*
 * Wraps a middleware AIDL service behind one lazily created shared instance. init() passes a
 * callback to ApiApplication.getApi, and that callback stores the delivered interface in
 * mIMiddleWareAidlInterface. Every other method forwards to that interface, prints any failure's
 * stack trace and returns a fallback of -1 or null instead of throwing. The callback must have set
 * the field before other methods run. Methods that catch only RemoteException let a
 * NullPointerException through while the field is still null.
 */
package com.talrarex.aero.launcher.helper;

import android.os.RemoteException;

import com.talrarex.sdk.client.ApiApplication;

import java.util.List;

import xbh.platform.middleware.IMiddleWareAidlInterface;
import xbh.platform.middleware.ISourceAidl;

/**
 * 统一封装中间件相关操作。
 */
public class MiddleWareManager {
    private static final String TAG = "MiddleWareManager待补充调用：";
    /**
     * Created by the first getInstance call and returned by every later one.
     */
    private static MiddleWareManager mMiddleWareManager;
    /**
     * Null until the callback registered in init() assigns it.
     */
    private IMiddleWareAidlInterface mIMiddleWareAidlInterface;

    private MiddleWareManager() {

    }

    /**
     * Creates the instance on first use without any locking; later calls return the same object.
     */
    public static MiddleWareManager getInstance() {
        if (mMiddleWareManager == null) {
            mMiddleWareManager = new MiddleWareManager();
        }
        return mMiddleWareManager;
    }

    public void init() {
        ApiApplication.getApi((api -> mIMiddleWareAidlInterface = api));
    }

    public void setRTCTimeBySystemTime() {
        // Catches Exception rather than RemoteException, so a call made before init's callback has
        // run is also swallowed.
        try {
            mIMiddleWareAidlInterface.setRTCTimeBySystemTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSystemTimeByRtcTime() {
        try {
            mIMiddleWareAidlInterface.setSystemTimeByRtcTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<String> getSourcesInfoStringList() {
        // Stays null when the remote call fails, so callers receive null rather than an empty
        // list.
        List<String> sourcesInfoStringList = null;
        try {
            sourcesInfoStringList = mIMiddleWareAidlInterface.getSourcesInfoStringList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sourcesInfoStringList;
    }

    public int getCurSourceId() {
        try {
            return mIMiddleWareAidlInterface.getCurSourceId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Fallback when the remote call throws.
        return -1;
    }

    public void clearPackagePreferredActivities(String packagename) {
        try {
            mIMiddleWareAidlInterface.clearPackagePreferredActivities(packagename);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void clearApplicationUserData(String packagename) {
        try {
            mIMiddleWareAidlInterface.clearApplicationUserData(packagename);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setEnvVariable(String key, String value) {
        try {
            mIMiddleWareAidlInterface.setEnvVariable(key, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void powerOffImmediately() {
        try {
            mIMiddleWareAidlInterface.powerOffImmediately();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public int getDeviceTemperature(int id) {
        try {
            return mIMiddleWareAidlInterface.getDeviceTemperature(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Returned on a remote failure; a device reading of -1 cannot be told apart from this
        // fallback.
        return -1;
    }

    /**
     * Forwards to the interface's getAvailSourceList and returns null on a remote failure.
     */
    public List<String> getAvailableSourceList() {
        try {
            return mIMiddleWareAidlInterface.getAvailSourceList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    public ISourceAidl getSourceAPI() {
        try {
            return mIMiddleWareAidlInterface.getSourceAPI();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Callers must handle null when the service call fails.
        return null;
    }

}
