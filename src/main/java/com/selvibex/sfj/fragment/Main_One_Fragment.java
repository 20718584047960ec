/*
 * Builds the first tab of the main screen: a banner carousel, a latest-news list, a seven-day
 * sign-in calendar, a remaining-days countdown with a progress bar, and the current location.
 * onCreateView binds the views and, when NetWorkReceiver reports the network up, calls loadNetData
 * and setListener; otherwise it swaps in NoNetWorkFragment. loadNetData sends one GET for the home
 * JSON, and its listener fills each part in turn through the get/set helpers. It also starts a
 * Baidu LocationClient whose MyLocationListener writes the address. currentMonday is state shared
 * by setCurrentMonday, getWeekDays and the week buttons, and onDestroyView cancels the request and
 * stops the location client.
 */
package com.selvibex.sfj.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.selvibex.sfj.MainActivity;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.activity.CountDownActivity;
import com.selvibex.sfj.activity.HelpActivity;
import com.selvibex.sfj.activity.LatestNewsActivity;
import com.selvibex.sfj.activity.StudyActivity;
import com.selvibex.sfj.activity.WebViewActivity;
import com.selvibex.sfj.adapter.LatestNewsAdapter;
import com.selvibex.sfj.adapter.HomeWeekAdapter;
import com.selvibex.sfj.model.LatestNews;
import com.selvibex.sfj.model.WeekDay;
import com.selvibex.sfj.utils.DateTimeUtils;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyLog;
import com.selvibex.sfj.utils.MyProgressDialog;
import com.selvibex.sfj.utils.MyToast;
import com.selvibex.sfj.utils.NetWorkReceiver;
import com.selvibex.sfj.widget.NetworkImageHolderView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.yalantis.phoenix.PullToRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页界面的第一个fragment
 * <p/>
 * 包括签到功能，轮播图，布告栏
 */
public class Main_One_Fragment extends Fragment implements View.OnClickListener{

    @Bind(R.id.iv_help)
    ImageView mIvHelp;
    @Bind(R.id.convenientBanner)
    ConvenientBanner mConvenientBanner;
    @Bind(R.id.rv_news)
    UltimateRecyclerView mRvNews;
    @Bind(R.id.iv_signin_everyday)
    ImageView mIvSigninEveryday;
    @Bind(R.id.iv_ask_off)
    ImageView mIvAskOff;
    @Bind(R.id.iv_new_message)
    ImageView mIvNewMessage;
    @Bind(R.id.iv_count_down)
    ImageView mIvCountDown;
    @Bind(R.id.bt_previous_week)
    Button mBtPreviousWeek;
    @Bind(R.id.bt_next_week)
    Button mBtNextWeek;
    @Bind(R.id.rv_week_calendar)
    UltimateRecyclerView mRvWeekCalendar;
    @Bind(R.id.tv_location)
    TextView mTvLocation;
    @Bind(R.id.tv_remain)
    TextView mTvRemain;
    @Bind(R.id.pb_remain)
    ProgressBar mPbRemain;
    @Bind(R.id.tv_sign_in)
    TextView mTvSignIn;
    @Bind(R.id.tv_more_news)
    TextView mTvMoreNews;
    @Bind(R.id.pull_to_refresh)
    PullToRefreshView mPullToRefresh;

    //图片轮播功能
    private List networkImages;
    //最新资讯布告栏
    List<LatestNews> mNewsList;
    //定位监听器
    private BDLocationListener mLocationListener;
    //定位相关参数

    private LocationClient mLocationClient;
    //首页数据请求,界面销毁时取消
    private StringRequest mHomeRequest;
    //资讯列表的分割线,刷新时换掉旧的
    private HorizontalDividerItemDecoration mNewsDivider;

    /**
     * The Calendar the week view starts from. getWeekDays and the week buttons change it in place,
     * and it stays null until the first response sets it.
     */
    private Calendar currentMonday;
    /**
     * Loading dialog, replaced on each loadNetData call and dismissed by whichever listener fires.
     */
    Dialog dialog;

    public Main_One_Fragment() {
    }



