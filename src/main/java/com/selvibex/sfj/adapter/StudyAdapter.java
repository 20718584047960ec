/*
 * Lists Study items as cards with a shortened title and description, the time and a colored
 * read-state label, and opens each study page in WebViewActivity when its card is tapped. The
 * adapter passes its list to every ViewHolder, so onClick reads the item at the holder's current
 * position from the same list the bind used. The page URL is built at tap time from the item's id
 * and the logged-in user's id.
 */
package com.selvibex.sfj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.activity.WebViewActivity;
import com.selvibex.sfj.model.Study;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * description : 学习列表
 */
public class StudyAdapter extends UltimateViewAdapter<StudyAdapter.ViewHolder> {
    /**
     * Shared with every ViewHolder; null counts as zero items.
     */
    private List<Study> mList;

    public StudyAdapter(List<Study> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_study, parent, false);
        return new ViewHolder(view, mList);
    }

    @Override
    public void onBindViewHolder(ViewHolder convertHolder, final int position) {
        // Titles longer than 23 characters become their first 20 plus "...", and descriptions
        // longer than 28 become their first 25 plus "...". A 24-character title therefore shows
        // only 20 of its characters.
        if (mList.get(position).getTitle().length() > 23) {
            convertHolder.tvTitle.setText(mList.get(position).getTitle().substring(0, 20) + "...");
        } else {
            convertHolder.tvTitle.setText(mList.get(position).getTitle());
        }

        if (mList.get(position).getDesc().length() > 28) {
            convertHolder.tvDesc.setText(mList.get(position).getDesc().substring(0, 25) + "...");
        } else {
            convertHolder.tvDesc.setText(mList.get(position).getDesc());
        }

        convertHolder.tvTime.setText(mList.get(position).getTime());
        // A getIsread of 0 picks the first label in red; any other value, not only 1, picks the
        // second label in green.
        convertHolder.tvUserName.setText((mList.get(position).getIsread()) == 0 ? "未学习" : "已学习");
        // The Context comes from the view itself because the adapter holds none.
        Context context = convertHolder.tvUserName.getContext();
        convertHolder.tvUserName.setTextColor(mList.get(position).getIsread() == 0 ? context.getResources().getColor(R.color.red)
                : context.getResources().getColor(R.color.green));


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
     * Clicks are taken on mCardView, and the holder is stored as the item view's tag.
     */
    public static class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {
        private CardView mCardView;
        private SimpleDraweeView ivImage;
        private TextView tvDesc, tvTitle, tvUserName, tvTime;
        private List<Study> mList;

        public ViewHolder(View itemView, List<Study> mList) {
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
            Intent intent = new Intent(v.getContext(), WebViewActivity.class);
            // TApplication.sUserBean must be set by the time a card is tapped, since its id goes
            // into the query string next to the study id.
            intent.putExtra("url", "http://203.0.113.10:8081/jzyh/study_info.jsp?id=" + mList.get(getPosition()).getId() + "&userid=" + TApplication.sUserBean.getId());
            v.getContext().startActivity(intent);
        }
    }
}
