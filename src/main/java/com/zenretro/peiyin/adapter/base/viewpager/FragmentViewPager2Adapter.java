/*
 * Pages for a ViewPager2, kept as two parallel lists of fragments and titles that addFragment
 * fills in order, so position n maps to the nth entry of each. createFragment hands back the very
 * instances that were added and never builds new ones.
 */
package com.zenretro.peiyin.adapter.base.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: ViewPager2的Fragment适配器，每页带一个标题
 */
public class FragmentViewPager2Adapter extends FragmentStateAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public FragmentViewPager2Adapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    /**
     * Nothing is notified here, and the pager learns the count only through getItemCount, so add
     * every page before attaching the adapter.
     */
    public FragmentViewPager2Adapter addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
        return this;
    }

    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
