/*
 * Lists the current user's sign-in records, each with a photo URL, a place and a time, fetched as
 * a JSON array keyed by the user's id. Views are bound in onCreate and data is fetched again in
 * onStart on every start. doNetWork queues a Volley GET tagged "mysignin". parseJsonArray refills
 * the shared list and builds the adapter and pull-to-refresh hook on the first success. onDestroy
 * cancels the tagged requests and unbinds the views.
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
import com.selvibex.sfj.adapter.SignInAdapter;
import com.selvibex.sfj.model.SignInInfo;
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
 * MySignInActivity 我的签到
 */
public class MySignInActivity extends Activity implements View.OnClickListener{

    @Bind(R.id.iv_back) ImageView mIvBack;
    @Bind(R.id.recylerview) UltimateRecyclerView mRecylerview;

    private SignInAdapter mAdapter;
    private List<SignInInfo> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_my_sing_in);
            TApplication.app.addActivity(this);
            ButterKnife.bind(this);
            setListener();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    @Override protected void onStart() {
        // Calling init from onStart rather than onCreate reloads the records each time the screen
        // becomes visible.
        init();
        super.onStart();
    }

    private void init(){
        doNetWork();
   }

    private void doNetWork() {
        // Without a network only a toast is shown and the spinner is stopped, and the previous
        // rows stay.
        if (NetWorkReceiver.isNetWorkOk) {
            // sUserBean must be set before this screen starts, because its id forms the uid query
            // value.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, "http://203.0.113.10:8081/jzyh/sign?uid=" + TApplication.sUserBean.getId(), new Response.Listener<JSONArray>() {
                @Override public void onResponse(JSONArray response) {
                    parseJsonArray(response);
                }
            }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error) {
                    MyToast.showShortMessage(getApplication(), getString(R.string.check_network_setting));
                    mRecylerview.setRefreshing(false);
                }
            });
            // This tag must match the one cancelled in onDestroy.
            TApplication.app.addToRequestQueue(jsonArrayRequest, "mysignin");
        } else {
            MyToast.showShortMessage(this, "没网啊,亲");
            mRecylerview.setRefreshing(false);
        }
    }

    private void parseJsonArray(JSONArray response){
        try{
            // The list is cleared in place so that the adapter, which holds this list object, sees
            // the new rows on notifyDataSetChanged.
            if(mList == null)
                mList = new ArrayList<>();
            else
                mList.clear();
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i);
                // pic is a path relative to the server, so the base path is prefixed to form a
                // full image URL. The loop index serves as the item's id.
                String imgUrl = "http://203.0.113.10:8081/jzyh/" + item.getString("pic");
                String place = item.getString("location");
                String date = DateTimeUtils.getY_M_D_H_M_S(item.getLong("date"));
                mList.add(new SignInInfo(i,imgUrl,place, date));
            }

            // Only the first success creates the adapter and the refresh listener.
            if(mAdapter == null)
                setSignAdapter();
            else{
                mRecylerview.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
            }

        }catch (JSONException e){
            // Parsing stops at the first malformed item, so a missing field in item 2 leaves items
            // 0 and 1 shown.
            ExceptionUtil.handleException(e);
            mRecylerview.setRefreshing(false);
            if(mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    private void setSignAdapter() {
        mAdapter = new SignInAdapter(mList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecylerview.setLayoutManager(mLinearLayoutManager);
        if (mAdapter != null)
            mRecylerview.setAdapter(mAdapter);

        //下拉刷新
        mRecylerview.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Pull-to-refresh reruns the same request.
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

    @Override protected void onDestroy() {
        super.onDestroy();
        // Both steps run after super.onDestroy inside one try, so an exception from cancelling
        // skips unbind but never leaves onDestroy.
        try {
            TApplication.app.cancelPendingRequests("mysignin");
            ButterKnife.unbind(this);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }
}
