/*
 * Copies the identity-code screen's three views into the activity's fields on bind and clears them
 * on unbind; each must exist with its field's type.
 */
package com.selvibex.sfj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class AccountInfoIdentityCodeActivity$$ViewBinder<T extends AccountInfoIdentityCodeActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
		target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
		view = finder.findRequiredView(source, R.id.eidtCode, "field 'mEidtCode'");
		target.mEidtCode = finder.castView(view, R.id.eidtCode, "field 'mEidtCode'");
		view = finder.findRequiredView(source, R.id.sure, "field 'mSure'");
		target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
	}

	/**
	 * Reached through ButterKnife.unbind in the activity's onDestroy, so no views stay referenced
	 * after destruction.
	 */
	@Override
	public void unbind(T target) {
		target.mCancel = null;
		target.mEidtCode = null;
		target.mSure = null;
	}
}
