/*
 * Shows a pull-to-refresh list of news items fetched from the server as a JSON array. onCreate
 * binds views and starts one fetch. doNetWork queues a Volley GET whose response goes to
 * parseJsonArray, which refills one shared list. On the first success it also builds the adapter
 * and hooks pull-to-refresh back to doNetWork. The success, error and offline paths each stop the
 * refresh spinner, and onDestroy cancels queued requests by their tag.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.adapter.LatestNewsAdapter;
import com.selvibex.sfj.model.LatestNews;
import com.selvibex.sfj.utils.DateTimeUtils;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyToast;
import com.selvibex.sfj.utils.NetWorkReceiver;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * LatestNewsActivity 最新动态
 */
public class LatestNewsActivity extends Activity implements View.OnClickListener{

    @Bind(R.id.iv_back) ImageView mIvBack;
    @Bind(R.id.recylerview) UltimateRecyclerView mRecylerview;

    private LatestNewsAdapter mAdapter;
    private List<LatestNews> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. bind needs the content view to be set first, and setListener and
        // init both use bound views. Any exception is handled here and the screen stays open,
        // possibly without data.
        try {
            setContentView(R.layout.activity_latest_news);
            TApplication.app.addActivity(this);
            ButterKnife.bind(this);
            setListener();
            init();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Unlike the leave and sign-in screens, nothing reloads here, so data is fetched only when the
     * activity is created or when the list is pulled down.
     */
    @Override protected void onStart() {
        super.onStart();
    }

    private void init(){
        doNetWork();
    }

    private void doNetWork() {
        // With no known network, only a toast is shown and the spinner is stopped, and the list
        // keeps whatever it last held.
        if (NetWorkReceiver.isNetWorkOk) {
            // Volley delivers both callbacks on the main thread, so they may touch views directly.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, "http://203.0.113.10:8081/jzyh/getnews", new Response.Listener<JSONArray>() {
                @Override public void onResponse(JSONArray response) {
                    parseJsonArray(response);
                }
            }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error) {
                    MyToast.showShortMessage(getApplication(), getString(R.string.check_network_setting));
                    mRecylerview.setRefreshing(false);
                }
            });
            // This tag must match the one passed to cancelPendingRequests in onDestroy, or
            // in-flight requests are not cancelled.
            TApplication.app.addToRequestQueue(jsonArrayRequest, "LatestActivity");
        } else {
            MyToast.showShortMessage(this, "没网啊,亲");
            mRecylerview.setRefreshing(false);
        }
    }

    private void parseJsonArray(JSONArray response){
        try{
            // After the first response the list is cleared rather than replaced, because the
            // adapter holds this same list object and notifyDataSetChanged only shows rows that
            // land in it.
            if(mList == null)
                mList = new ArrayList<>();
            else
                mList.clear();
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i);
                int id = item.getInt("id");
                String title = item.getString("title");
                String date = DateTimeUtils.getY_M_D_H_M_S(item.getLong("pub_date"));
                String subTitle = item.getString("subtitle");
                String nickName = item.getString("name");
                mList.add(new LatestNews(id,title,subTitle,"", nickName, date,null));
            }

            // The first successful response creates the adapter and pull-to-refresh listener, and
            // later responses reuse them.
            if(mAdapter == null){
                setAdapter(mList);
                mRecylerview.setRefreshing(false);
            }else{
                mRecylerview.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
            }

        }catch (JSONException e){
            // A malformed item stops the loop, so the list keeps only the items before it (an
            // error at index 3 leaves 3 entries), and an existing adapter redraws that partial
            // list.
            ExceptionUtil.handleException(e);
            mRecylerview.setRefreshing(false);
            if(mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    private void setAdapter(List<LatestNews> mList) {
        mAdapter = new LatestNewsAdapter(mList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecylerview.setLayoutManager(mLinearLayoutManager);
        if (mAdapter != null)
            mRecylerview.setAdapter(mAdapter);

        //下拉刷新
        mRecylerview.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Pulling down reruns doNetWork, whose callbacks stop the spinner again.
            @Override public void onRefresh() {
                doNetWork();
            }
        });
    }

    private void setListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    /**
     * Cancelling before super.onDestroy keeps a late response from reaching parseJsonArray after
     * the screen is gone.
     */
    @Override protected void onDestroy() {
        TApplication.app.cancelPendingRequests("LatestActivity");
        super.onDestroy();
    }
}
