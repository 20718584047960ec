/*
 * Wires four views from ViewPhotoFragment's layout into the fragment's package-visible fields, and
 * clears them again. bind looks up each id in the source through the Finder and casts the result
 * to the field's type. unbind nulls the same four fields so the fragment keeps no views after its
 * view is gone.
 */
package com.selvibex.sfj.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvibex.sfj.R;

public class ViewPhotoFragment$$ViewBinder<T extends com.selvibex.sfj.fragment.ViewPhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when an id is absent, and the quoted text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'");
    target.mIvPhoto = finder.castView(view, R.id.iv_photo, "field 'mIvPhoto'");
    view = finder.findRequiredView(source, R.id.bt_commit, "field 'mBtCommit'");
    target.mBtCommit = finder.castView(view, R.id.bt_commit, "field 'mBtCommit'");
    view = finder.findRequiredView(source, R.id.bt_rephoto, "field 'mBtRephoto'");
    target.mBtRephoto = finder.castView(view, R.id.bt_rephoto, "field 'mBtRephoto'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mIvPhoto = null;
    target.mBtCommit = null;
    target.mBtRephoto = null;
  }
}
