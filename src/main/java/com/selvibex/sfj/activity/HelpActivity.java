package com.selvibex.sfj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;

/**
 * 帮助：签到、请假和记录的说明
 */
public class HelpActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        TApplication.app.addActivity(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
        }
    }
}
