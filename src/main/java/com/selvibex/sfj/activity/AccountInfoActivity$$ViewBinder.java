/*
 * Connects each view field of AccountInfoActivity to the view with the matching id in the source,
 * and clears those fields again on unbind. After bind has run, the activity can use the fields.
 * After unbind, each field is null, so any later access to one fails.
 */
package com.selvibex.sfj.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvibex.sfj.R;

public class AccountInfoActivity$$ViewBinder<T extends AccountInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps. findRequiredView looks the id up and fails with the quoted
   * field name if the id is absent. castView then converts the view to the field's declared type,
   * so a layout whose view has a different type fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored in its field right after
    // it is found.
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.touxiangImage, "field 'mTouxiangImage'");
    target.mTouxiangImage = finder.castView(view, R.id.touxiangImage, "field 'mTouxiangImage'");
    view = finder.findRequiredView(source, R.id.sextxt, "field 'mSextxt'");
    target.mSextxt = finder.castView(view, R.id.sextxt, "field 'mSextxt'");
    view = finder.findRequiredView(source, R.id.age, "field 'mAge'");
    target.mAge = finder.castView(view, R.id.age, "field 'mAge'");
    view = finder.findRequiredView(source, R.id.sfcode, "field 'mSfcode'");
    target.mSfcode = finder.castView(view, R.id.sfcode, "field 'mSfcode'");
    view = finder.findRequiredView(source, R.id.addr, "field 'mAddr'");
    target.mAddr = finder.castView(view, R.id.addr, "field 'mAddr'");
    view = finder.findRequiredView(source, R.id.pnumber, "field 'mPnumber'");
    target.mPnumber = finder.castView(view, R.id.pnumber, "field 'mPnumber'");
    view = finder.findRequiredView(source, R.id.jinjip, "field 'mJinjip'");
    target.mJinjip = finder.castView(view, R.id.jinjip, "field 'mJinjip'");
    view = finder.findRequiredView(source, R.id.jinjin, "field 'mJinjin'");
    target.mJinjin = finder.castView(view, R.id.jinjin, "field 'mJinjin'");
    view = finder.findRequiredView(source, R.id.txtstartDate, "field 'mTxtstartDate'");
    target.mTxtstartDate = finder.castView(view, R.id.txtstartDate, "field 'mTxtstartDate'");
    view = finder.findRequiredView(source, R.id.txtendDate, "field 'mTxtendDate'");
    target.mTxtendDate = finder.castView(view, R.id.txtendDate, "field 'mTxtendDate'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.uppswdrel, "field 'mUppswdrel'");
    target.mUppswdrel = finder.castView(view, R.id.uppswdrel, "field 'mUppswdrel'");
  }

  /**
   * Sets the same thirteen fields to null so the target stops referring to its views. Any code
   * that reads a field after this gets null.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mTouxiangImage = null;
    target.mSextxt = null;
    target.mAge = null;
    target.mSfcode = null;
    target.mAddr = null;
    target.mPnumber = null;
    target.mJinjip = null;
    target.mJinjin = null;
    target.mTxtstartDate = null;
    target.mTxtendDate = null;
    target.mName = null;
    target.mUppswdrel = null;
  }
}
