/*
 * Shows the signed-in user's profile from the shared TApplication.sUserBean. The screen also has a
 * close button and a row that opens the password-change screen. onCreate sets the layout,
 * registers the activity with TApplication.app and binds the views. It then attaches the click
 * listeners and fills the fields once. The fields are filled only in onCreate, so changes made on
 * another screen do not appear until this activity is created again.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;

import java.text.SimpleDateFormat;

public class AccountInfoActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.cancel)
    ImageView mCancel;
    @Bind(R.id.touxiangImage)
    SimpleDraweeView mTouxiangImage;
    @Bind(R.id.sextxt)
    TextView mSextxt;
    @Bind(R.id.age)
    TextView mAge;
    @Bind(R.id.sfcode)
    TextView mSfcode;
    @Bind(R.id.addr)
    TextView mAddr;
    @Bind(R.id.pnumber)
    TextView mPnumber;
    @Bind(R.id.jinjip)
    TextView mJinjip;
    @Bind(R.id.jinjin)
    TextView mJinjin;
    @Bind(R.id.txtstartDate)
    TextView mTxtstartDate;
    @Bind(R.id.txtendDate)
    TextView mTxtendDate;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.uppswdrel)
    RelativeLayout mUppswdrel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before setContentView. Calling it later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.account_info);
        TApplication.app.addActivity(this);
        // Binding must follow setContentView, since it looks views up by id in the inflated
        // layout. It must also precede initView and showUserInfo, which use the fields.
        ButterKnife.bind(this);

        initView();
        showUserInfo();
    }

    /**
     * The whole fill runs in one try. An exception partway, such as from a null user bean or a
     * null timestamp, stops at that step and leaves the remaining fields as the layout defined
     * them.
     */
    public void showUserInfo() {
        try {

            //头像网络加载
            RoundingParams roundingParams = mTouxiangImage.getHierarchy().getRoundingParams();
            // Reuses the hierarchy's existing rounding settings, switches on circular rounding,
            // and writes them back so the avatar is drawn as a circle.
            roundingParams.setRoundAsCircle(true);
            mTouxiangImage.getHierarchy().setRoundingParams(roundingParams);
            mTouxiangImage.setImageURI(Uri.parse(TApplication.sUserBean.getImg()));
            mName.setText(TApplication.sUserBean.getNameCHN());
            // A sex code of 1 shows "女" (female). Every other value, including 0, shows "男"
            // (male).
            if(TApplication.sUserBean.getSex()==1){
                mSextxt.setText("女");
            }else {
                mSextxt.setText("男");
            }
            // Appending "" turns the number into text. Passing a bare int to setText would instead
            // be read as a string resource id.
            mAge.setText(TApplication.sUserBean.getAge()+"");
            mSfcode.setText(TApplication.sUserBean.getIdcard()+"");
            mAddr.setText(TApplication.sUserBean.getAddress());
            mPnumber.setText(TApplication.sUserBean.getTel()+"");
            mJinjip.setText(TApplication.sUserBean.getName_bd());
            mJinjin.setText(TApplication.sUserBean.getTel_bd()+"");


            // DateFormat.format accepts a Number as epoch milliseconds, in the device's default
            // time zone. For example, 0 gives 1970-01-01 in UTC. A null Long makes format throw,
            // which the catch below absorbs.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Long start = TApplication.sUserBean.getStartTime();
            Long end = TApplication.sUserBean.getEndTime();
            String time1 = simpleDateFormat.format(start);
            String time2 = simpleDateFormat.format(end);
            mTxtstartDate.setText(time1+"");
            mTxtendDate.setText(time2+"");


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initView() {
        // Both clickable views share this activity as listener, and onClick tells them apart by
        // id.
        mCancel.setOnClickListener(this);
        mUppswdrel.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Any other id falls through with no action.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.uppswdrel:
                // This activity is not finished here, so pressing back from the password screen
                // returns to this profile.
                Intent intent = new Intent(getApplicationContext(), AccountInfoUpdatePswdActivity.class);

                startActivity(intent);
                break;
        }
    }
}
