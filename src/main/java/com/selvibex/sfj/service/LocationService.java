package com.selvibex.sfj.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.utils.MyLog;

//后台定位服务,把每次定位到的地址上报服务器
public class LocationService extends Service {
    private LocationClient mLocationClient;

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getCity() == null || TApplication.sUserBean == null) {
                return;
            }
            String url = "http://203.0.113.10:8081/jzyh/addlocation?uid=" + TApplication.sUserBean.getId()
                    + "&location=" + Uri.encode(location.getAddrStr());
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    MyLog.i("上报位置:" + response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyLog.e("上报位置失败", error);
                }
            });
            TApplication.app.addToRequestQueue(request);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(mListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mLocationClient.unRegisterLocationListener(mListener);
        mLocationClient.stop();
        super.onDestroy();
    }
}
