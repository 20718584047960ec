/*
 * Fills each view field of a Main_One_Fragment from its inflated layout and clears the same fields
 * again. bind looks up one resource id at a time in source through the Finder, then casts the
 * found view to the field's declared type and stores it on target. unbind sets all sixteen fields
 * back to null. The fragment calls ButterKnife.bind after inflating its layout and
 * ButterKnife.unbind in onDestroyView, so the fields are usable only between those two calls.
 */
package com.selvibex.sfj.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.selvibex.sfj.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.yalantis.phoenix.PullToRefreshView;

public class Main_One_Fragment$$ViewBinder<T extends Main_One_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // view is reused as a scratch variable. Each pair of lines first finds the view and then casts
    // it, so a layout id bound to the wrong widget type fails here at castView rather than later
    // where the field is used.
    view = finder.findRequiredView(source, R.id.iv_help, "field 'mIvHelp'");
    target.mIvHelp = finder.castView(view, R.id.iv_help, "field 'mIvHelp'");
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'mConvenientBanner'");
    target.mConvenientBanner = finder.castView(view, R.id.convenientBanner, "field 'mConvenientBanner'");
    view = finder.findRequiredView(source, R.id.rv_news, "field 'mRvNews'");
    target.mRvNews = finder.castView(view, R.id.rv_news, "field 'mRvNews'");
    view = finder.findRequiredView(source, R.id.iv_signin_everyday, "field 'mIvSigninEveryday'");
    target.mIvSigninEveryday = finder.castView(view, R.id.iv_signin_everyday, "field 'mIvSigninEveryday'");
    view = finder.findRequiredView(source, R.id.iv_ask_off, "field 'mIvAskOff'");
    target.mIvAskOff = finder.castView(view, R.id.iv_ask_off, "field 'mIvAskOff'");
    view = finder.findRequiredView(source, R.id.iv_new_message, "field 'mIvNewMessage'");
    target.mIvNewMessage = finder.castView(view, R.id.iv_new_message, "field 'mIvNewMessage'");
    view = finder.findRequiredView(source, R.id.iv_count_down, "field 'mIvCountDown'");
    target.mIvCountDown = finder.castView(view, R.id.iv_count_down, "field 'mIvCountDown'");
    view = finder.findRequiredView(source, R.id.bt_previous_week, "field 'mBtPreviousWeek'");
    target.mBtPreviousWeek = finder.castView(view, R.id.bt_previous_week, "field 'mBtPreviousWeek'");
    view = finder.findRequiredView(source, R.id.bt_next_week, "field 'mBtNextWeek'");
    target.mBtNextWeek = finder.castView(view, R.id.bt_next_week, "field 'mBtNextWeek'");
    view = finder.findRequiredView(source, R.id.rv_week_calendar, "field 'mRvWeekCalendar'");
    target.mRvWeekCalendar = finder.castView(view, R.id.rv_week_calendar, "field 'mRvWeekCalendar'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    view = finder.findRequiredView(source, R.id.tv_remain, "field 'mTvRemain'");
    target.mTvRemain = finder.castView(view, R.id.tv_remain, "field 'mTvRemain'");
    view = finder.findRequiredView(source, R.id.pb_remain, "field 'mPbRemain'");
    target.mPbRemain = finder.castView(view, R.id.pb_remain, "field 'mPbRemain'");
    view = finder.findRequiredView(source, R.id.tv_sign_in, "field 'mTvSignIn'");
    target.mTvSignIn = finder.castView(view, R.id.tv_sign_in, "field 'mTvSignIn'");
    view = finder.findRequiredView(source, R.id.tv_more_news, "field 'mTvMoreNews'");
    target.mTvMoreNews = finder.castView(view, R.id.tv_more_news, "field 'mTvMoreNews'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'mPullToRefresh'");
    target.mPullToRefresh = finder.castView(view, R.id.pull_to_refresh, "field 'mPullToRefresh'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field drops the fragment's references to the destroyed view tree; code that
    // reads these fields after unbind sees null.
    target.mIvHelp = null;
    target.mConvenientBanner = null;
    target.mRvNews = null;
    target.mIvSigninEveryday = null;
    target.mIvAskOff = null;
    target.mIvNewMessage = null;
    target.mIvCountDown = null;
    target.mBtPreviousWeek = null;
    target.mBtNextWeek = null;
    target.mRvWeekCalendar = null;
    target.mTvLocation = null;
    target.mTvRemain = null;
    target.mPbRemain = null;
    target.mTvSignIn = null;
    target.mTvMoreNews = null;
    target.mPullToRefresh = null;
  }
}
