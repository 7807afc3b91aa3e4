/*
 * Builds the launcher's app pages from the model's data. AppListModelImpl returns a TreeMap from
 * screen number to AppBaseBean, and each screen becomes one inflated page whose ShortcutAppLayout
 * holds that screen's apps. getUserAppDataBean always replaces the whole pager. refreshView
 * compares the screen count with the pages already shown: it either rebuilds everything or updates
 * pages in place and appends new ones. The context and model are fixed at construction and shared
 * by every page built.
 */
package com.talrarex.aero.launcher.presenter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.talrarex.aero.launcher.R;
import com.talrarex.aero.launcher.common.bean.AppBaseBean;
import com.talrarex.aero.launcher.common.utils.LogUtils;
import com.talrarex.aero.launcher.contract.AppsContract;
import com.talrarex.aero.launcher.model.AppListModel;
import com.talrarex.aero.launcher.model.AppListModelImpl;
import com.talrarex.aero.launcher.ui.widget.ShortcutAppLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * AppsPresenter启动app管理
 */

public class AppsPresenter<V extends AppsContract.IAppsView> implements AppsContract.IAppsPresenter {

    private static final String TAG = "AppsPresenter";

    private V mView;
    private AppListModel mModel;
    private Context mContext;

    public AppsPresenter(Context mContext, V view) {
        this.mContext = mContext;
        this.mView = view;
        mModel = new AppListModelImpl(mContext);
        init();
    }

    @Override
    public void init() {
        Log.d(TAG, "init: AppsPresenter");
    }

    @Override
    public void getUserAppDataBean() {
        TreeMap<Integer, AppBaseBean> beanMap = mModel.getUserAppDataBean();
        ArrayList<View> viewArrayList = new ArrayList<>();
        // Reads keys 0 to size-1 in order, so the map must hold contiguous screen numbers starting
        // at 0, because each bean goes straight into getAppLayout.
        for (int i = 0; i < beanMap.size(); i++) {
            AppBaseBean bean = beanMap.get(i);
            viewArrayList.add(getAppLayout(bean));
        }
        mView.updateAppViewPager(viewArrayList);
    }
    
    /**
     * Inflates a new page with no parent on every call. The screen number is stored as the tag of
     * the ShortcutAppLayout, not of the returned root view.
     */
    private View getAppLayout(AppBaseBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_app_list, null);
        ShortcutAppLayout layout = (ShortcutAppLayout) view.findViewById(R.id.app_list_layout);
        layout.setApps(bean.getAppDataBeanList());
        layout.setTag(bean.getScreen());
        layout.setContext(mContext);
        return view;
    }

    @Override
    public void refreshView(List<View> viewList) {
        TreeMap<Integer, AppBaseBean> beanMap = mModel.getUserAppDataBean();
        // With no more screens than shown pages, the pager is rebuilt from scratch, which also
        // drops extra pages; 2 screens against 3 shown pages gives a 2-page list.
        if (beanMap.size() <= viewList.size()) {
            ArrayList<View> viewArrayList = new ArrayList<>();
            for (int i = 0; i < beanMap.size(); i++) {
                AppBaseBean bean = beanMap.get(i);
                viewArrayList.add(getAppLayout(bean));
            }
            LogUtils.d(TAG,"refreshView: small than current size" + viewArrayList.size());
            mView.updateAppViewPager(viewArrayList);
        } else {
            View view;
            for (int i = 0; i < beanMap.size(); i++) {
                AppBaseBean bean = beanMap.get(i);
                // Only the index equal to the old page count is appended. Every other index goes
                // through updateAppViewPager(view, i). With 3 pages shown and 5 screens, indexes 0
                // to 2 are updated, 3 is appended, and 4 is passed to updateAppViewPager.
                if (i == viewList.size()) {
                    view = getAppLayout(bean);
                    mView.addAppListLayout(view);
                } else {
                    view = getAppLayout(bean);
                    mView.updateAppViewPager(view, i);
                }
            }
        }

    }

}
