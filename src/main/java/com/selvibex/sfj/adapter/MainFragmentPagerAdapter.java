package com.selvibex.sfj.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 主界面四个tab的适配器
 * <p/>
 * MainActivity替换某个tab的碎片时，先删除标签为该位置的旧碎片，再放入数组并调用notifyDataSetChanged。
 * 旧碎片不在数组里时返回POSITION_NONE，ViewPager便销毁它，再用getItem取数组里的新碎片。
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"首页", "签到", "请假", "我的"};
    private Fragment[] mFragments;

    public MainFragmentPagerAdapter(FragmentManager fm, Context context, Fragment[] fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public int getItemPosition(Object object) {
        for (Fragment fragment : mFragments) {
            if (fragment == object) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
