/*
 * Connects the views of a Main_Two_Fragment layout to that fragment's fields, and disconnects them
 * again. bind fills six fields from views found under the given source, and unbind clears the same
 * six fields. The field list here must stay in step with the fields the fragment marks for
 * binding, and bind must run before the fields are read.
 */
package com.selvibex.sfj.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class Main_Two_Fragment$$ViewBinder<T extends com.selvibex.sfj.fragment.Main_Two_Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required by its resource id and cast to the field's type. The quoted
   * text names the field in the failure that is raised when the view is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
    target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'mTvMonth'");
    target.mTvMonth = finder.castView(view, R.id.tv_month, "field 'mTvMonth'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'");
    target.mTvDay = finder.castView(view, R.id.tv_day, "field 'mTvDay'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    view = finder.findRequiredView(source, R.id.bt_signin, "field 'mBtSignin'");
    target.mBtSignin = finder.castView(view, R.id.bt_signin, "field 'mBtSignin'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'mPullToRefresh'");
    target.mPullToRefresh = finder.castView(view, R.id.pull_to_refresh, "field 'mPullToRefresh'");
  }

  /**
   * Clearing every field lets the old views be released once the fragment's view hierarchy is
   * destroyed.
   */
  @Override public void unbind(T target) {
    target.mRecyclerview = null;
    target.mTvMonth = null;
    target.mTvDay = null;
    target.mTvLocation = null;
    target.mBtSignin = null;
    target.mPullToRefresh = null;
  }
}
