package com.talrarex.aero.launcher.contract;

import android.view.View;

import com.talrarex.aero.launcher.common.base.IBasePresenter;
import com.talrarex.aero.launcher.common.base.IBaseView;
import com.talrarex.aero.launcher.presenter.AppsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the app list view and its presenter. The view is typed to the concrete
 * AppsPresenter.
 */
public interface AppsContract {

    /**
     * 应用列表界面View接口
     */
    interface IAppsView extends IBaseView<AppsPresenter> {

        /**
         * 更新应用列表界面
         *
         * @param layout
         * @param position
         */
        void updateAppViewPager(View layout, int position);

        /**
         * Overload that takes the ready-made pages as a list instead of one layout plus a position.
         */
        void updateAppViewPager(ArrayList<View> appListLayouts);

        void addAppListLayout(View layout);

    }

    /**
     * 应用列表界面Presenter接口
     */
    interface IAppsPresenter extends IBasePresenter {

        void getUserAppDataBean();

        void refreshView(List<View> views);

    }
}
