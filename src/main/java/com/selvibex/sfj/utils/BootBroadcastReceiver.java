package com.selvibex.sfj.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.service.LocationService;

public class BootBroadcastReceiver extends BroadcastReceiver {

    //亮屏、锁屏、解锁时,用户已登录且定位服务未运行则启动定位服务
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TApplication.sUserBean != null && TApplication.sUserBean.getId() != 0
                && !Utils.isServiceWork(context, LocationService.class.getName())) {
            context.startService(new Intent(context, LocationService.class));
        }
    }
}
