/*
 * Contract for loading the launcher's apps split into screens, keyed by screen number.
 */
package com.talrarex.aero.launcher.model;

import com.talrarex.aero.launcher.common.bean.AppBaseBean;

import java.util.TreeMap;

public interface AppListModel {
    /**
     * get app list
     * @return app list bean
     */
    TreeMap<Integer, AppBaseBean> getUserAppDataBean();
}
