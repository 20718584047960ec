/*
 * Copies the date screen's six views into the activity's fields on bind and clears them on unbind,
 * looking each one up by the id its @Bind annotation names.
 */
package com.selvibex.sfj.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class AccountInfoCorrectDateActivity$$ViewBinder<T extends AccountInfoCorrectDateActivity>
		implements ButterKnife.ViewBinder<T> {
	/**
	 * findRequiredView fails if the id is missing from the layout and castView fails if the view
	 * does not match the field's type; the quoted field text is what ButterKnife puts in that
	 * error.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
		target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
		view = finder.findRequiredView(source, R.id.ok, "field 'mOk'");
		target.mOk = finder.castView(view, R.id.ok, "field 'mOk'");
		view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
		target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
		view = finder.findRequiredView(source, R.id.startDate, "field 'mStartDate'");
		target.mStartDate = finder.castView(view, R.id.startDate, "field 'mStartDate'");
		view = finder.findRequiredView(source, R.id.end, "field 'mEnd'");
		target.mEnd = finder.castView(view, R.id.end, "field 'mEnd'");
		view = finder.findRequiredView(source, R.id.endDate, "field 'mEndDate'");
		target.mEndDate = finder.castView(view, R.id.endDate, "field 'mEndDate'");
	}

	/**
	 * Nulls every bound field so the activity stops holding its views after unbinding.
	 */
	@Override
	public void unbind(T target) {
		target.mCancel = null;
		target.mOk = null;
		target.mStart = null;
		target.mStartDate = null;
		target.mEnd = null;
		target.mEndDate = null;
	}
}
