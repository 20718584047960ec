/*
 * Binds the back button and recycler view of the study list screen: bind looks up each id in the
 * source, fails if one is missing, and casts it to the field's type; unbind clears both fields.
 */
package com.selvibex.sfj.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class StudyActivity$$ViewBinder<T extends com.selvibex.sfj.activity.StudyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
