package com.selvibex.sfj.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {

    //加载中对话框,由调用者显示和关闭
    public static Dialog createLoadingDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        return dialog;
    }
}
