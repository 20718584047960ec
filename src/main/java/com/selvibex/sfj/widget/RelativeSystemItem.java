/*
 * Inflates a row layout into this RelativeLayout and reads or writes the text of its one TextView.
 */
package com.selvibex.sfj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvibex.sfj.R;

/**
 * 地址选择界面的一行：左边是标题，右边显示选中的地区
 */
public class RelativeSystemItem extends RelativeLayout {
    private TextView mTvText;

    public RelativeSystemItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the inflated views its children, so findViewById below
        // finds the TextView.
        LayoutInflater.from(context).inflate(R.layout.item_relative_system, this, true);
        mTvText = (TextView) findViewById(R.id.tv_system_text);
    }

    public String getEtText() {
        return mTvText.getText().toString();
    }

    public void setEtText(String text) {
        mTvText.setText(text);
    }
}
