/*
 * Copies the password-recovery screen's five views into the activity's fields on bind and clears
 * them on unbind, each looked up by the id its @Bind annotation names.
 */
package com.selvibex.sfj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class AccountInfoForgetPswdActivity$$ViewBinder<T extends AccountInfoForgetPswdActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * A missing id or a view of the wrong type makes the lookup fail, and the quoted field text
	 * names the field in that error.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
		target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
		view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
		target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
		view = finder.findRequiredView(source, R.id.code, "field 'mCode'");
		target.mCode = finder.castView(view, R.id.code, "field 'mCode'");
		view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit'");
		target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
		view = finder.findRequiredView(source, R.id.getcode, "field 'mGetcode'");
		target.mGetcode = finder.castView(view, R.id.getcode, "field 'mGetcode'");
	}

	/**
	 * Nulls every bound field so the activity no longer holds its views.
	 */
	@Override
	public void unbind(T target) {
		target.mCancel = null;
		target.mUsername = null;
		target.mCode = null;
		target.mSubmit = null;
		target.mGetcode = null;
	}
}
