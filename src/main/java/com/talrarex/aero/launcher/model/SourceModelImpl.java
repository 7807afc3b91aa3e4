/*
 * Keeps the user's preferred order of input sources in Settings.System under "source_list", as
 * comma-separated platform id strings. getAvailSourceList reconciles that saved order with the ids
 * SourceHelperImpl currently reports and writes the result back. It then builds SourceBeans named
 * by a custom name or a default name. saveSortSourceList moves one source to the end of the saved
 * order, and removeSortSourceList deletes it. Both map the given id through
 * SourceUtil.mapHippoSourceId2PlatfromID, so the stored strings match those from SourceHelperImpl.
 */
package com.talrarex.aero.launcher.model;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.talrarex.aero.launcher.BaseApplication;
import com.talrarex.aero.launcher.common.bean.SourceBean;
import com.talrarex.aero.launcher.common.provider.XBHContentProviderImpl;
import com.talrarex.aero.launcher.common.source.SourceUtil;
import com.talrarex.aero.launcher.common.utils.SourceNameUtil;
import com.talrarex.aero.launcher.helper.SourceHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SourceModelImpl implements SourceModel {
    private static final String TAG = "SourceModelImpl";
    /**
     * Read from BaseApplication.applicationContext when the model is constructed.
     */
    private Context mContext = BaseApplication.applicationContext;

    @Override
    public List<SourceBean> getAvailSourceList() {
        List<String> availList = SourceHelperImpl.getInstance().getAvailableSourceList();
        if (availList == null) {
            availList = new ArrayList<>();
        }

        String sourceIDValues = Settings.System.getString(mContext.getContentResolver(), "source_list");
        // With nothing saved yet, the current available order becomes the saved order unchanged.
        if (sourceIDValues == null || TextUtils.isEmpty(sourceIDValues)) {
            String idValue = listToString(availList);
            Settings.System.putString(mContext.getContentResolver(), "source_list", idValue);
        } else {
            String[] sourceIDArray = sourceIDValues.split(",");
            // The length is 0 only for a string made solely of commas, such as ",", which falls to
            // the else branch and resets the order.
            if (sourceIDArray.length > 0) {
                List<String> sourceIDList = Arrays.asList(sourceIDArray);
                // Copied because the fixed-size list from Arrays.asList cannot support
                // iterator.remove below.
                List<String> listCopy = new ArrayList<String>(sourceIDList);

                int index = 0;

                // Move saved sources to the front of availList in saved order; drop unavailable ones
                Iterator iterator = listCopy.iterator();
                while (iterator.hasNext()) {
                    String tmpVal = (String) iterator.next();
                    // Stored "3,1,9" with available [1,2,3]: 3 moves to slot 0 giving [3,1,2], 1
                    // moves to slot 1, and 9 is dropped from listCopy.
                    if (availList.contains(tmpVal)) {
                        availList.remove(tmpVal);
                        availList.add(index, tmpVal);
                        index++;
                    } else {
                        iterator.remove();
                    }
                }

                // Available sources missing from the saved order are appended in availList order;
                // the example above saves "3,1,2".
                for (String temp : availList) {
                    if (!listCopy.contains(temp)) {
                        listCopy.add(temp);
                    }
                }

                String idValue = listToString(listCopy);
                Settings.System.putString(mContext.getContentResolver(), "source_list", idValue);
            } else {
                String idValue = listToString(availList);
                Settings.System.putString(mContext.getContentResolver(), "source_list", idValue);
            }
        }

        // build source beans from the ordered list
        List<SourceBean> sourceBeanList = new ArrayList<>();
        for (String idVlaue : availList) {
            SourceBean sourceBean = new SourceBean(Integer.valueOf(idVlaue));

            String customName = "";
            try {
                // Any provider failure leaves the custom name empty, so the default name is used.
                customName = XBHContentProviderImpl.getCustomSourceNameBySourceID(mContext, Integer.valueOf(idVlaue));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(customName)) {
                // Null or empty custom names fall back to the default name for this id.
                sourceBean.setChannelName(SourceNameUtil.getNameByIndex(mContext, Integer.valueOf(idVlaue)));
            } else {
                sourceBean.setChannelName(customName);
            }
            sourceBeanList.add(sourceBean);
        }

        return sourceBeanList;
    }

    @Override
    public void saveSortSourceList(int sourceId) {
        String sourceIDValues = Settings.System.getString(mContext.getContentResolver(), "source_list");
        // Mapped to a platform id so it matches the strings already stored in source_list.
        String newID = "" + SourceUtil.mapHippoSourceId2PlatfromID(sourceId);
        String newIDValues = "";

        if (TextUtils.isEmpty(sourceIDValues)){
            newIDValues = newID;
        } else {
            String[] sourceIDArray = sourceIDValues.split(",");
            List<String> sourceIDList = Arrays.asList(sourceIDArray);
            List<String> listCopy = new ArrayList<>(sourceIDList);
            // remove(Object) drops only the first occurrence.
            if (listCopy.contains(newID)) {
                listCopy.remove(newID);
            }

            // Moves the source to the end: "3,1,2" with mapped id 1 becomes "3,2,1". If it was the
            // only entry, the result is ",1", and getAvailSourceList later drops the empty item.
            newIDValues = listToString(listCopy) + "," + newID;
        }

        Settings.System.putString(mContext.getContentResolver(), "source_list", newIDValues);
    }

    @Override
    public void removeSortSourceList(int sourceId) {
        String sourceIDValues = Settings.System.getString(mContext.getContentResolver(), "source_list");
        if (TextUtils.isEmpty(sourceIDValues)) {
            return;
        }

        String[] sourceIDArray = sourceIDValues.split(",");
        // A value made only of commas splits to length 0, and nothing is written.
        if (sourceIDArray.length > 0) {
            List<String> sourceIDList = Arrays.asList(sourceIDArray);
            List<String> listCopy = new ArrayList<String>(sourceIDList);

            String removeID = "" + SourceUtil.mapHippoSourceId2PlatfromID(sourceId);
            if (listCopy.contains(removeID)) {
                listCopy.remove(removeID);
            }

            String idValue = listToString(listCopy);
            Settings.System.putString(mContext.getContentResolver(), "source_list", idValue);
        }
    }

    /**
     * Joins with commas and no trailing separator; an empty list yields an empty string.
     */
    private String listToString(List<String> list) {
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                result.append(list.get(i));
            } else {
                result.append(",");
                result.append(list.get(i));
            }
        }
        return result.toString();
    }
}
