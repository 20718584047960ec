/*
 * Phone-number entry screen. Typing enables the update button; tapping it checks the number
 * against a mobile pattern and, if it matches, shows a confirmation AlertView. Confirming shows a
 * toast with the device's own line number, and dismissing the dialog hides the keyboard. The back
 * key closes an open dialog before it can leave the screen.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.utils.MyToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountInfoPhoneActivity extends Activity implements View.OnClickListener, TextWatcher, OnItemClickListener, OnDismissListener {
    @Bind(R.id.cancel)
    ImageView mCancel;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.tv_country_num)
    TextView mTvCountryNum;
    @Bind(R.id.et_write_phone)
    EditText mEtWritePhone;
    private AlertView mAlertView;
    @Bind(R.id.update)
    Button mUpdate;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accountinfo_phone);
        // Both system services are fetched in onCreate because closeKeyboard and getNowPhone
        // dereference them from later callbacks.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        phManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        ButterKnife.bind(this);
        TApplication.app.addActivity(this);
        initView();
    }

    private void initView() {
        mCancel.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        mEtWritePhone.addTextChangedListener(this);
    }


    //验证手机号码
    public boolean checkPhone() {
        boolean flag = false;
        String phone = mEtWritePhone.getText().toString().trim();
        // Requires exactly 11 digits, with 1 first and 3, 5 or 8 second. For example, 13812345678
        // passes, while 14812345678 and the ten-digit 1381234567 fail and show the not-a-phone
        // toast.
        Pattern phonePattern = Pattern.compile("^[1][358][0-9]{9}$");
        Matcher phoneMatcher = phonePattern.matcher(phone);
        if (phoneMatcher.matches()) {
            flag = true;
        } else {
            MyToast.show(getApplicationContext(), "您输入的并不是手机号码!");
        }

        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.update:
                if (checkPhone()) {
                    openDialog();
                }
                break;

        }
    }


    /**
     * 显示确认手机号码的AlertView
     */
    public void openDialog() {
        // The message shows the trimmed number after a +86 prefix. This activity acts as both the
        // item listener and the dismiss listener, so button taps reach onItemClick and every close
        // reaches onDismiss.
        mAlertView = new AlertView("确认手机号码", "我们将发送验证码到这个手机号:\r\n+86 " + mEtWritePhone.getText().toString().trim(), "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this).setCancelable(true).setOnDismissListener(this);
        mAlertView.show();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed emptiness decides the state: blank input disables the button with the plain
        // background, and any other input enables it with the green background.
        if (TextUtils.isEmpty(mEtWritePhone.getText().toString().trim())) {
            mUpdate.setEnabled(false);
            mUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonshape));
        } else {
            mUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttongreen));
            mUpdate.setEnabled(true);
            mUpdate.setOnClickListener(this);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only position 0 is handled; any other position does nothing.
        switch (position) {
            case 0:
                getNowPhone();
                break;

        }
    }

    TelephonyManager phManager;

    //显示当前手机号
    public void getNowPhone() {

        // Needs the phone-state permission and may return null when the SIM does not store a
        // number, in which case the toast shows the text null.
        String phoneNumber = phManager.getLine1Number();
        MyToast.show(getApplicationContext(), "当前手机号码:" + phoneNumber);

    }


    @Override
    public void onDismiss(Object o) {
        // Runs on every close of the AlertView, however it was closed, so the keyboard is hidden
        // each time.
        closeKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning without calling super on the first back press while the dialog is visible
        // closes only the dialog and keeps the screen open. Repeated presses and presses with no
        // dialog go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeKeyboard() {
        //关闭软键盘
        imm.hideSoftInputFromWindow(mEtWritePhone.getWindowToken(), 0);
    }
}
