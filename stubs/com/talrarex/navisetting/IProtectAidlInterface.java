// Stand-in for the device's navigation-bar app "protect" service interface (not the real thing).
package com.talrarex.navisetting;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IProtectAidlInterface {

    String getServiceName() throws RemoteException;

    abstract class Stub extends Binder implements IProtectAidlInterface {

        /**
         * The stand-in binder lives in this process, so the binder is the interface itself.
         */
        public static IProtectAidlInterface asInterface(IBinder obj) {
            // A binder from another process fails here with ClassCastException, where
            // AIDL-generated code would wrap it in a proxy.
            return (IProtectAidlInterface) obj;
        }
    }
}
