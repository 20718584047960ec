package com.selvibex.sfj.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 注册界面选择司法所的下拉框适配器
 */
public class MyArrayAdapter extends ArrayAdapter<String> {

    public MyArrayAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
