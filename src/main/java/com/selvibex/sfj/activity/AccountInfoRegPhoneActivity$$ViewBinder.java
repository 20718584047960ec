/*
 * Connects the four view fields of the phone-entry screen to views in its inflated layout, and
 * clears them again. bind looks up each id with findRequiredView and casts the result to the
 * field's declared type; unbind nulls the same four fields.
 */
package com.selvibex.sfj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class AccountInfoRegPhoneActivity$$ViewBinder<T extends com.selvibex.sfj.activity.AccountInfoRegPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the quoted field name is
    // used in that failure message.
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.tv_country_num, "field 'mTvCountryNum'");
    target.mTvCountryNum = finder.castView(view, R.id.tv_country_num, "field 'mTvCountryNum'");
    view = finder.findRequiredView(source, R.id.et_write_phone, "field 'mEtWritePhone'");
    target.mEtWritePhone = finder.castView(view, R.id.et_write_phone, "field 'mEtWritePhone'");
    view = finder.findRequiredView(source, R.id.update, "field 'mUpdate'");
    target.mUpdate = finder.castView(view, R.id.update, "field 'mUpdate'");
  }

  /**
   * Nulls exactly the fields that bind set, so the activity no longer keeps references to the
   * views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mTvCountryNum = null;
    target.mEtWritePhone = null;
    target.mUpdate = null;
  }
}
