/*
 * Lists LatestNews entries as cards and opens ShowNewsActivity for the tapped one. The adapter
 * hands its own list to every ViewHolder it creates, so binding and clicks read the same list
 * object. onBindViewHolder fills title, description, time and user name, shortening long text.
 * Each holder's onClick looks up the item at its current position and sends that item's id along
 * in the intent.
 */
package com.selvibex.sfj.adapter;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvibex.sfj.R;
import com.selvibex.sfj.activity.ShowNewsActivity;
import com.selvibex.sfj.model.LatestNews;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * description : 最新资讯
 */
public class LatestNewsAdapter extends UltimateViewAdapter<LatestNewsAdapter.ViewHolder> {
    /**
     * Shared with every ViewHolder; getAdapterItemCount treats null as an empty list.
     */
    private List<LatestNews> mList;

    public LatestNewsAdapter(List<LatestNews> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_latestnews, parent, false);
        return new ViewHolder(view, mList);
    }

    @Override
    public void onBindViewHolder(LatestNewsAdapter.ViewHolder convertHolder, final int position) {
        // Titles over 23 characters are cut to their first 20 plus "...": a 30-character title
        // shows 20 characters and the ellipsis, while one of 21 to 23 characters is shown whole.
        if (mList.get(position).getTitle().length() > 23) {
            convertHolder.tvTitle.setText(mList.get(position).getTitle().substring(0, 20) + "...");
        } else {
            convertHolder.tvTitle.setText(mList.get(position).getTitle());
        }

        // Descriptions follow the same rule with 28 and 25: a 40-character description shows its
        // first 25 characters followed by "...".
        if (mList.get(position).getDesc().length() > 28) {
            convertHolder.tvDesc.setText(mList.get(position).getDesc().substring(0, 25) + "...");
        } else {
            convertHolder.tvDesc.setText(mList.get(position).getDesc());
        }

        convertHolder.tvTime.setText(mList.get(position).getTime());
        convertHolder.tvUserName.setText(mList.get(position).getUsername());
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

    /**
     * Taps are taken on mCardView only, not on the whole item view.
     */
    public static class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

        private CardView mCardView;
        private SimpleDraweeView ivImage;
        private TextView tvDesc, tvTitle, tvUserName, tvTime;
        private List<LatestNews> mList;

        public ViewHolder(View itemView, List<LatestNews> mList) {
            super(itemView);
            this.mList = mList;
            mCardView = (CardView) itemView.findViewById(R.id.cardview);
            ivImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_userphoto);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mCardView.setOnClickListener(this);
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            //查看最新资讯信息
            Intent intent = new Intent(v.getContext(), ShowNewsActivity.class);
            // The position is read when the card is tapped rather than stored at bind time, and
            // the id goes to ShowNewsActivity under "id".
            intent.putExtra("id", mList.get(getPosition()).getId());
            v.getContext().startActivity(intent);

        }
    }

}
