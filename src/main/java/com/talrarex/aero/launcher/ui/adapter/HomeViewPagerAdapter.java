/*
 * Feeds a list of fragments to a state-saving fragment pager: getItem and getCount read the list
 * directly, and setFragments swaps the list and notifies, so the pager asks getItemPosition for
 * each shown fragment.
 */
package com.talrarex.aero.launcher.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of MainActivity: the source page and the home page of the current subject.
 */
public class HomeViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    public HomeViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces every page, e.g. when the subject switches; the old fragments are removed.
     */
    public void setFragments(List<Fragment> fragments) {
        // Keeps the given list itself; getItem returns these exact instances.
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // position must lie within the list, otherwise List.get throws.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * POSITION_NONE makes the pager drop the shown fragments and ask getItem again after
     * setFragments, since each subject switch brings new fragment instances.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
