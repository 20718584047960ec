/*
 * Connects the six view fields of AccountInfoAddressActivity to views found by id: the close and
 * done controls, the region row and its container, and the two text inputs. unbind clears those
 * fields again. A missing id or a wrong view type fails during bind, and the error message names
 * the field.
 */
package com.selvibex.sfj.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;
import com.selvibex.sfj.widget.RelativeSystemItem;

public class AccountInfoAddressActivity$$ViewBinder<T extends AccountInfoAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.complete, "field 'mComplete'");
    target.mComplete = finder.castView(view, R.id.complete, "field 'mComplete'");
    view = finder.findRequiredView(source, R.id.item_city, "field 'mItemCity'");
    target.mItemCity = finder.castView(view, R.id.item_city, "field 'mItemCity'");
    view = finder.findRequiredView(source, R.id.lay1, "field 'mLay1'");
    target.mLay1 = finder.castView(view, R.id.lay1, "field 'mLay1'");
    view = finder.findRequiredView(source, R.id.zhen, "field 'mZhen'");
    target.mZhen = finder.castView(view, R.id.zhen, "field 'mZhen'");
    view = finder.findRequiredView(source, R.id.cun, "field 'mCun'");
    target.mCun = finder.castView(view, R.id.cun, "field 'mCun'");
  }

  /**
   * Sets all six bound fields to null. Any later use of them fails.
   */
  @Override public void unbind(T target) {
    target.mCancel = null;
    target.mComplete = null;
    target.mItemCity = null;
    target.mLay1 = null;
    target.mZhen = null;
    target.mCun = null;
  }
}
