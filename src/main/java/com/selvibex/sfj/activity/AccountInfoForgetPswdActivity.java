/*
 * Collects a phone number and a code, asks the user to confirm the number in an AlertView, and
 * shows a reminder toast when the dialog's confirm item is clicked. The activity is the single
 * TextWatcher for both fields, re-deciding both buttons' enabled state and background from their
 * trimmed text. Dismissing the dialog closes the soft keyboard, and a back press while the dialog
 * shows dismisses it instead of leaving the screen.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.utils.MyToast;

/**
 * 找回密码页面
 */
public class AccountInfoForgetPswdActivity extends Activity implements OnItemClickListener,
        View.OnClickListener, TextWatcher, OnDismissListener {
    @Bind(R.id.cancel)
    ImageView mCancel;
    @Bind(R.id.username)
    EditText mUsername;
    @Bind(R.id.code)
    EditText mCode;
    @Bind(R.id.submit)
    Button mSubmit;
    @Bind(R.id.getcode)
    Button mGetcode;
    private InputMethodManager imm;
    private AlertView mAlertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accountinfo_forget_pswd);
        // Kept for closeKeyboard, which runs whenever the dialog is dismissed.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//管理键盘
        ButterKnife.bind(this);
        initView();

        // Watchers are added after bind so the fields exist.
        mUsername.addTextChangedListener(this);//手机号码输入框数据改变监听
        mCode.addTextChangedListener(this);//验证码输入框数据改变监听
        TApplication.app.addActivity(this);
    }

    private void initView() {
        mCancel.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.submit://确认按钮，弹出确认手机号码的对话框
                if (checkInfo()) {
                    // The dialog shows the trimmed number with a +86 prefix and passes this
                    // activity as the item-click listener.
                    mAlertView = new AlertView("确认手机号码", "我们将发送验证码到这个手机号:\r\n+86 " + mUsername.getText().toString().trim(),
                            "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, this)
                            .setCancelable(true).setOnDismissListener(this);
                    mAlertView.show();
                }
                break;
        }
    }

    /**
     * Only the code field is checked here; the phone field is not validated before the dialog
     * opens.
     */
    public boolean checkInfo() {
        if (mCode.getText().toString().trim().isEmpty()) {
            MyToast.show(getApplicationContext(), "请填写完整并且正确信息");
            return false;
        } else {
            return true;
        }
    }

    /**
     * alertview的提交方法
     */
    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 is the first entry of the button array passed to AlertView, the single
        // confirm button.
        switch (position) {
            case 0:
                MyToast.show(getApplicationContext(), "请注意查收短信!");
                break;
        }
    }

    /**
     * 编辑框数据的更改监听
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both checks run on every edit of either field, since one watcher serves both; trimming
        // makes whitespace-only input count as empty.
        if (TextUtils.isEmpty(mUsername.getText().toString().trim())) {//防止输入空格
            mGetcode.setEnabled(false);
            mGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonshape));
        } else {
            mGetcode.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttongreen));
            mGetcode.setEnabled(true);
        }
        if (TextUtils.isEmpty(mCode.getText().toString().trim())) {//防止输入空格
            mSubmit.setEnabled(false);
            mSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonshape));
        } else {
            mSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttongreen));
            mSubmit.setEnabled(true);
        }
    }

    @Override
    public void onDismiss(Object o) {
        // The keyboard is hidden using mUsername's window token, whichever field had focus.
        closeKeyboard();
    }

    /**
     * 返回按钮监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated key events are ignored so a held back key dismisses the dialog once; skipping
        // super.onKeyDown keeps the activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        imm.hideSoftInputFromWindow(mUsername.getWindowToken(), 0);
    }
}
