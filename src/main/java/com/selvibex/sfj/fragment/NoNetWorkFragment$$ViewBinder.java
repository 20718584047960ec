/*
 * Assigns the reconnect button of a NoNetWorkFragment view to its field on bind, looking it up as
 * a required view by id, and clears that field again on unbind.
 */
package com.selvibex.sfj.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.selvibex.sfj.R;

public class NoNetWorkFragment$$ViewBinder<T extends com.selvibex.sfj.fragment.NoNetWorkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_reconnect, "field 'mBtReconnect'");
    target.mBtReconnect = finder.castView(view, R.id.bt_reconnect, "field 'mBtReconnect'");
  }

  @Override public void unbind(T target) {
    target.mBtReconnect = null;
  }
}
