/*
 * Fills a grid of MyDate cells with day numbers and sign-in marks, and rings the cell whose day
 * matches the date given to the constructor. The constructor turns that date into a two-digit day
 * string. onCreateViewHolder captures a Context for color lookups, and onBindViewHolder resets
 * each holder before it applies the grey, today and icon styling. Binding today's cell also writes
 * that day's state into the TApplication cache under "DayIsSign".
 */
package com.selvibex.sfj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.model.MyDate;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * description : 自定义日历 适配器
 */
public class MyCalendarAdapter extends RecyclerView.Adapter<MyCalendarAdapter.ViewHolder> {
    /**
     * Cells in grid order; the first seven positions get the smaller grey style.
     */
    List<MyDate> mList;
    /**
     * Day of month of nowDate as two digits, compared by numeric value against each cell's
     * getDatetime.
     */
    private String mNowDate;
    private SimpleDateFormat mFormat = new SimpleDateFormat("dd");
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Set in onCreateViewHolder, which RecyclerView runs before a holder is first bound, so
     * onBindViewHolder can use it.
     */
    private Context mContext;
    public MyCalendarAdapter(List<MyDate> list, String nowDate){
        try {
            mList =list;
            // nowDate must be in yyyy-MM-dd form; a value falling on the 5th becomes "05" through
            // mFormat. If parsing fails, ExceptionUtil gets the exception and mNowDate stays
            // unset.
            SimpleDateFormat   format   =   new   SimpleDateFormat( "yyyy-MM-dd");
            Date dateNow   =   null;
            dateNow = format.parse(nowDate);
            mNowDate = mFormat.format(dateNow);
            MyLog.i("myCalendarAdapter的构造函数:"+nowDate);
        } catch (ParseException e) {
            ExceptionUtil.handleException(e);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_mycalendar, parent, false);
        mContext = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A reused holder starts from the layout's look: no grey small text, today ring or icon,
        // and the mark at its full size.
        holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.text));
        holder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        // The size is reset to mSignSize on every bind, so the 0.7 shrink for today below starts
        // from the layout size each time instead of compounding across rebinds.
        holder.mIvSign.getLayoutParams().height = holder.mIvSign.getLayoutParams().width = holder.mSignSize;
        holder.mIvSign.setBackgroundResource(0);
        holder.mIvSign.setImageDrawable(null);
        if (position < 7) {
            //前7项的字体颜色和大小
            holder.mTextView.setTextColor(Color.GRAY);
            holder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        }
        // A colorState of 1 greys the cell and skips the today check.
        if(mList.get(position).getColorState() == 1){
            holder.mTextView.setTextColor(Color.GRAY);
        }else if(Integer.valueOf(mNowDate) == Integer.valueOf(mList.get(position).getDatetime())){
            TApplication.app.cache.remove("DayIsSign");
            if(mList.get(position).getState() == 0){
                // Today's state goes into the app cache as "DayIsSign": state 0 stores 1 and state
                // 1 stores 2. Any other state clears what an earlier day left there.
                TApplication.app.cache.put("DayIsSign",1);
            }else if(mList.get(position).getState() == 1){
                TApplication.app.cache.put("DayIsSign",2);
            }
            ViewGroup.LayoutParams layoutParams = holder.mIvSign.getLayoutParams();
            int height = layoutParams.height;
            int width = layoutParams.width;
            // Today's mark shrinks to 70% of its reset size, so a 40-pixel mark becomes 28 by 28,
            // and the ring background sits behind it.
            layoutParams.height = (int) (0.7*height);
            layoutParams.width = (int) (0.7*width);
            holder.mIvSign.setLayoutParams(layoutParams);
            holder.mIvSign.setBackgroundResource(R.drawable.calendar_today_bg);
        }
        String day = mList.get(position).getDatetime();
        holder.mTextView.setText(day);
        // Sign-in and ask-off icons appear only on cells whose colorState is 2.
        if(mList.get(position).getState() == 0 &&mList.get(position).getColorState()==2){
            //已签到
            holder.mIvSign.setImageResource(R.drawable.ic_sign_in);
        }
        else if(mList.get(position).getState() == 1&&mList.get(position).getColorState()==2){
            //已请假
            holder.mIvSign.setImageResource(R.drawable.ic_askoff_today);
        }


    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mIvSign;
        public FrameLayout mLayout;
        //标记的布局大小
        public int mSignSize;
        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.tv_day);
            mIvSign = (ImageView) v.findViewById(R.id.iv_signin_everyday);
            // Read here, before any bind changes the layout params, so it keeps the size from the
            // item layout.
            mSignSize = mIvSign.getLayoutParams().width;
            mLayout = (FrameLayout) v.findViewById(R.id.fe_parent);
        }
    }
}
