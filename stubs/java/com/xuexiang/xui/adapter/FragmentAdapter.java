package com.xuexiang.xui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Stand-in for XUI's FragmentAdapter, written for this app: a ViewPager adapter over a fixed list
 * of fragments. It keeps FragmentPagerAdapter's default behaviour, so the pages are told
 * setUserVisibleHint as they come and go.
 */
public class FragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> mFragments;

    @SuppressWarnings("deprecation")
    public FragmentAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
