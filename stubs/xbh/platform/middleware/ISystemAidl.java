// Stand-in for the device's middleware system API (not the real thing).
package xbh.platform.middleware;

import android.os.RemoteException;

import xbh.platform.middleware.enums.EnumSystemPowerLossItem;

public interface ISystemAidl {

    void setOnPowerLossState(EnumSystemPowerLossItem state) throws RemoteException;

    /**
     * Runs the command as root and returns its output text.
     */
    String executeCommandWithRoot(String command) throws RemoteException;
}
