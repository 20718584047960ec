package com.selvibex.sfj.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "sfj";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
