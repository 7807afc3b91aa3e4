/*
 * Fragment counterpart of BaseActivity: onCreate stores the host activity as mContext and creates
 * the presenter, and init runs later in onActivityCreated, after the host activity's onCreate has
 * returned.
 */
package com.talrarex.aero.launcher.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements IBaseView<P> {
    protected Context mContext;
    protected P mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mPresenter = setPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init(savedInstanceState);
    }
}
