// Stand-in for the device's middleware service interface (not the real thing).
package xbh.platform.middleware;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Source ids here are platform ids (16 is Android).
 */
public interface IMiddleWareAidlInterface extends IInterface {

    abstract class Stub extends Binder implements IMiddleWareAidlInterface {

        /**
         * The stand-in service lives in this process, so the binder is the interface itself.
         */
        public static IMiddleWareAidlInterface asInterface(IBinder obj) {
            // The binder is cast directly, so one from another process fails with
            // ClassCastException. AIDL-generated asInterface instead tries queryLocalInterface
            // and, failing that, wraps the binder in a proxy.
            return (IMiddleWareAidlInterface) obj;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void changeToSource(int sourceId) throws RemoteException;

    int getCurSourceId() throws RemoteException;

    List<String> getAvailSourceList() throws RemoteException;

    List<String> getSourcesInfoStringList() throws RemoteException;

    ISourceAidl getSourceAPI() throws RemoteException;

    ISystemAidl getSystemAPI() throws RemoteException;

    int getDeviceTemperature(int id) throws RemoteException;

    void powerOff() throws RemoteException;

    void powerOffImmediately() throws RemoteException;

    void setRTCTimeBySystemTime() throws RemoteException;

    void setSystemTimeByRtcTime() throws RemoteException;

    void clearPackagePreferredActivities(String packageName) throws RemoteException;

    void clearApplicationUserData(String packageName) throws RemoteException;

    void setEnvVariable(String key, String value) throws RemoteException;

    void setThroughZoom(int id, int lX, int lY, int rX, int rY) throws RemoteException;

    void deleteThroughZoom(int id) throws RemoteException;

    void updateTouchState(int id, int state) throws RemoteException;
}
