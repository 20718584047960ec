/*
 * Shows the current month as a sign-in calendar, the user's address, and a button that starts
 * sign-in by taking a photo. On creation it either restores a calendar kept in
 * TApplication.app.cache or asks the server for its time. It then builds the month grid with
 * setDate, fetches the user's sign records, and marks matching days in parseToList, which stores
 * the result back in the cache. A location client fills the address label, and the camera opens
 * only once that label holds an address. Network failures swap this tab for NoNetWorkFragment, and
 * pull-to-refresh and a broadcast both rerun the server load.
 */
package com.selvibex.sfj.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selvibex.sfj.MainActivity;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.activity.HelpActivity;
import com.selvibex.sfj.adapter.MyCalendarAdapter;
import com.selvibex.sfj.model.MyDate;
import com.selvibex.sfj.utils.DateTimeUtils;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyToast;
import com.selvibex.sfj.utils.NetWorkReceiver;
import com.yalantis.phoenix.PullToRefreshView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_Two_Fragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @Bind(R.id.tv_month)
    TextView mTvMonth;
    @Bind(R.id.tv_day)
    TextView mTvDay;
    @Bind(R.id.tv_location)
    TextView mTvLocation;
    @Bind(R.id.bt_signin)
    Button mBtSignin;
    @Bind(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefresh;

    /**
     * Grid cells in display order: seven weekday headers, the trailing days of the previous month,
     * this month's days, then filler up to 49 cells.
     */
    private List<MyDate> mDateList;
    private LocationClient mLocationClient;
    private BDLocationListener mLocationListener;
    private MyCalendarAdapter mAdapter;
    private MainActivity activity;

    private int mYear;
    private int mMonth;
    private String mWeekDay;
    /**
     * Today's date as "yyyy-MM-dd". The adapter receives it, and it is cached under "Today".
     */
    private String mNowDate;
    /**
     * Day count of the previous month, set in setDate and read by addPreDay; the next field is the
     * current month's count, read by addthisday.
     */
    private int mLastmonthday;
    private int mThismonthday;
    private static final int LOAD_NETWORK_DATA_SUCCESS = 0;
    private refreshCalendarData receiver;
    /**
     * Any nonzero value makes init ignore the cached calendar and reload from the server.
     */
    private int mState = 0;

    public Main_Two_Fragment() {
        // A stored "SignSuccess" of 1 is copied into mState and reset to 0 in the cache. This
        // instance therefore reloads, and later instances use the cache again; any other nonzero
        // value is kept without a reset.
        try {
            if (TApplication.app.cache.containsKey("SignSuccess")) {
                mState = (int) TApplication.app.cache.get("SignSuccess");
                if (mState == 1) {
                    mState = 1;
                    TApplication.app.cache.put("SignSuccess", 0);
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main__two, null);
        view.findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), HelpActivity.class));
            }
        });
        // The order matters here. Views must be bound before listeners are set, the location
        // client must exist before init starts it, and the layout manager must be set before init
        // attaches an adapter. Any exception goes to ExceptionUtil, and the view is still
        // returned.
        try {
            ButterKnife.bind(this, view);
            setListener();
            activity = (MainActivity) getActivity();
            initBaiDuMap();
            setRecylerViewLayout();
            init();
            registerReceiver();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        return view;
    }

    private void registerReceiver() {
        // An "update_fragment_two_to_refresh" broadcast reruns the server load; onDestroyView
        // unregisters this receiver.
        receiver = new refreshCalendarData();
        IntentFilter filter = new IntentFilter("update_fragment_two_to_refresh");
        getActivity().registerReceiver(receiver, filter);
    }

    private void setRecylerViewLayout() {
        // Seven columns, one per weekday, so the 49-cell list fills seven rows starting on Sunday.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 7);
        mRecyclerview.setLayoutManager(manager);
    }

    private void setListener() {
        mBtSignin.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mPullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull. The spinner stays on until
                // parseToList or the sign-record error handler turns it off.
                mPullToRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNetWorkData();

                    }
                }, 1000);
            }
        });
    }

    private void init() {
        // The cache is used only when all five keys written by addToApplication are present and no
        // fresh sign-in forced a reload.
        if (TApplication.app.cache.containsKey("DateList") && TApplication.app.cache.containsKey("Today") &&
                TApplication.app.cache.containsKey("Year") && TApplication.app.cache.containsKey("Month") &&
                TApplication.app.cache.containsKey("WeekDay") && mState == 0) {
//          有本地数据缓存
            mDateList = (List<MyDate>) TApplication.app.cache.get("DateList");
            mNowDate = (String) TApplication.app.cache.get("Today");
            mYear = (int) TApplication.app.cache.get("Year");
            mMonth = (int) TApplication.app.cache.get("Month");
            mWeekDay = (String) TApplication.app.cache.get("WeekDay");
            mTvMonth.setText(mMonth + "月");
            mTvDay.setText(mWeekDay + "\n" + mYear + "年");
            setCalendarAdapter(mNowDate);
            mLocationClient.start();//开始百度地图定位
        } else {
            // With no usable cache, the shared network flag decides between a server load and the
            // no-network screen.
            if (NetWorkReceiver.isNetWorkOk) {
//                有网络连接
                loadNetWorkData();
                mLocationClient.start();//开始百度地图定位
            } else {
                //                没有网络连接,跳转到没有网络的fragment
                goNoNetWorkFragment();
            }

        }
    }

    private void loadLocalData() {
        // setDate must run first, because it creates mDateList; a null mNowDate makes it use the
        // device date.
        setDate(mNowDate);
        setCalendarAdapter(mNowDate);
    }

    private void loadNetWorkData() {//获取当前服务器的时间
        StringRequest currentTimeRequest = new StringRequest(StringRequest.Method.GET, "http://203.0.113.10:8081/jzyh/gettime",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is read as milliseconds since the epoch and formatted in the
                        // device time zone, so the calendar follows the server's date rather than
                        // the device's.
                        Date date = new Date(Long.valueOf(response));
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        mNowDate = format.format(date);

                        setDate(mNowDate);
                        // The sign records are requested only after the grid exists, because
                        // parseToList writes into mDateList.
                        doNetWork();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.show(getActivity(), "获取当前时间失败,请检查网络!");
                goNoNetWorkFragment();
            }
        });
        // The tag lets onDestroyView cancel this request.
        TApplication.app.addToRequestQueue(currentTimeRequest, "fragment2");
    }

    private void goNoNetWorkFragment() {
        NoNetWorkFragment fragment = new NoNetWorkFragment();
        Bundle bundle = new Bundle();
        // Position 1 tells NoNetWorkFragment to recreate this fragment on reconnect, and
        // updateFragment replaces slot 1.
        bundle.putInt("position", 1);
        fragment.setArguments(bundle);
        ((MainActivity) getActivity ()).updateFragment(fragment, 1);
    }

    private void addToApplication() {
        // These are the five keys init checks. They are written after sign states are applied, so
        // a later instance can show the marked calendar without a request.
        TApplication.app.cache.put("DateList", mDateList);
        TApplication.app.cache.put("Today", mNowDate);
        TApplication.app.cache.put("Year", mYear);
        TApplication.app.cache.put("Month", mMonth);
        TApplication.app.cache.put("WeekDay", mWeekDay);
    }

    private void setCalendarAdapter(String nowDate) {
        // A new adapter is built over the current list and date each time, rather than notifying
        // the old one.
        mAdapter = new MyCalendarAdapter(mDateList, nowDate);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void initBaiDuMap() {
        // The client and listener must exist before any start call in init or onClick.
        mLocationClient = new LocationClient(getActivity());
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        initLocation();
    }

    private void doNetWork() {//请求网络
        // The user id comes from the logged-in user bean; the request carries the same tag so it
        // can be cancelled.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                "http://203.0.113.10:8081/jzyh/sign?action=current&uid=" + TApplication.sUserBean.getId(),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        parseToList(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.show(getActivity(), "网络连接失败,请检查网络");
                // The spinner is stopped before leaving, because a refresh may have started this
                // request.
                mPullToRefresh.setRefreshing(false);

                goNoNetWorkFragment();

            }
        });
        TApplication.app.addToRequestQueue(request, "fragment2");
    }

    private void parseToList(JSONArray response) {
        try {
            // Each element needs a long "date" and an int "status". An empty array changes no
            // cell, but the grid is still rebuilt and cached.
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObj = (JSONObject) response.get(i);
                long date = jsonObj.getLong("date");
                String datestr = DateTimeUtils.getDD(date);
                int status = jsonObj.getInt("status");
                // There is no break, so every cell whose datetime equals the converted string
                // takes the status.
                for (int j = 0; j < mDateList.size(); j++) {

                    if (mDateList.get(j).getDatetime().equals(datestr)) {
                        //重新设置这一天的状态
                        mDateList.get(j).setState(status);
                    }
                }
            }
            setCalendarAdapter(mNowDate);
            addToApplication();
            mPullToRefresh.setRefreshing(false);

        } catch (JSONException e) {
            ExceptionUtil.handleException(e);
        }
    }

    // 定位
    private void initLocation() {
        //设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式为高精度
        option.setCoorType("bd09ll"); // 坐标类型
        // With this span the listener receives a result about once a second until it stops the
        // client itself.
        option.setScanSpan(1000); // 发起连续定位请求的间隔 ms
        option.setIsNeedAddress(true); // 需要地址信息
        option.setOpenGps(true); // 使用gps
        option.setLocationNotify(true); // gps有效时输出GPS结果
        option.setIgnoreKillProcess(true);

        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
    }

    // 设置日期
    private void setDate(String dateTime) {
        try {
            // Cleared so the check further down always builds a new list, instead of appending to
            // the previous month.
            mDateList = null;
            if (dateTime == null) {
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                dateTime = format.format(date);
                mNowDate = dateTime;
            }

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Text that is not in yyyy-MM-dd form throws here, and the catch leaves mDateList
            // null.
            Date date = dateFormat.parse(dateTime);

            calendar.setTime(date);
            mMonth = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // getWeekDay() names the weekday of the parsed date itself. Calendar is set again
            // before the first day of the month is worked out.
            mWeekDay = getWeekDay(calendar);
            mYear = calendar.get(Calendar.YEAR);

            mTvMonth.setText(mMonth + "月");
            mTvDay.setText(mWeekDay + "\n" + mYear + "年");

            // The calendar is reset to the parsed date and then to day 1, so the weekday of the
            // first decides the leading cells.
            calendar.setTime(date);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // 把DATE设置成了第一天
            int weeks = calendar.get(Calendar.DAY_OF_WEEK);// 一周的第几天[1-7],一周的开始是星期日
            // This gives a Sunday-first offset: DAY_OF_WEEK 1 (Sunday) gives 0 leading days, and 7
            // (Saturday) gives 6.
            weeks -= 1;
            mThismonthday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);// 获得当月一共有几天
            // 上个月一共有几天
            Calendar lastMonth = (Calendar) calendar.clone();
            lastMonth.add(Calendar.MONTH, -1);
            mLastmonthday = lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (mDateList == null) {
                mDateList = new ArrayList<>();
                addWeek();// 先添加周
                // For example, a first day on Wednesday gives weeks = 3, and with a 31-day
                // previous month addPreDay adds 29, 30 and 31.
                addPreDay(weeks);// 再添加上一月
            }
            addthisday(); // 添加当月
            // A 30-day month then gives 7 + 3 + 30 = 40 cells, and filler 1 to 9 brings the total
            // to 49. At most 7 + 6 + 31 = 44 cells come before the filler, so the filler count is
            // never negative.
            addOutDay(mDateList.size()); // 添加溢出块
        } catch (ParseException e) {
            ExceptionUtil.handleException(e);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
                // Tapping the label restarts updates, including after the listener has stopped the
                // client.
                mLocationClient.start();
                MyToast.showShortMessage(getActivity(), "定位中,请稍后...");
                break;
            case R.id.bt_signin:
                goSign();
                break;
        }
    }

    private void goSign() {
        // A stored 1 means already signed and 2 means on leave. Any other stored value does
        // nothing, and only an absent key leads to the camera.
        if (TApplication.app.cache.containsKey("DayIsSign")) {
            int state = (int) TApplication.app.cache.get("DayIsSign");
            if (state == 1) {
                MyToast.showShortMessage(getActivity(), "今天已经签到了");
            } else if (state == 2) {
                MyToast.showShortMessage(getActivity(), "今天已经请假了,不能再签到");
            }
        } else {
            takePhoto();
        }
    }

    private void takePhoto() {
        if (NetWorkReceiver.isNetWorkOk) {
            // This is the label text shown before any address arrives, and the photo must go with
            // an address.
            if(mTvLocation.getText().toString().trim().equals("点击定位")){
                MyToast.showShortMessage(getActivity(),getString(R.string.get_location_first));
            }else{
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to head.jpg at the root of external storage.
                // onActivityResult rebuilds the same path and matches request code 100.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                startActivityForResult(intent, 100);
            }
        } else {
            MyToast.showShortMessage(getActivity(), getString(R.string.check_network_setting));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The image path and address text go with a new ViewPhotoFragment to MainActivity,
            // through the activity reference set in onCreateView.
            String imagePath = new File(Environment.getExternalStorageDirectory(), "head.jpg").getPath();
            String location = mTvLocation.getText().toString().trim();
            ViewPhotoFragment fragment = new ViewPhotoFragment();
            activity.updateToViewPhotoFragment(imagePath , location ,fragment);
        }
    }

    private class refreshCalendarData extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            loadNetWorkData();
        }
    }

    private class MyLocationListener implements BDLocationListener {
        /**
         * Counts callbacks over the listener's life and is never reset. After the 11th result
         * stops the client, a restart from the label gets one more result, time becomes 12, and
         * the client stops again.
         */
        int time = 0;
        @Override
        public void onReceiveLocation(BDLocation location) {
            time++;
            // A null city is treated as a failed fix, and the label keeps its previous text.
            if (location.getCity() == null) {
                MyToast.showShortMessage(getActivity(), "定位失败,请重试..");
            } else {
                mTvLocation.setText(location.getAddrStr());
            }
            if(time > 10){
                mLocationClient.stop();
            }
        }
    }

    // 返回传入的calendar那天是星期几
    public static String getWeekDay(Calendar calendar) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四",
                "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the Sunday-first array.
        // The guard keeps the index at 0 or above.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;

        return weekDays[w];

    }

    /**
     * 添加周
     */
    private void addWeek() {
        // Header cells use the same trailing arguments (3, 1) as the previous-month and filler
        // cells; only current-month days pass 2.
        mDateList.add(new MyDate("日", 3, 1));
        mDateList.add(new MyDate("一", 3, 1));
        mDateList.add(new MyDate("二", 3, 1));
        mDateList.add(new MyDate("三", 3, 1));
        mDateList.add(new MyDate("四", 3, 1));
        mDateList.add(new MyDate("五", 3, 1));
        mDateList.add(new MyDate("六", 3, 1));
    }

    /**
     * 填充溢出块
     */
    private void addOutDay(int size) {
        // Filler is numbered from 1 upward, like the start of the next month.
        int outsize = 49 - size;// 需要填充多个东西
        for (int i = 1; i <= outsize; i++) {
            mDateList.add(new MyDate(i + "", 3, 1));
        }
    }

    /**
     * 填充上个月的
     */
    private void addPreDay(int datesize) {
        // Counting i down makes the labels ascend and end at the previous month's last day; a
        // datesize of 0 adds nothing.
        for (int i = datesize - 1; i >= 0; i--) {
            mDateList.add(new MyDate(mLastmonthday - i + "", 3,
                    1));
        }
    }

    /**
     * 添加这个月的日期
     */
    private void addthisday() {
        // Every day of the month from 1 to mThismonthday is added, with 2 as the last argument.
        for (int i = 1; i <= mThismonthday; i++) {
            mDateList.add(new MyDate(i + "", 3,
                    2));
        }
    }

    // 高度固定为7行子项高度的GridLayoutManager
    private class MyLayoutManager extends GridLayoutManager {


        /**
         * Creates a vertical GridLayoutManager
         *
         * @param context   Current context, will be used to access resources.
         * @param spanCount The number of columns in the grid
         */
        public MyLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            // The first item is measured with the incoming specs. The height is then seven times
            // that item's height (seven rows of seven cells for the 49-cell list), and the width
            // fills the spec.
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                measureChild(view, widthSpec, heightSpec);
                int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                int measureHeight = view.getMeasuredHeight() * 7;
                setMeasuredDimension(measuredWidth, measureHeight);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The steps run in this order for a reason. Pending requests tagged "fragment2" are
        // cancelled so their callbacks do not touch views that are now null. The listener is
        // removed before the client reference is dropped, and the receiver is unregistered to
        // match registerReceiver. Because all of this sits in one try, a failure skips the
        // remaining steps.
        try {
            ButterKnife.unbind(this);
            TApplication.app.cancelPendingRequests("fragment2");
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient = null;
            mLocationListener = null;
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }

    }
}
