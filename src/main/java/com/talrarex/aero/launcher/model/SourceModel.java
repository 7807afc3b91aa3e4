/*
 * Contract for listing the available input sources in a user-chosen order, and for adding or
 * removing a source in that saved order.
 */
package com.talrarex.aero.launcher.model;

import com.talrarex.aero.launcher.common.bean.SourceBean;

import java.util.List;

public interface SourceModel {
    /**
     * get available source list
     * @return available source list
     */
    List<SourceBean> getAvailSourceList();

    /**
     * save sort source list
     * @param sourceId sorce id
     */
    void saveSortSourceList(int sourceId);

    /**
     * remove sort source from system settings
     * @param sourceId source id
     */
    void removeSortSourceList(int sourceId);
}
