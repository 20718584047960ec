package com.selvibex.sfj.utils;

public class ExceptionUtil {

    public static void handleException(Exception e) {
        MyLog.e(e.toString(), e);
    }
}
