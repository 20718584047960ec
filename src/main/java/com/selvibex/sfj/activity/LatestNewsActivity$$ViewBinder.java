/*
 * Fills LatestNewsActivity's back button and list fields from its view hierarchy and clears them
 * again. unbind nulls exactly the two fields that bind sets.
 */
package com.selvibex.sfj.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class LatestNewsActivity$$ViewBinder<T extends com.selvibex.sfj.activity.LatestNewsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws rather than returning null when an id is absent, so a layout without
   * iv_back or recylerview stops binding at that lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecylerview'");
    target.mRecylerview = finder.castView(view, R.id.recylerview, "field 'mRecylerview'");
  }

  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mRecylerview = null;
  }
}
