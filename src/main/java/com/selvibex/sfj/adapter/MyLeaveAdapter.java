/*
 * Lists MyLeave records as cards and opens MyLeaveInfoActivity with the tapped record.
 * onBindViewHolder splits each record's time into a day number and a year-month label and shortens
 * long content. Each holder keeps the adapter's list so its click can fetch the record at its
 * current position. Holders come from onCreateViewHolder or getViewHolder, and both pass the same
 * list.
 */
package com.selvibex.sfj.adapter;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvibex.sfj.R;
import com.selvibex.sfj.activity.MyLeaveInfoActivity;
import com.selvibex.sfj.model.MyLeave;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * description : 我的请假
 */
public class MyLeaveAdapter extends UltimateViewAdapter<MyLeaveAdapter.ViewHolder> {
    private List<MyLeave> mList;

    public MyLeaveAdapter(List<MyLeave> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_myleave, parent, false);
        return new ViewHolder(view, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getTime must match yyyy-MM-dd HH:mm:ss. On a ParseException, ExceptionUtil gets the
        // exception and none of the holder's texts are set for this bind.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = mFormat.parse(mList.get(position).getTime());

            // The same variable is reused for output: the parsed date is printed as year-month,
            // and getDate supplies the day of month without padding, so the 7th shows as "7".
            mFormat = new SimpleDateFormat("yyyy-MM");
            String yearmonth = mFormat.format(date);
            holder.tvDay.setText(date.getDate() + "");
            holder.tvYearMonth.setText(yearmonth);
            // Content over 17 characters keeps its first 16 and gains "...": 20 characters show 16
            // plus the ellipsis, while 17 show whole.
            if (mList.get(position).getContent().length() > 17) {
                holder.tvContent.setText(mList.get(position).getContent().substring(0, 16) + "...");
            } else {
                holder.tvContent.setText(mList.get(position).getContent());
            }

        } catch (ParseException e) {
            ExceptionUtil.handleException(e);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, mList);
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

    public static class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

        private TextView tvDay;
        private TextView tvYearMonth;
        private TextView tvContent;
        private CardView cardview;

        private List<MyLeave> mList;

        public ViewHolder(View itemView, List<MyLeave> mList) {
            super(itemView);
            this.mList = mList;
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvYearMonth = (TextView) itemView.findViewById(R.id.tv_yearmonth);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
            itemView.setTag(this);
            cardview.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), MyLeaveInfoActivity.class);
            // The whole MyLeave object travels in the intent as "leaveBean", so MyLeave must be
            // Serializable or Parcelable for this putExtra overload to apply.
            intent.putExtra("leaveBean", mList.get(getPosition()));
            v.getContext().startActivity(intent);
        }
    }
}
