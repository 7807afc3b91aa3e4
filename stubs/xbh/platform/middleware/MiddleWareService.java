// Stand-in for the device's middleware service (not the real thing).
package xbh.platform.middleware;

import android.graphics.Rect;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import xbh.platform.middleware.callback.ISourcePlugInOrOutListener;
import xbh.platform.middleware.enums.EnumSourceItem;
import xbh.platform.middleware.enums.EnumSystemPowerLossItem;

/**
 * It keeps the panel's state that the launcher reads and writes and answers from it. The public
 * methods below the interface ones are the device side: a test or the start plugs sources in and
 * out, sets temperatures and reads the state back.
 */
public class MiddleWareService extends IMiddleWareAidlInterface.Stub {

    /**
     * Platform id of the current source; the panel starts on Android (16).
     */
    private int mCurSourceId = 16;
    private final List<EnumSourceItem> mAvailSources = new CopyOnWriteArrayList<>();
    private final Map<Integer, Integer> mTemperatures = new HashMap<>();
    private boolean mPowerOn = true;
    private EnumSystemPowerLossItem mPowerLossState;
    private long mRtcTime = System.currentTimeMillis();
    private final List<String> mPreferredActivitiesCleared = new ArrayList<>();
    private final List<String> mUserDataCleared = new ArrayList<>();
    private final Map<String, String> mEnv = new HashMap<>();
    private final Map<Integer, Rect> mThroughZooms = new HashMap<>();
    private final Map<Integer, Integer> mTouchStates = new HashMap<>();
    private final List<ISourcePlugInOrOutListener> mListeners = new CopyOnWriteArrayList<>();
    private final Set<String> mInstalledPackages = new HashSet<>();

    private final ISourceAidl mSourceAPI = new ISourceAidl() {
        @Override
        public List<EnumSourceItem> getAvailableSignalSourceList() {
            return new ArrayList<>(mAvailSources);
        }

        @Override
        public void registerSourcePlugInOrOutListener(ISourcePlugInOrOutListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void unregisterSourcePlugInOrOutListener(ISourcePlugInOrOutListener listener) {
            mListeners.remove(listener);
        }
    };

    private final ISystemAidl mSystemAPI = new ISystemAidl() {
        @Override
        public void setOnPowerLossState(EnumSystemPowerLossItem state) {
            mPowerLossState = state;
        }

        /**
         * Only "pm uninstall <package>" is run, against the installed packages recorded here; it
         * prints what pm prints. Other commands are not run and give no output.
         */
        @Override
        public String executeCommandWithRoot(String command) {
            if (command.startsWith("pm uninstall ")) {
                return mInstalledPackages.remove(command.substring("pm uninstall ".length()).trim())
                        ? "Success" : "Failure [DELETE_FAILED_INTERNAL_ERROR]";
            }
            return "";
        }
    };

    @Override
    public void changeToSource(int sourceId) {
        mCurSourceId = sourceId;
    }

    @Override
    public int getCurSourceId() {
        return mCurSourceId;
    }

    @Override
    public List<String> getAvailSourceList() {
        List<String> list = new ArrayList<>();
        for (EnumSourceItem item : mAvailSources) {
            list.add(item.name());
        }
        return list;
    }

    @Override
    public List<String> getSourcesInfoStringList() {
        List<String> list = new ArrayList<>();
        for (EnumSourceItem item : mAvailSources) {
            list.add(item.toString());
        }
        return list;
    }

    @Override
    public ISourceAidl getSourceAPI() {
        return mSourceAPI;
    }

    @Override
    public ISystemAidl getSystemAPI() {
        return mSystemAPI;
    }

    /**
     * 0 for a sensor id that has no reading.
     */
    @Override
    public int getDeviceTemperature(int id) {
        Integer temperature = mTemperatures.get(id);
        return temperature == null ? 0 : temperature;
    }

    @Override
    public void powerOff() {
        mPowerOn = false;
    }

    @Override
    public void powerOffImmediately() {
        mPowerOn = false;
    }

    @Override
    public void setRTCTimeBySystemTime() {
        mRtcTime = System.currentTimeMillis();
    }

    @Override
    public void setSystemTimeByRtcTime() {
        SystemClock.setCurrentTimeMillis(mRtcTime);
    }

    @Override
    public void clearPackagePreferredActivities(String packageName) {
        mPreferredActivitiesCleared.add(packageName);
    }

    @Override
    public void clearApplicationUserData(String packageName) {
        mUserDataCleared.add(packageName);
    }

    @Override
    public void setEnvVariable(String key, String value) {
        mEnv.put(key, value);
    }

    @Override
    public void setThroughZoom(int id, int lX, int lY, int rX, int rY) {
        mThroughZooms.put(id, new Rect(lX, lY, rX, rY));
    }

    @Override
    public void deleteThroughZoom(int id) {
        mThroughZooms.remove(id);
    }

    @Override
    public void updateTouchState(int id, int state) {
        mTouchStates.put(id, state);
    }

    // ---- device side ----

    /**
     * The source gets a signal: it joins the available list and every registered listener hears
     * of it.
     */
    public void plugIn(EnumSourceItem source) {
        if (!mAvailSources.contains(source)) {
            mAvailSources.add(source);
        }
        for (ISourcePlugInOrOutListener listener : mListeners) {
            try {
                listener.sourcePlugin(source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The source loses its signal: it leaves the available list and every registered listener
     * hears of it.
     */
    public void plugOut(EnumSourceItem source) {
        mAvailSources.remove(source);
        for (ISourcePlugInOrOutListener listener : mListeners) {
            try {
                listener.sourcePlugout(source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDeviceTemperature(int id, int temperature) {
        mTemperatures.put(id, temperature);
    }

    /**
     * Records a package as installed, so that "pm uninstall" can remove it.
     */
    public void installPackage(String packageName) {
        mInstalledPackages.add(packageName);
    }

    public boolean isPackageInstalled(String packageName) {
        return mInstalledPackages.contains(packageName);
    }

    public boolean isPowerOn() {
        return mPowerOn;
    }

    public EnumSystemPowerLossItem getPowerLossState() {
        return mPowerLossState;
    }

    public long getRtcTime() {
        return mRtcTime;
    }

    public List<String> getPreferredActivitiesCleared() {
        return mPreferredActivitiesCleared;
    }

    public List<String> getUserDataCleared() {
        return mUserDataCleared;
    }

    public String getEnvVariable(String key) {
        return mEnv.get(key);
    }

    /**
     * The region set for the id (left, top, right, bottom), or null when there is none.
     */
    public Rect getThroughZoom(int id) {
        return mThroughZooms.get(id);
    }

    public Integer getTouchState(int id) {
        return mTouchStates.get(id);
    }

    public List<ISourcePlugInOrOutListener> getPlugListeners() {
        return mListeners;
    }
}
