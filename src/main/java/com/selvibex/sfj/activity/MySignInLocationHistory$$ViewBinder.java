/*
 * Binds the three view fields of the sign-in location history screen: bind looks up each id in the
 * given source, fails if a view is absent, and casts it to the field's declared type. unbind sets
 * the same fields back to null. The screen calls bind after setContentView and calls unbind in
 * onDestroy.
 */
package com.selvibex.sfj.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.selvibex.sfj.R;

public class MySignInLocationHistory$$ViewBinder<T extends com.selvibex.sfj.activity.MySignInLocationHistory> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message when the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.pc_percent, "field 'mPcPercent'");
    target.mPcPercent = finder.castView(view, R.id.pc_percent, "field 'mPcPercent'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tv_always_sign_in, "field 'mTvAlwaysSignIn'");
    target.mTvAlwaysSignIn = finder.castView(view, R.id.tv_always_sign_in, "field 'mTvAlwaysSignIn'");
  }

  @Override public void unbind(T target) {
    target.mPcPercent = null;
    target.mIvBack = null;
    target.mTvAlwaysSignIn = null;
  }
}
