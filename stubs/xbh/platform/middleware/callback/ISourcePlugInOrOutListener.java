// Stand-in for the device's middleware plug-in/out callback (not the real thing).
package xbh.platform.middleware.callback;

import android.os.Binder;
import android.os.RemoteException;

import xbh.platform.middleware.enums.EnumSourceItem;

/**
 * The middleware calls it when a source becomes available (plug-in) or stops being available
 * (plug-out).
 */
public interface ISourcePlugInOrOutListener {

    void sourcePlugin(EnumSourceItem source) throws RemoteException;

    void sourcePlugout(EnumSourceItem source) throws RemoteException;

    abstract class Stub extends Binder implements ISourcePlugInOrOutListener {
    }
}
