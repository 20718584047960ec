/*
 * Copies the main layout's tab strip and view pager into a MainActivity's fields, and later clears
 * them. bind looks up each view by its id and fails if the view is absent. unbind sets both fields
 * back to null.
 */
package com.selvibex.sfj;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 注入类 别修改
 */

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mainTabLayout, "field 'mMainTabLayout'");
        target.mMainTabLayout = finder.castView(view, R.id.mainTabLayout, "field 'mMainTabLayout'");
        view = finder.findRequiredView(source, R.id.mainLayout, "field 'mMainLayout'");
        target.mMainLayout = finder.castView(view, R.id.mainLayout, "field 'mMainLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mMainTabLayout = null;
        target.mMainLayout = null;
    }
}
