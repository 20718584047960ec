/*
 * Lists sign-in records as cards showing each record's time, address and photo, and opens
 * ShowPhotoActivity for a tapped card. onBindViewHolder builds a Fresco controller for the
 * record's photo URL and splits the record's time into day, year-month and hour labels. Each
 * holder shares the adapter's list, so its click reads the photo address of the item at its
 * current position.
 */
package com.selvibex.sfj.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvibex.sfj.R;
import com.selvibex.sfj.activity.ShowPhotoActivity;
import com.selvibex.sfj.model.SignInInfo;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * description : 考勤签到记录
 */
public class SignInAdapter extends UltimateViewAdapter<SignInAdapter.ViewHolder> {
    /**
     * Rebuilt on each bind with a different pattern; it only keeps whatever pattern the last bind
     * used.
     */
    private SimpleDateFormat mFormat;
    /**
     * Replaced on every bind; it holds the controller made for the most recently bound row.
     */
    private DraweeController controller;
    private List<SignInInfo> mList;

    public SignInAdapter(List<SignInInfo> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_signin, parent, false);
        return new ViewHolder(view, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With tap-to-retry the user can tap the image to load it again after a failed load. The
        // controller is built before the time is parsed but is attached only when parsing
        // succeeds.
        controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(mList.get(position).getUserPhoto()))
                .setTapToRetryEnabled(true)
                .build();

        // getTime must be in yyyy-MM-dd HH:mm:ss form. A ParseException goes to ExceptionUtil and
        // leaves the holder's texts and image as they were.
        mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = mFormat.parse(mList.get(position).getTime());

            mFormat = new SimpleDateFormat("yyyy-MM");
            String yearmonth = mFormat.format(date);
            // HH:mm gives 24-hour time, so a sign-in at half past two in the afternoon shows
            // "14:30"; the day label comes from getDate without padding.
            mFormat = new SimpleDateFormat("HH:mm");
            String hour = mFormat.format(date);
            holder.tvDay.setText(date.getDate() + "");
            holder.tvYearMonth.setText(yearmonth);
            holder.tvContent.setText(mList.get(position).getAddress());
            holder.tvHour.setText(hour);
            holder.ivImage.setController(controller);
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
        private TextView tvHour;
        private TextView tvContent;
        private SimpleDraweeView ivImage;
        private CardView mCardView;
        private List<SignInInfo> mList;

        public ViewHolder(View itemView, List<SignInInfo> mList) {
            super(itemView);
            this.mList = mList;
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvYearMonth = (TextView) itemView.findViewById(R.id.tv_yearmonth);
            tvHour = (TextView) itemView.findViewById(R.id.tv_hour);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_userphoto);
            mCardView = (CardView) itemView.findViewById(R.id.cardview);
            mCardView.setOnClickListener(this);
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            //查看签到图片
            Intent intent = new Intent(v.getContext(), ShowPhotoActivity.class);
            String imageAddress = mList.get(getPosition()).getUserPhoto();
            // The photo activity gets the same address string the card's image loaded, under
            // "imageAddress".
            intent.putExtra("imageAddress", imageAddress);
            v.getContext().startActivity(intent);
        }
    }
}
