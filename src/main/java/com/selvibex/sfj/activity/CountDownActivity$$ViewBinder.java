/*
 * Connects the countdown screen's back button, pie chart and two text fields to views in its
 * inflated layout. bind finds each required id and casts it to the field's type; unbind nulls the
 * same four fields.
 */
package com.selvibex.sfj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class CountDownActivity$$ViewBinder<T extends com.selvibex.sfj.activity.CountDownActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.pc_progress, "field 'mPcProgress'");
    target.mPcProgress = finder.castView(view, R.id.pc_progress, "field 'mPcProgress'");
    view = finder.findRequiredView(source, R.id.tv_start_end_time, "field 'mTvStartEndTime'");
    target.mTvStartEndTime = finder.castView(view, R.id.tv_start_end_time, "field 'mTvStartEndTime'");
    view = finder.findRequiredView(source, R.id.tv_remain, "field 'mTvRemain'");
    target.mTvRemain = finder.castView(view, R.id.tv_remain, "field 'mTvRemain'");
  }

  /**
   * Clears every reference set in bind so the views can be released with the activity.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mPcProgress = null;
    target.mTvStartEndTime = null;
    target.mTvRemain = null;
  }
}
