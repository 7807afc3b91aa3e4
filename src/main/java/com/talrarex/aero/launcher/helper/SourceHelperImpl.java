/*
 * Builds the list of currently available signal sources as platform id strings. It asks
 * BaseApplication.mMiddleWareAidlInterface for its source API and maps each returned enum item's
 * ordinal through SourceUtil.mapHippoSourceId2PlatfromID. The class is a lazily created singleton
 * with no state of its own. When the interface is missing or the remote call fails, an empty list
 * is returned, never null.
 */
package com.talrarex.aero.launcher.helper;

import android.os.RemoteException;

import com.talrarex.aero.launcher.BaseApplication;
import com.talrarex.aero.launcher.common.source.SourceUtil;

import java.util.ArrayList;
import java.util.List;

import xbh.platform.middleware.enums.EnumSourceItem;

/**
 * Source Helper
 */
public class SourceHelperImpl {
    /**
     * 实例
     */
    private static SourceHelperImpl sourceHelperImpl;

    /**
     * 私有化构造方法
     */
    private SourceHelperImpl() {
    }

    /**
     * 获取实例
     *
     * @return SourceHelperImpl
     */
    public static SourceHelperImpl getInstance() {
        if (null == sourceHelperImpl) {
            sourceHelperImpl = new SourceHelperImpl();
        }
        return sourceHelperImpl;
    }

    /**
     * 获取可用源列表
     *
     * @return List<String>
     */
    public List<String> getAvailableSourceList() {
        List<String> availList = new ArrayList<>();
        List<EnumSourceItem> enumSourceItemList = new ArrayList<>();
        try {
            // The NullPointerException catch covers a missing interface or a null source API; in
            // either case the empty list created above is kept.
            enumSourceItemList = BaseApplication.mMiddleWareAidlInterface.getSourceAPI().getAvailableSignalSourceList();
        } catch (NullPointerException | RemoteException e) {
            e.printStackTrace();
        }

        for (EnumSourceItem item : enumSourceItemList) {
            // Uses the enum item's ordinal, mapped to a platform id, as a decimal string;
            // SourceModelImpl compares these strings with the ids saved in settings.
            availList.add(String.valueOf(SourceUtil.mapHippoSourceId2PlatfromID(item.ordinal())));
        }

        return availList;
    }
}
