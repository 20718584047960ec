/*
 * Lists study items for the current user. The data is fetched in onResume, so it reloads each time
 * the screen returns to the foreground, and again when the user pulls to refresh. parseJsonArray
 * turns the GET response into Study objects; the first successful response creates the adapter and
 * layout manager, and later responses reuse them. The success, error and no-network paths each
 * turn off the refresh indicator, and onDestroy cancels the queued request by its tag.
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
import com.selvibex.sfj.adapter.StudyAdapter;
import com.selvibex.sfj.model.Study;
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

public class StudyActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.recylerview)
    UltimateRecyclerView mRecylerview;
    /**
     * This list is cleared and refilled rather than replaced, so the instance handed to the
     * adapter stays the same across responses.
     */
    private List<Study> mList;
    private StudyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_study);
            TApplication.app.addActivity(StudyActivity.this);
            ButterKnife.bind(StudyActivity.this);
            setListener();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first start, so returning to this screen refreshes
        // the list.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void init() {
        doNetWork();
    }

    /**
     * 获取学习列表
     */
    private void doNetWork() {
        if (NetWorkReceiver.isNetWorkOk) {
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                    Request.Method.GET, "http://203.0.113.10:8081/jzyh/GetStudy?id=" + TApplication.sUserBean.getId(),
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            parseJsonArray(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyToast.showShortMessage(getApplication(), getString(R.string.check_network_setting));
                    // Stops the spinner if this request came from pull-to-refresh.
                    mRecylerview.setRefreshing(false);
                }
            });
            // This tag must match the one cancelled in onDestroy.
            TApplication.app.addToRequestQueue(jsonArrayRequest, "LatestActivity");
        } else {
            MyToast.showShortMessage(StudyActivity.this, "没网啊,亲");
            // Also stops the spinner when there is no network.
            mRecylerview.setRefreshing(false);
        }
    }

    /**
     * 解析jsonarray
     */
    private void parseJsonArray(JSONArray response) {

        try {
            if (mList == null) {
                mList = new ArrayList<>();
            } else {
                mList.clear();
            }
            for (int i = 0; i < response.length(); i++) {
                JSONObject obj = response.getJSONObject(i);
                int id = obj.getInt("id");
                String title = obj.getString("title");
                // pub_date arrives as a long and is turned into a date-time string for display.
                String pub_date = DateTimeUtils.getY_M_D_H_M_S(obj.getLong("pub_date"));
                String subtitle = obj.getString("subtitle");
                int isRead = obj.getInt("isread");
                // Two Study fields are filled with an empty string and null here.
                mList.add(new Study(id, title, subtitle, "", isRead, pub_date, null));
            }

            // The adapter is created only once; later responses just notify it that the list was
            // refilled.
            if (mAdapter == null) {
                setAdapter(mList);
                mRecylerview.setRefreshing(false);
            } else {
                mRecylerview.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            ExceptionUtil.handleException(e);
        }
    }

    /**
     * Sets the linear layout manager, the adapter and the pull-to-refresh listener. It runs only
     * on the first successful response, so pull-to-refresh has no listener until data first loads.
     */
    private void setAdapter(List<Study> mList) {
        mAdapter = new StudyAdapter(mList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(StudyActivity.this);
        mRecylerview.setLayoutManager(mLinearLayoutManager);
        if (mAdapter != null) {
            mRecylerview.setAdapter(mAdapter);
        }

        // Pull-to-refresh re-runs the same request; the spinner then stops in parseJsonArray, in
        // the error listener or in the no-network branch.
        mRecylerview.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doNetWork();
            }
        });
    }

    private void setListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so the switch has one case.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels queued requests with this screen's tag before the activity is torn down.
        TApplication.app.cancelPendingRequests("LatestActivity");
        super.onDestroy();
    }
}
