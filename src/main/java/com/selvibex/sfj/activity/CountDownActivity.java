/*
 * Shows the user's service period: the start and end dates, a remaining-time text passed in by the
 * caller, and a two-slice pie of elapsed versus remaining percent. onCreate inflates and binds the
 * views, then init fills the texts, builds and sets the chart data, applies the chart options and
 * wires the back button. The dates and progress come from TApplication.sUserBean's start and end
 * times and from TApplication.today. Any exception during setup is passed to ExceptionUtil instead
 * of crashing the activity.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.utils.ChartUtil;
import com.selvibex.sfj.utils.ExceptionUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CountDownActivity extends Activity {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.pc_progress)
    PieChart mPcProgress;
    @Bind(R.id.tv_start_end_time)
    TextView mTvStartEndTime;
    @Bind(R.id.tv_remain)
    TextView mTvRemain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Layout, binding and init share one try, so a failure at any step goes to ExceptionUtil
        // and leaves the screen only partly filled.
        try {
            this.setContentView(R.layout.activity_count_down);
            ButterKnife.bind(this);

            init();


        }catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    private void init() {
        setTime();
        setProgress();
        // Runs after setProgress has already set the data, so these options apply to a chart that
        // already holds data.
        setChartOption();
        mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setTime() {
        // The "last" extra is shown exactly as given; this activity does not compute it.
        String last = getIntent().getStringExtra("last");
        mTvRemain.setText(last);
        // Formats millisecond timestamps in the device's default time zone, e.g. 0 ms shows as
        // "1970-01-01" in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long start = TApplication.sUserBean.getStartTime();
        String startTime = sdf.format(new Date(start));
        long end = TApplication.sUserBean.getEndTime();
        String endTime = sdf.format(new Date(end));
        mTvStartEndTime.setText(startTime + " — " + endTime);
    }

    private void setProgress() {
        long total = TApplication.sUserBean.getEndTime() - TApplication.sUserBean.getStartTime();
        long now = TApplication.today.getTime() - TApplication.sUserBean.getStartTime();

        // Elapsed time is capped at the total, then truncated to a whole percent: start 0, end 300
        // and today 100 give (int) 33.3 = 33 done and 67 remaining. If today is before the start,
        // now is negative, so the done share is negative.
        int progressFinished = (int) (Math.min(now, total) * 1.0 /total * 100);
        int progressRemaining = 100 - progressFinished;
        PieData mPieData = getPieData(progressFinished, progressRemaining);
        showChart(mPcProgress, mPieData);
    }


    private void setChartOption() {
        mPcProgress.setRotationAngle(270);
        mPcProgress.setRotationEnabled(false);//设置饼状图是否可以手动旋转
        mPcProgress.setHoleRadius(0);//饼状图中间的孔径半径
        mPcProgress.setDrawHoleEnabled(false);
        mPcProgress.setNoDataText("数据加载中...");
        mPcProgress.setDescription("");
        mPcProgress.setHoleColorTransparent(false);
        // The slices are drawn as shares of their sum; since the two values already add up to 100,
        // each shows its own value as a percent.
        mPcProgress.setUsePercentValues(true);
        mPcProgress.setTouchEnabled(false);
        Legend mLegend = mPcProgress.getLegend();
        mLegend.setEnabled(false);
    }



    //设置饼状图
    private void showChart(PieChart pieChart, PieData pieData) {

        // notifyDataSetChanged makes the chart recompute from the new data, and invalidate
        // requests a redraw.
        pieChart.setData(pieData);
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
    }

    /**
     * 饼图数据
     */
    private PieData getPieData(float finish, float remain) {

        ArrayList<String> xValues = new ArrayList<>();  //xVals用来表示每个饼块上的内容

        xValues.add("已完成");
        xValues.add("未完成");

        ArrayList<Entry> yValues = new ArrayList<>();  //yVals用来表示封装每个饼块的实际数据

        // 饼图数据
        yValues.add(new Entry(finish, 0));
        yValues.add(new Entry(remain, 1));

        // The data set label is empty; the legend that would show it is turned off in
        // setChartOption.
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        // 设置每个饼块的颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Two consecutive calls give one color per slice, applied in entry order.
        colors.add(ChartUtil.nextColor());
        colors.add(ChartUtil.nextColor());

        pieDataSet.setColors(colors);

        pieDataSet.setValueTextSize(12);  //设置饼块上显示数据的字体大小
        pieDataSet.setValueTextColor(getResources().getColor(R.color.white));
        pieDataSet.setValueFormatter(new PercentFormatter());
        PieData pieData = new PieData(xValues, pieDataSet);

        return pieData;
    }
}
