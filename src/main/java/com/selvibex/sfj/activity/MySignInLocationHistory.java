/*
 * Shows where the current user signs in most often, as a pie chart. onCreate inflates and binds
 * the views, then init configures the chart and sends a GET for the user's sign-in records.
 * parseJsonArray counts the records in the Volley response per location, setPercent sorts those
 * counts and folds everything after the top four into one slice, and getPieData and showChart pass
 * the slices to the chart. The location map and total are rebuilt on each response, and onDestroy
 * cancels the queued request by its tag and releases the bound views.
 */
package com.selvibex.sfj.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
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
import com.selvibex.sfj.utils.MyToast;
import com.selvibex.sfj.utils.NetWorkReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySignInLocationHistory extends ActionBarActivity {

    @Bind(R.id.pc_percent)
    PieChart mPcPercent;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_always_sign_in)
    TextView mTvAlwaysSignIn;
    /**
     * Holds the sign-in count per location string and is cleared and refilled for each response;
     * repeated locations add to one key.
     */
    private HashMap<String, Integer> mSignLocationHistory;
    /**
     * Holds the number of records in the last response and is used only to detect the empty case.
     */
    private int mTotalTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from layout, binding or setup goes to ExceptionUtil, so the activity does
        // not crash.
        try {
            setContentView(R.layout.activity_my_sign_in_location_history);
            ButterKnife.bind(this);
            init();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    private void init() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Chart options are applied before the request goes out, so the no-data text shows while
        // the data loads.
        setChartOption();
        doNetWork();
    }

    /**
     * 设置饼状显示类型
     */
    private void setChartOption() {
        // 转盘角度
        mPcPercent.setRotationAngle(270f);
        // 禁止手动旋转
        mPcPercent.setRotationEnabled(false);
        // A zero hole radius with the hole disabled draws a full pie rather than a ring.
        mPcPercent.setHoleRadius(0f);
        mPcPercent.setDrawHoleEnabled(false);
        mPcPercent.setNoDataText("数据加载中...");
        mPcPercent.setDescription("");
        mPcPercent.setHoleColorTransparent(false);
        // With percent values on, each slice shows its share of the total rather than its raw
        // count; the PercentFormatter set in getPieData adds the percent sign.
        mPcPercent.setUsePercentValues(true); // 使用百分比数值
        mPcPercent.setTouchEnabled(false);
        // 隐藏图例
        Legend mLegend = mPcPercent.getLegend();
        mLegend.setEnabled(false);
    }

    /**
     * 获取网络数据，过滤筛选地点
     */
    private void doNetWork() {
        // With no network nothing is requested, and the chart keeps its no-data text.
        if (NetWorkReceiver.isNetWorkOk) {
            String url = "http://203.0.113.10:8081/jzyh/sign?uid=" + TApplication.sUserBean.getId();
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                    Request.Method.GET, url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            parseJsonArray(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyToast.showShortMessage(getApplication(), getString(R.string.check_network_setting));
                }
            });
            // This tag must match the one passed to cancelPendingRequests in onDestroy.
            TApplication.app.addToRequestQueue(jsonArrayRequest, "mySignLocationHistory");
        }
    }

    private void parseJsonArray(JSONArray response) {
        try {
            if (mSignLocationHistory == null) {
                mSignLocationHistory = new HashMap<>();
            } else {
                mSignLocationHistory.clear();
            }

            mTotalTimes = response.length();
            // An empty array hides the chart and shows a message instead, and setPercent is
            // skipped, so values.get(0) never runs on an empty list.
            if (mTotalTimes == 0) {
                mTvAlwaysSignIn.setText("你还没有签到记录！");
                mPcPercent.setVisibility(View.INVISIBLE);
            } else {
                mPcPercent.setVisibility(View.VISIBLE);
                for (int i = 0; i < response.length(); i++) {
                    JSONObject obj = response.getJSONObject(i);
                    String address = obj.getString("location");
                    // For example, the locations A, B, A give A=2 and B=1.
                    if (!mSignLocationHistory.containsKey(address)) {
                        mSignLocationHistory.put(address, 1);
                    } else {
                        mSignLocationHistory.put(address, mSignLocationHistory.get(address) + 1);
                    }
                }
                setPercent();
            }
        } catch (JSONException e) {
            // If a record has no location key, the loop stops and no chart is drawn, but the map
            // keeps what was counted before that record.
            ExceptionUtil.handleException(e);
        }
    }

    private void setPercent() {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<Float> valsInfloat = new ArrayList<>();
        List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(mSignLocationHistory.entrySet());
        // 然后通过比较器来实现排序
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> mapping1, Map.Entry<String, Integer> mapping2) {
                return mapping2.getValue().compareTo(mapping1.getValue());
            }
        });
        // At most five slices are drawn: the top four locations plus one combined slice for the
        // rest.
        if (list.size() <= 4) {
            for (int i = 0; i < list.size(); i++) {
                Map.Entry<String, Integer> entry = list.get(i);
                values.add(entry.getKey());
                valsInfloat.add((float) entry.getValue());
            }
        } else {
            for (int i = 0; i < 4; i++) {
                Map.Entry<String, Integer> entry = list.get(i);
                values.add(entry.getKey());
                valsInfloat.add((float) entry.getValue());
            }
            // For example, counts 5,3,2,1,1,1 give slices 5,3,2,1 plus a combined slice of 2, out
            // of 13 in total, so the first slice shows about 38.5 percent.
            int counter = 0;
            for (int i = 4; i < list.size(); i++) {
                Map.Entry<String, Integer> entry = list.get(i);
                counter = counter + entry.getValue();
            }
            values.add("其他");
            valsInfloat.add((float) counter);
        }
        // After the descending sort, the first label is the most frequent location, and it is
        // shown as the user's usual sign-in place.
        mTvAlwaysSignIn.setText(values.get(0));
        PieData mPieData = getPieData(values, valsInfloat);
        showChart(mPcPercent, mPieData);
    }

    private void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setData(pieData);
        // Notifying and invalidating makes the chart recompute its data and redraw.
        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
    }

    /**
     * 获取PieData
     */
    private PieData getPieData(ArrayList<String> xValues, ArrayList<Float> percentages) {

        ArrayList<Entry> yValues = new ArrayList<>();


        ArrayList<Integer> colors = new ArrayList<>();

        /**在使用惯例数据的时候，顺序不敢随便变，不然数据图表可能会显示的并不正确*/
        for (int i = 0; i < percentages.size(); i++) {
            // Each Entry pairs a value with its x index i, so xValues and percentages must have
            // the same length and the same order.
            Entry entry = new Entry(percentages.get(i), i);
            yValues.add(entry);

            // Each slice gets its own color from ChartUtil.nextColor.
            int color = ChartUtil.nextColor();
            colors.add(color);


        }

        // 饼图数据集
        PieDataSet pieDataSet = new PieDataSet(yValues, "");

        // 颜色值
        pieDataSet.setColors(colors);
        pieDataSet.setValueTextSize(12f);
        pieDataSet.setValueTextColor(getResources().getColor(R.color.white));

        pieDataSet.setValueFormatter(new PercentFormatter());

        // The x values supply the slice labels, and the data set carries the values.
        PieData pieData = new PieData(xValues, pieDataSet);
        return pieData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancels the queued request by its tag before the views are unbound.
            TApplication.app.cancelPendingRequests("mySignLocationHistory");
            ButterKnife.unbind(this);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }
}
