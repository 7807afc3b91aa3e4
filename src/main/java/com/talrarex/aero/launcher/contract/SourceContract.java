/*
 * Pairs the signal-source view, which is handed a list of SourceBean, with a presenter that
 * fetches the available sources. The presenter also saves or removes one int source through the
 * sort-list methods and scales a SurfaceView.
 */
package com.talrarex.aero.launcher.contract;

import android.view.SurfaceView;

import com.talrarex.aero.launcher.common.base.IBasePresenter;
import com.talrarex.aero.launcher.common.base.IBaseView;
import com.talrarex.aero.launcher.common.bean.SourceBean;
import com.talrarex.aero.launcher.presenter.SourcePresenter;

import java.util.List;

public interface SourceContract {

    /**
     * 信号源界面View接口
     */
    interface ISourceView extends IBaseView<SourcePresenter> {

        void updateSourceListLayout(List<SourceBean> mListSource);

    }

    /**
     * 信号源界面Presenter接口
     */
    interface ISourcePresenter extends IBasePresenter {

        /**
         * Returns void, so the list reaches the view through updateSourceListLayout.
         */
        void getAvailSourceList();

        void saveSortSourceList(int source);

        void removeSortSourceList(int source);

        void scaleSurfaceView(SurfaceView surfaceView);

    }
}
