/*
 * Shows one cell per WeekDay in the home page's week strip, built on UltimateViewAdapter.
 * onCreateViewHolder and getViewHolder both wrap an inflated item_week_calendar view in a
 * ViewHolder, which looks up its four views once. onBindViewHolder then fills that holder from
 * mList at the given position. Each bind sets the texts, icon, background and text colors again
 * from scratch, so a recycled holder keeps nothing from the day it showed before.
 */
package com.selvibex.sfj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvibex.sfj.R;
import com.selvibex.sfj.model.WeekDay;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 首页日历
 */
public class HomeWeekAdapter extends UltimateViewAdapter<HomeWeekAdapter.ViewHolder> {
    /**
     * Days to show, kept by reference; getAdapterItemCount reports 0 while it is null.
     */
    private List<WeekDay> mList;
    /**
     * Used only to read the white and text colors when binding.
     */
    private Context mContext;

    public HomeWeekAdapter(List<WeekDay> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_calendar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeWeekAdapter.ViewHolder holder, final int position) {
        holder.tvSolarDay.setText(mList.get(position).getSolarDay());
        holder.tvLunarDay.setText(mList.get(position).getLunarDay());
        // A rebound holder drops the icon of its previous day.
        holder.ivSignIn.setImageDrawable(null);

        // The ask-off check runs after this one, so a day that is both signed in and asked off
        // ends up showing an ask-off icon.
        if (mList.get(position).getIsSignIn()) {
            //已签到
            holder.ivSignIn.setImageResource(R.drawable.ic_sign_in);
        }
        if (mList.get(position).getIsAskOff()) {
            //已请假
            holder.ivSignIn.setImageResource(R.drawable.ic_askoff);
            // Today's ask-off day replaces the plain ask-off icon with its own version.
            if (mList.get(position).getIsToday()) {
                holder.ivSignIn.setImageResource(R.drawable.ic_askoff_today);
            }
        }

        //是否为今天
        if (mList.get(position).getIsToday()) {
            // Today gets the highlighted background, and both day labels turn white to stand out
            // on it.
            holder.rlDate.setBackgroundResource(R.drawable.calendar_today_bg);
            holder.tvSolarDay.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvLunarDay.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            // Other days keep the layout's plain look, also when the holder showed today before.
            holder.rlDate.setBackgroundResource(0);
            holder.tvSolarDay.setTextColor(mContext.getResources().getColor(R.color.text));
            holder.tvLunarDay.setTextColor(mContext.getResources().getColor(R.color.text));
        }


    }

    @Override
    public int getAdapterItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * Holds the day views found once in the item layout, so binding does no view lookups.
     */
    public static class ViewHolder extends UltimateRecyclerviewViewHolder {

        TextView tvSolarDay, tvLunarDay;
        ImageView ivSignIn;
        RelativeLayout rlDate;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSolarDay = (TextView) itemView.findViewById(R.id.tv_solar_day);
            tvLunarDay = (TextView) itemView.findViewById(R.id.tv_lunar_day);
            ivSignIn = (ImageView) itemView.findViewById(R.id.iv_week_sign_in);
            rlDate = (RelativeLayout) itemView.findViewById(R.id.rl_date);
        }
    }
}
