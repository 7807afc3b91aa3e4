// Stand-in for the device's middleware source API (not the real thing).
package xbh.platform.middleware;

import android.os.RemoteException;

import java.util.List;

import xbh.platform.middleware.callback.ISourcePlugInOrOutListener;
import xbh.platform.middleware.enums.EnumSourceItem;

public interface ISourceAidl {

    List<EnumSourceItem> getAvailableSignalSourceList() throws RemoteException;

    void registerSourcePlugInOrOutListener(ISourcePlugInOrOutListener listener) throws RemoteException;

    void unregisterSourcePlugInOrOutListener(ISourcePlugInOrOutListener listener) throws RemoteException;
}
