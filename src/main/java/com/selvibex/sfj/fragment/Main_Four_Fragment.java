/*
 * Shows the signed-in user's avatar and name on a tab, and opens other screens when its rows or
 * icons are tapped. onCreateView inflates the layout, binds the fields, attaches one click
 * listener and fills in data from TApplication.sUserBean. onDestroyView releases the bindings. A
 * result with request code 0 and result code 100 makes the avatar circular and loads a fixed image
 * into it.
 */
package com.selvibex.sfj.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.activity.AccountInfoActivity;
import com.selvibex.sfj.activity.HelpActivity;
import com.selvibex.sfj.activity.MyLeaveActivity;
import com.selvibex.sfj.activity.MySignInActivity;
import com.selvibex.sfj.activity.MySignInLocationHistory;
import com.selvibex.sfj.utils.ExceptionUtil;

public class Main_Four_Fragment extends Fragment implements View.OnClickListener {


    @Bind(R.id.touxiangImage)
    SimpleDraweeView mTouxiangImage;
    @Bind(R.id.r2)
    RelativeLayout mR2;
    @Bind(R.id.r1)
    RelativeLayout mR1;
    @Bind(R.id.r3)
    RelativeLayout mR3;
    @Bind(R.id.login_name)
    TextView mLogin_name;
    @Bind(R.id.help)
    ImageView mHelp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main__four, container, false);
        try {
            // Binding must come first because initView and showUserInfo use the bound fields. Any
            // exception here is only handled, and the view is still returned, possibly without
            // listeners or user data.
            ButterKnife.bind(this, view);
            initView();
            showUserInfo();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        return view;
    }

    public void showUserInfo() {
        // TApplication.sUserBean must be set before the view is created. A null bean or a null
        // image string throws here, and onCreateView's catch then leaves the name unset.
        mTouxiangImage.setImageURI(Uri.parse(TApplication.sUserBean.getImg()));
        mLogin_name.setText(TApplication.sUserBean.getNameCHN());
    }


    private void initView() {
        // All five clickable views share this fragment as their listener, so onClick tells them
        // apart by view id. mLogin_name gets no listener.
        mTouxiangImage.setOnClickListener(this);
        mR2.setOnClickListener(this);
        mR1.setOnClickListener(this);
        mR3.setOnClickListener(this);
        mHelp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case starts one activity from the hosting activity without asking for a result. Any
        // other id goes to default and is ignored.
        switch (v.getId()) {
            case R.id.touxiangImage:
                Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.r2://我的请假
                startActivity(new Intent(getActivity(),MyLeaveActivity.class));
                break;
            case R.id.r1://我的签到
                startActivity(new Intent(getActivity(),MySignInActivity.class));
                break;
            case R.id.r3://我的签到历史

                startActivity(new Intent(getActivity(),MySignInLocationHistory.class));
                break;

            case R.id.help://帮助
                startActivity(new Intent(getActivity(),HelpActivity.class));
                break;
            default:
                break;
        }
    }

    private void setLoginState() {
        // Reads the hierarchy's rounding settings, turns on circular rounding and writes them
        // back, so the new image is drawn as a circle.
        RoundingParams roundingParams = mTouxiangImage.getHierarchy().getRoundingParams();
        roundingParams.setRoundAsCircle(true);
        mTouxiangImage.getHierarchy().setRoundingParams(roundingParams);
        mTouxiangImage.setImageURI(Uri.parse("http://g.hiphotos.baidu.com/image/h%3D360/sign=f93e5f2d7d3e6709a10043f90bc69fb8/faedab64034f78f0a98e39f97b310a55b3191c36.jpg"));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Runs after the base teardown. Any failure is passed to ExceptionUtil instead of
            // being thrown out of the lifecycle callback.
            ButterKnife.unbind(this);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the pair of request code 0 and result code 100 changes the avatar. Request code 0
        // with any other result code does nothing.
        if (requestCode == 0 && resultCode == 100) {
            //设置头像
            setLoginState();
        }
    }

}
