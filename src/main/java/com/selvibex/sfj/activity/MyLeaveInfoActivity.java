/*
 * Shows the details of one leave request passed in through the starting intent. onCreate sets the
 * layout, binds the views and the back button, then calls init. init reads the MyLeave extra and
 * sets the content text, step images and state label from its state value. This screen makes no
 * network calls.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.model.MyLeave;
import com.selvibex.sfj.utils.ExceptionUtil;

public class MyLeaveInfoActivity extends Activity implements View.OnClickListener {

    @Bind(R.id.iv_back) ImageView mIvBack;
    @Bind(R.id.tv_content) TextView mTvContent;
    @Bind(R.id.tv_state) TextView mTvState;
    @Bind(R.id.iv_first) ImageView mIvFirst;
    @Bind(R.id.iv_second) ImageView mIvSecond;
    @Bind(R.id.tv_tip) TextView mTvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_my_leave_info);
            ButterKnife.bind(this);
            setListener();
            TApplication.app.addActivity(this);
            init();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    private void init(){
        try{
            // getSerializableExtra returns null when the intent has no "leaveBean" extra. The next
            // call then throws, and the catch below leaves the screen at its layout defaults.
            MyLeave leaveInfo = (MyLeave) getIntent().getSerializableExtra("leaveBean");
            mTvContent.setText(leaveInfo.getContent());
            // Each state picks which of the two step images is highlighted. A state other than 0,
            // 1 or 2 changes neither the images nor the label.
            if (leaveInfo.getState() == 0) {//0未审批
                mIvFirst.setImageResource(R.drawable.leave_1_bule);
                mIvSecond.setImageResource(R.drawable.leave_2_white);
                mTvState.setTextColor(getResources().getColor(R.color.gray));
                mTvState.setText("待处理");

            } else if (leaveInfo.getState() == 1) {//1通过
                mIvFirst.setImageResource(R.drawable.leave_1_white);
                mIvSecond.setImageResource(R.drawable.leave_2_blue);
                // Only an approved request shows the tip text and uses the app colour on the
                // label.
                mTvTip.setVisibility(View.VISIBLE);
                mTvState.setTextColor(getResources().getColor(R.color.appColor));
                mTvState.setText("已批准");

            } else if (leaveInfo.getState() == 2) {//2退回
                // A rejected request highlights the same second step as an approved one, but
                // leaves the tip's visibility and the label colour unchanged.
                mIvFirst.setImageResource(R.drawable.leave_1_white);
                mIvSecond.setImageResource(R.drawable.leave_2_blue);
                mTvState.setText("已拒绝");
            }
        }catch (Exception e){
            ExceptionUtil.handleException(e);
        }
    }

    private void setListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://返回
                finish();
                break;
        }
    }
}
