/*
 * Defines the contract between the main screen's view and its presenter. The presenter registers
 * and unregisters a subject broadcast receiver against a Context and maps an int subject to a
 * fragment list and to an Integer array of apps. It also takes an OnSubjectChangedCallBack through
 * a setter, while the view only receives a fragment list for its pager.
 */
package com.talrarex.aero.launcher.contract;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.talrarex.aero.launcher.common.base.IBasePresenter;
import com.talrarex.aero.launcher.common.base.IBaseView;
import com.talrarex.aero.launcher.presenter.MainPresenter;

import java.util.List;

/**
 * getMainFragments returns void, so its fragments can reach the screen only through a view call
 * such as updateViewPagerAdapter.
 */
public interface MainContract {

    /**
     * 主界面View接口
     */
    interface IMainView extends IBaseView<MainPresenter> {

        /**
         * 更新应用列表界面
         *
         * @param mFragments
         */
        void updateViewPagerAdapter(List<Fragment> mFragments);

    }

    /**
     * 主界面Presenter接口
     */
    interface IMainPresenter extends IBasePresenter {

        /**
         * 注册主题更新广播
         *
         * @param mContext
         */
        void registSubjectReceiver(Context mContext);

        /**
         * 注销主题更新广播
         *
         * @param mContext
         */
        void unregistSubjectReceiver(Context mContext);

        /**
         * 根据主题获取Fragment列表
         *
         * @param subject
         */
        void getMainFragments(int subject);

        /**
         * 根据主题获取App列表
         *
         * @param subject
         */
        Integer[] getSubjectAppList(int subject);

        /**
         * 设置主题变化回调接口
         *
         * @param callBack
         */
        void setOnSubjectChangedCallBack(OnSubjectChangedCallBack callBack);

    }
}