    /**
     * The network check happens only here. When offline, setListener is not called, so no click or
     * pull-to-refresh handler is installed on this view. An exception thrown while binding or
     * starting the load is passed to ExceptionUtil instead of leaving the try block.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main__one, container, false);
        try {
            ButterKnife.bind(this, view);
            if(NetWorkReceiver.isNetWorkOk){
                loadNetData();
                setListener();
            }else{
                jumpToNoNetWorkFragment();
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }

        ButterKnife.bind(this, view);
        return view;

    }

    /**
     * 获取所有的首页数据,轮播图,布告,签到相关
     */
    private void loadNetData() {

        // A new dialog is created on every load, including each pull-to-refresh; both the response
        // and the error listener dismiss it.
        dialog = MyProgressDialog.createLoadingDialog(getActivity(), "请稍等");
        dialog.show();

        // The user id from TApplication.sUserBean is appended as the uid query parameter, so
        // sUserBean must be set before this fragment loads.
        String url = "http://203.0.113.10:8081/jzyh/home?uid="+TApplication.sUserBean.getId();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                // Order matters: setServerTime must run before setSignData, whose initWeek reads
                // currentMonday, and before setProgress, which reads TApplication.today. A missing
                // key throws JSONException and skips every later step; the refresh indicator is
                // still reset.
                try {
                    JSONObject data = new JSONObject(response);

                    JSONArray bannerImags = data.getJSONArray("home");

                    getBannerData(bannerImags);

                    JSONArray newsJSONArray = data.getJSONArray("news");

                    setNewsData(newsJSONArray);

                    setServerTime(data);

                    JSONArray signJSONArray = data.getJSONArray("sign");

                    setSignData(signJSONArray);

                    // The text keeps the 天 suffix because onClick compares it with "0天" and
                    // forwards it as the "last" extra to CountDownActivity.
                    mTvRemain.setText(String.valueOf(data.getInt("last")) + "天");


                    setProgress();
                    mPullToRefresh.setRefreshing(false);
                } catch (JSONException e) {
                    ExceptionUtil.handleException(e);
                    mPullToRefresh.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the refresh indicator stops and the tab is replaced
                // by NoNetWorkFragment; a failed pull-to-refresh takes the same path.
                dialog.dismiss();
                mPullToRefresh.setRefreshing(false);

                jumpToNoNetWorkFragment();

            }
        });

        // Kept so onDestroyView can cancel it. Volley does not deliver callbacks for a cancelled
        // request, so these listeners do not run against views that unbind has cleared.
        mHomeRequest = stringRequest;
        TApplication.app.addToRequestQueue(stringRequest);

        // Location is restarted on every load, not only on the first one.
        initLocation();
    }

    /**
     * 跳转到无网络提示界面
     */
    private void jumpToNoNetWorkFragment() {
        // The same index 0 goes both into the arguments and to MainActivity.updateFragment, which
        // replaces this tab's fragment.
        Fragment fragment = new NoNetWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        fragment.setArguments(bundle);
        ((MainActivity) getActivity()).updateFragment(fragment, 0);
    }

    /**
     * Stores each sign-in entry in the shared application cache, keyed by its day, then redraws
     * the week so the new states show. Each entry's date is a string of epoch milliseconds.
     * Formatting it with yyyy.MM.dd gives the key shape that getWeekDays builds, so the two sides
     * match only while both use this exact pattern. The status string is parsed into the int state
     * that is stored.
     */
    private void setSignData(JSONArray signJSONArray) throws JSONException {


        for(int i = 0;i<signJSONArray.length();i++){
            JSONObject signObject = signJSONArray.getJSONObject(i);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

            String date = sdf.format(new Date(Long.parseLong(signObject.getString("date"))));


            int state = Integer.parseInt(signObject.getString("status"));

           TApplication.app.cache.put(date,state);


        }
        initWeek();
    }

    /**
     * 设置服务器时间
     * @param data
     * @throws JSONException
     */
    private void setServerTime(JSONObject data) throws JSONException {

        // The server's currentTime in milliseconds is used instead of the device clock, both for
        // the progress bar and for choosing the week to show.
        Date today = new Date(data.getLong("currentTime"));

        TApplication.today = today;

         setCurrentMonday(today);

    }

    /**
     * 获取首页的图片连接地址
     * @param bannerImags
     * @throws JSONException
     */
    private void getBannerData(JSONArray bannerImags) throws JSONException {
        // Each page is a two-element String array: the item id, then the image URL built by
        // prefixing the relative ico path with the server base. The list is rebuilt on each load
        // before initBanner uses it.
        networkImages = new ArrayList<>();
        for(int i = 0;i<bannerImags.length();i++){
            JSONObject obj = bannerImags.getJSONObject(i);
            String data[] = new String[]{obj.getString("id"),"http://203.0.113.10:8081/jzyh/"+obj.getString("ico")};
            networkImages.add(data);
        }


        initBanner();
    }

    /**
     * 获取最新资讯数据
     * @param newsJSONArray
     */
    private void setNewsData(JSONArray newsJSONArray) throws JSONException {
        // The list is replaced, not appended to, so a refresh shows only the latest response.
        // pub_date arrives as epoch milliseconds and DateTimeUtils turns it into display text. The
        // author photo path gets the same server prefix as the banner images.
        mNewsList = new ArrayList<>();

        for(int i = 0;i<newsJSONArray.length();i++){
            JSONObject obj = newsJSONArray.getJSONObject(i);

            int id = obj.getInt("id");
            String title = obj.getString("title");
            String pub_date = DateTimeUtils.getY_M_D_H_M_S(obj.getLong("pub_date"));
            String subtitle = obj.getString("subtitle");
            String name = obj.getString("name");
            String userPhoto = "http://203.0.113.10:8081/jzyh/" + obj.getString("ico");

            mNewsList.add(new LatestNews(id,title,subtitle,userPhoto,name,pub_date,null));
        }

        initNews();
    }

    /**
     * 设置矫正期的进度
     */
    private void setProgress() {


        // Progress is the share of the correction period already elapsed, as a percentage
        // truncated to int. With start at 0, end at 200 days and today at 50 days, 50.0/200 gives
        // 0.25 and the bar shows 25. Multiplying past by 1.0 forces floating division; integer
        // division would give 0 for every day before the end.
        long total = TApplication.sUserBean.getEndTime() -TApplication.sUserBean.getStartTime();

        long past = TApplication.today.getTime() - TApplication.sUserBean.getStartTime();
        int progress = (int) (((past*1.0)/total)*100);
        mPbRemain.setProgress(progress);
    }

    private void setCurrentMonday(Date date) {


        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Weeks run Monday to Sunday, so a Sunday resolves to the Monday before it. The time of day is kept.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        currentMonday = calendar;
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        // The same networkImages list is given to the holder creator and passed as the page data,
        // so each holder gets the full list of id/URL pairs. The two drawables are the unselected
        // and selected indicator dots, and pages turn automatically every 3000 ms.
        mConvenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView(networkImages);
                    }
                }, networkImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);

        //开始自动翻页
        mConvenientBanner.startTurning(3000);
    }

    /**
     * 根据缓存的签到数据初始化一周的日历
     */
    private void initWeek() {

        // A fresh adapter and horizontal layout manager are built on each call, so every week
        // change or reload redraws the whole row from getWeekDays.
        List<WeekDay> mWeekDays = getWeekDays();

        final HomeWeekAdapter adapter = new HomeWeekAdapter(mWeekDays,getActivity());

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());

        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvWeekCalendar.setLayoutManager(mLinearLayoutManager);
        if (adapter != null) {
            mRvWeekCalendar.setAdapter(adapter);
        }

    }

    private ArrayList<WeekDay> getWeekDays() {
        ArrayList<WeekDay> weekDays = new ArrayList<>();

        // temp is the same Calendar object as currentMonday, not a copy. The six add calls below
        // therefore leave currentMonday on the Sunday of the displayed week, and the week buttons
        // in onClick rely on that.
        Calendar temp = currentMonday;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // Before the first response currentMonday is null, and an empty week is returned.
        if (temp != null) {
            weekDays.add(new WeekDay(temp));

            String date =sdf.format(temp.getTime());

            // A day with no cached sign-in entry keeps the WeekDay's default state.
            if(TApplication.app.cache.containsKey(date)){
                weekDays.get(0).setState((Integer) TApplication.app.cache.get(date));
            }

            // Six more days after Monday give seven entries, Monday through Sunday. Each is looked
            // up by the same yyyy.MM.dd key that setSignData writes.
            for (int i = 0; i < 6; i++) {
                temp.add(Calendar.DATE, 1);
                WeekDay weekDay = new WeekDay(temp);

                String date2 =sdf.format(temp.getTime());

                if(TApplication.app.cache.containsKey(date2)){
                    weekDay.setState((Integer) TApplication.app.cache.get(date2));
                }

                weekDays.add(weekDay);
            }
        }

        return weekDays;
    }

    /**
     * 加载最新资讯数据
     */
    private void initNews() {


        // Uses the mNewsList that setNewsData has just rebuilt.
        final LatestNewsAdapter adapter = new LatestNewsAdapter(mNewsList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRvNews.setLayoutManager(mLinearLayoutManager);
        if (adapter != null) {
            mRvNews.setAdapter(adapter);
        }

        // Removing the previous divider before adding the new one keeps a single divider per row
        // across reloads. Without it, each refresh would stack another decoration.
        mRvNews.removeItemDecoration(mNewsDivider);
        mNewsDivider = new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.block_divider_color).sizeResId(R.dimen.thin_divider).build();
        mRvNews.addItemDecoration(mNewsDivider);

    }

    /**
     * 设置各种按钮的点击事件
     */
    private void setListener() {
        // Every view registered here is routed to onClick, which switches on the view id.
        mIvSigninEveryday.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        mIvAskOff.setOnClickListener(this);
        mIvNewMessage.setOnClickListener(this);
        mIvCountDown.setOnClickListener(this);
        mBtPreviousWeek.setOnClickListener(this);
        mBtNextWeek.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTvMoreNews.setOnClickListener(this);
        mTvSignIn.setOnClickListener(this);

        mPullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts one second after the pull. loadNetData's listeners clear the
                // refreshing state when the response or the error arrives.
                mPullToRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNetData();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // With a 1000 ms scan span the client reports repeatedly, and the listener stops it after
        // its eleventh callback. A reload replaces the client, so the previous one is stopped.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = new LocationClient(getActivity());
        mLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        // bd09ll requests latitude/longitude in Baidu's coordinate system. setIsNeedAddress(true)
        // supplies the city, district and street that MyLocationListener reads.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        //至少1秒的间隔
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        //不断监测
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);

        mLocationClient.setLocOption(option);

        mLocationClient.start();

    }

    @Override public void onClick(View v) {

        // iv_signin_everyday and tv_sign_in lead to the same MainActivity.jumpToSign call.
        switch (v.getId()){
            case R.id.iv_help:
                Intent hintent = new Intent(getActivity() , HelpActivity.class);
                startActivity(hintent);
                break;
            case R.id.iv_signin_everyday:
                ((MainActivity)getActivity()).jumpToSign();
                break;
            case R.id.iv_ask_off:

                Intent stintent = new Intent(getActivity() , StudyActivity.class);
                startActivity(stintent);
                break;
            case R.id.iv_new_message:
                Intent wbintent = new Intent(getActivity() , WebViewActivity.class);
                // The exam page opens in WebViewActivity with the user id appended as the id query
                // parameter.
                wbintent.putExtra("url","http://203.0.113.10:8081/exams/StudentExam?id="+TApplication.sUserBean.getId());
                startActivity(wbintent);

                break;
            case R.id.iv_count_down:

                // This compares against the text set in onResponse. When last is 0 the text is
                // exactly "0天", and only a toast is shown.
                if(mTvRemain.getText().equals("0天")){
                    MyToast.showShortMessage(getActivity(),"矫正已经结束");
                }else{
                    Intent intent = new Intent(getActivity(),CountDownActivity.class);
                    intent.putExtra("last",mTvRemain.getText());
                    startActivity(intent);
                }

                break;
            case R.id.bt_previous_week:
                // currentMonday已被getWeekDays移到本周日，回退13天即上周一
                currentMonday.add(Calendar.DATE,-13);
                initWeek();
                break;
            case R.id.bt_next_week:
                // Because currentMonday sits on Sunday after getWeekDays, one day forward is the
                // next Monday. Example: with the shown Monday on day 2, the calendar holds day 8;
                // adding 1 gives day 9, while going back 13 gives day -5, seven days before day 2.
                currentMonday.add(Calendar.DATE,1);
                initWeek();
                break;
            case R.id.tv_location:
                // Restarts the existing client without resetting the current listener's callback
                // counter. Once that counter has passed 10, the first new callback writes the
                // address and stops the client again.
                mLocationClient.start();
                break;
            case R.id.tv_sign_in:
                ((MainActivity)getActivity()).jumpToSign();
                break;
            case R.id.tv_more_news:
                startActivity(new Intent(getActivity(),LatestNewsActivity.class));
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // The request is cancelled and the location client stopped and detached here, so their
        // callbacks do not keep running against the view fields that unbind has just cleared.
        try{
            // When the offline path was taken, no request or client was created, and the exception
            // from this call is caught and reported.
            mHomeRequest.cancel();
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient = null;
            mLocationListener = null;

        }catch (Exception e){
            ExceptionUtil.handleException(e);
        }

    }

    /**
     * 定位监听器
     */
    private class MyLocationListener implements BDLocationListener {
       /**
        * Counts callbacks over this listener's lifetime. initLocation creates a new listener on
        * each load, which starts the count at 0 again.
        */
       int time = 0;

    @Override public void onReceiveLocation(BDLocation bdLocation) {
        time++;
            // A null city counts as a failed fix. The message then asks for a tap, and onClick
            // turns a tap on tv_location into mLocationClient.start.
            if(bdLocation.getCity()==null){
                MyToast.showShortMessage(getActivity(),"定位失败,请重试..");
                mTvLocation.setText("当前所在位置:定位失败，点击重试");
            }else{
                // The address is city, district, street and street number joined with no
                // separators.
                String location = bdLocation.getCity()+bdLocation.getDistrict()+bdLocation.getStreet()+bdLocation.getStreetNumber();
                mTvLocation.setText("当前所在位置:"+location);
            }
        MyLog.i("comming");
            if(time>10){
                mLocationClient.stop();
            }
    }
}

}
