/*
 * Connects the five view fields of the password screen (cancel, complete and three text fields) to
 * views in the inflated layout, and clears them again. bind finds each required id and casts it to
 * its field's type, and the lookup order does not matter; unbind nulls all five fields.
 */
package com.selvibex.sfj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class AccountInfoUpdatePswdActivity$$ViewBinder<T extends com.selvibex.sfj.activity.AccountInfoUpdatePswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.complete, "field 'mComplete'");
    target.mComplete = finder.castView(view, R.id.complete, "field 'mComplete'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.pwd, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.yuanmima, "field 'mYuanmima'");
    target.mYuanmima = finder.castView(view, R.id.yuanmima, "field 'mYuanmima'");
  }

  /**
   * Drops the view references set in bind, so an unbound activity keeps none of them.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mComplete = null;
    target.mPassword = null;
    target.mPwd = null;
    target.mYuanmima = null;
  }
}
