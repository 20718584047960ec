package com.selvibex.sfj.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class AccountInfoUpdatePswdActivity$$ViewBinder<T extends com.selvibex.sfj.activity.AccountInfoUpdatePswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = (ImageView) finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = (View) finder.findRequiredView(source, R.id.complete, "field 'mComplete'");
    target.mComplete = (TextView) finder.castView(view, R.id.complete, "field 'mComplete'");
    view = (View) finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = (EditText) finder.castView(view, R.id.password, "field 'mPassword'");
    view = (View) finder.findRequiredView(source, R.id.pwd, "field 'mPwd'");
    target.mPwd = (EditText) finder.castView(view, R.id.pwd, "field 'mPwd'");
    view = (View) finder.findRequiredView(source, R.id.yuanmima, "field 'mYuanmima'");
    target.mYuanmima = (EditText) finder.castView(view, R.id.yuanmima, "field 'mYuanmima'");
  }

  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mComplete = null;
    target.mPassword = null;
    target.mPwd = null;
    target.mYuanmima = null;
  }
}
