/*
 * Builds the main pager's fragment list for a subject type and owns the SubjectStatusReceiver that
 * relays subject switches. The list always holds two fragments. A SourceFragment comes first, then
 * one home fragment picked by type: 1 for simple, 2 for freehand, anything else for the default
 * home. registSubjectReceiver must run before setOnSubjectChangedCallBack, because the callback is
 * handed on only when a receiver exists.
 */
package com.talrarex.aero.launcher.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.talrarex.aero.launcher.contract.MainContract;
import com.talrarex.aero.launcher.contract.OnSubjectChangedCallBack;
import com.talrarex.aero.launcher.receiver.SubjectStatusReceiver;
import com.talrarex.aero.launcher.ui.fragment.HomeFragment;
import com.talrarex.aero.launcher.ui.fragment.HomeFreehandFragment;
import com.talrarex.aero.launcher.ui.fragment.HomeSimpleFragment;
import com.talrarex.aero.launcher.ui.fragment.SourceFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter<V extends MainContract.IMainView> implements MainContract.IMainPresenter {

    private static final String TAG = "MainPresenter";
    private V mView;

    private SubjectStatusReceiver subjectStatusReceiver;

    /**
     * 普通模式 桌面应用
     */
    private Integer[] mHomeApps = {0, 1, 2, 3, 4, 5};

    /**
     * 简洁模式 桌面应用
     */
    private Integer[] mSimpleHomeApps = {0, 1, 2, 3, 4};

    public MainPresenter(V view) {
        mView = view;
        init();
    }

    @Override
    public void init() {
        Log.d(TAG, "init: MainPresenter");
    }

    @Override
    public void getMainFragments(int subjectType) {
        List<Fragment> fragmentList = new ArrayList<>();
        Log.i("jay", "type: " + subjectType);
        // The source page is always index 0 and the chosen home page index 1.
        fragmentList.add(getSourceFragment());
        if (subjectType == 1) {
            fragmentList.add(getHomeSimpleFragment());
        } else if(subjectType == 2){
            fragmentList.add(getHomeFreehandFragment());
        }else {
            fragmentList.add(getHomeFragment());
        }
        mView.updateViewPagerAdapter(fragmentList);
    }

    @Override
    public void registSubjectReceiver(Context context) {
        subjectStatusReceiver = new SubjectStatusReceiver(context);
    }

    @Override
    public void unregistSubjectReceiver(Context context) {
        // Does nothing if the receiver was never created. The reference is kept after
        // unregistering.
        if (null != subjectStatusReceiver) {
            subjectStatusReceiver.destroyBroadCast();
        }
    }

    @Override
    public void setOnSubjectChangedCallBack(OnSubjectChangedCallBack callBack) {
        // A callback set before registSubjectReceiver is dropped, not stored for later.
        if (null != subjectStatusReceiver) {
            subjectStatusReceiver.setOnSubjectChangedCallBack(callBack);
        }
    }

    @Override
    public Integer[] getSubjectAppList(int subjectType) {
        // Only type 1 gets the five-entry array. Type 2 and every other value share the six-entry
        // array. Both arrays are returned directly, so a caller that changes them changes what
        // later calls return.
        if (subjectType == 1) {
            return mSimpleHomeApps;
        }
        return mHomeApps;
    }

    private Fragment getSourceFragment() {
        return new SourceFragment();
    }

    private Fragment getHomeFragment() {
        return new HomeFragment();
    }

    private Fragment getHomeSimpleFragment() {
        return new HomeSimpleFragment();
    }

    private Fragment getHomeFreehandFragment() {
        return new HomeFreehandFragment();
    }
}
