/*
 * Looks up the four views the fragment's layout must contain, casts each to the type of its
 * matching field and stores it on the fragment; unbind clears those same four fields so the
 * fragment stops holding them.
 */
package com.selvibex.sfj.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class Main_Three_Fragment$$ViewBinder<T extends Main_Three_Fragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the id is absent, so a layout
    // lacking any of these ids stops binding there.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.rb_emergency, "field 'mRbEmergency'");
    target.mRbEmergency = finder.castView(view, R.id.rb_emergency, "field 'mRbEmergency'");
    view = finder.findRequiredView(source, R.id.rb_not_emergency, "field 'mRbNotEmergency'");
    target.mRbNotEmergency = finder.castView(view, R.id.rb_not_emergency, "field 'mRbNotEmergency'");
    view = finder.findRequiredView(source, R.id.rg_leave, "field 'mRgLeave'");
    target.mRgLeave = finder.castView(view, R.id.rg_leave, "field 'mRgLeave'");
  }

  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mRbEmergency = null;
    target.mRbNotEmergency = null;
    target.mRgLeave = null;
  }
}
