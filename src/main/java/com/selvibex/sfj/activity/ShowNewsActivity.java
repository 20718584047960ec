package com.selvibex.sfj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.utils.DateTimeUtils;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示一条资讯：从getnews里找出id等于传入"id"的那一条
 */
public class ShowNewsActivity extends Activity implements View.OnClickListener {

    private TextView mTvTitle, mTvAuthor, mTvTime, mTvSubtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_news);
        TApplication.app.addActivity(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvAuthor = (TextView) findViewById(R.id.tv_author);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        final String id = String.valueOf(getIntent().getExtras().get("id"));
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "http://203.0.113.10:8081/jzyh/getnews", new Response.Listener<JSONArray>() {
            @Override public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject item = response.getJSONObject(i);
                        if (item.getString("id").equals(id)) {
                            mTvTitle.setText(item.getString("title"));
                            mTvAuthor.setText(item.getString("name"));
                            mTvTime.setText(DateTimeUtils.getY_M_D_H_M_S(item.getLong("pub_date")));
                            mTvSubtitle.setText(item.getString("subtitle"));
                        }
                    }
                } catch (JSONException e) {
                    ExceptionUtil.handleException(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                MyToast.showShortMessage(getApplication(), getString(R.string.check_network_setting));
            }
        });
        TApplication.app.addToRequestQueue(request, "ShowNewsActivity");
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    @Override protected void onDestroy() {
        TApplication.app.cancelPendingRequests("ShowNewsActivity");
        super.onDestroy();
    }
}
