package com.selvibex.sfj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvibex.sfj.TApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
    private Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    //向服务器查询最新版本,比当前版本新则提示下载
    public void checkUpdate() {
        StringRequest request = new StringRequest(Request.Method.GET, "http://203.0.113.10:8081/jzyh/getversion",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getInt("version") > getVersionCode()) {
                                showNoticeDialog(obj.getString("url"));
                            }
                        } catch (JSONException e) {
                            ExceptionUtil.handleException(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLog.e("检查更新失败", error);
            }
        });
        TApplication.app.addToRequestQueue(request);
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionUtil.handleException(e);
            return 0;
        }
    }

    private void showNoticeDialog(final String url) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage("是否下载新版本?")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
