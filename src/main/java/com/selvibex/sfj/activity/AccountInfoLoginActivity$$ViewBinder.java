/*
 * Attaches the six views of the login layout to the matching fields of a login activity, then
 * clears them. bind looks up each view by id in source, casts it to the field's declared type and
 * assigns it; unbind nulls the same six fields.
 */
package com.selvibex.sfj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class AccountInfoLoginActivity$$ViewBinder<T extends AccountInfoLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field if the id is missing from the layout, so
    // binding stops at the first view it can't find.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.forget, "field 'mForget'");
    target.mForget = finder.castView(view, R.id.forget, "field 'mForget'");
    view = finder.findRequiredView(source, R.id.register, "field 'mRegister'");
    target.mRegister = finder.castView(view, R.id.register, "field 'mRegister'");
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.mima, "field 'mMima'");
    target.mMima = finder.castView(view, R.id.mima, "field 'mMima'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
  }

  /**
   * ButterKnife.unbind in the activity's onDestroy reaches this method, so the activity stops
   * holding its views once destroyed.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mForget = null;
    target.mRegister = null;
    target.mUsername = null;
    target.mMima = null;
    target.mLogin = null;
  }
}
