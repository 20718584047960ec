package com.selvibex.sfj.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class AccountInfoRegPhoneActivity$$ViewBinder<T extends com.selvibex.sfj.activity.AccountInfoRegPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = (ImageView) finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = (View) finder.findRequiredView(source, R.id.tv_country_num, "field 'mTvCountryNum'");
    target.mTvCountryNum = (TextView) finder.castView(view, R.id.tv_country_num, "field 'mTvCountryNum'");
    view = (View) finder.findRequiredView(source, R.id.et_write_phone, "field 'mEtWritePhone'");
    target.mEtWritePhone = (EditText) finder.castView(view, R.id.et_write_phone, "field 'mEtWritePhone'");
    view = (View) finder.findRequiredView(source, R.id.update, "field 'mUpdate'");
    target.mUpdate = (Button) finder.castView(view, R.id.update, "field 'mUpdate'");
  }

  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mTvCountryNum = null;
    target.mEtWritePhone = null;
    target.mUpdate = null;
  }
}
