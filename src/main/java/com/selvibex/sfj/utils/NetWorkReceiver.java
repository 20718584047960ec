package com.selvibex.sfj.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetWorkReceiver extends BroadcastReceiver {
    //首次广播到来之前视为已联网
    public static boolean isNetWorkOk = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        isNetWorkOk = new CheckIsOpenNet().isOpenNetwork(context);
    }
}
