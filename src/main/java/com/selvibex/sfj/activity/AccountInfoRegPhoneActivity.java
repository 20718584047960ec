/*
 * Screen where the user types a phone number that is handed back to the activity that opened it.
 * onCreate inflates the layout, binds the views, registers the activity with the application and
 * wires the listeners. As the user types, the text watcher enables or disables the update button
 * depending on whether the trimmed input is empty. Tapping update validates the number with
 * IsTelephone.isMobile; on success the activity returns it under "phone" with result code 102 and
 * finishes. The imm field is kept so closeKeyboard can hide the keyboard when an AlertView
 * dismissal reaches onDismiss.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.OnDismissListener;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.utils.IsTelephone;
import com.selvibex.sfj.utils.MyToast;

public class AccountInfoRegPhoneActivity extends Activity implements View.OnClickListener,TextWatcher, OnDismissListener {

    @Bind(R.id.cancel)
    ImageView mCancel;
    @Bind(R.id.tv_country_num)
    TextView mTvCountryNum;
    @Bind(R.id.et_write_phone)
    EditText mEtWritePhone;
    @Bind(R.id.update)
    Button mUpdate;
    private InputMethodManager imm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set after requestWindowFeature because Android rejects window feature
        // requests once content has been added.
        setContentView(R.layout.accountinfo_register_phone);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The @Bind fields stay null until this call, so it must come before initView, which uses
        // them.
        ButterKnife.bind(this);
        TApplication.app.addActivity(this);
        initView();

    }

    private void initView() {
        mCancel.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        mEtWritePhone.addTextChangedListener(this);
    }

    /**
     * Returns true only when isMobile accepts the trimmed text; any other input shows a toast and
     * returns false, so callers need not show their own message.
     */
    public boolean checkPhone() {
        boolean flag =false;
        String act = mEtWritePhone.getText().toString().trim();

        //判断手机号码
        if (IsTelephone.isMobile(act)) {
            flag = true;
        }else{
            MyToast.show(getApplicationContext(),"您输入的并不是手机号码!");
            return false;
        }

        return flag;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.update:
                if (checkPhone()) {
                    String phone = mEtWritePhone.getText().toString().trim();

                    Intent intent = new Intent();
                    Bundle mbundle = new Bundle();
                    mbundle.putString("phone",phone);
                    intent.putExtras(mbundle);
                    // The caller gets result code 102 and finds the trimmed number under the
                    // "phone" key of the extras.
                    setResult(102,intent);
                    finish();

                    // finish() only schedules teardown, so the window still exists here and its
                    // focused view's token can be used to hide the keyboard.
                    InputMethodManager imsf = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imsf.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed before the check, so input of only spaces, such as "  ", counts as
        // empty and disables the button.
        if (TextUtils.isEmpty(mEtWritePhone.getText().toString().trim())){
            mUpdate.setEnabled(false);
            mUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonshape));
        }else{
            mUpdate.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttongreen));
            mUpdate.setEnabled(true);
            // setOnClickListener replaces any earlier listener, so repeating it on each edit still
            // leaves a single handler.
            mUpdate.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulls the bound view fields through the generated ViewBinder once the activity is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDismiss(Object o) {//关闭软键盘
        closeKeyboard();
    }

    /**
     * Uses the manager obtained in onCreate and the edit field's window token; flag 0 hides the
     * keyboard without extra conditions.
     */
    private void closeKeyboard(){
        imm.hideSoftInputFromWindow(mEtWritePhone.getWindowToken(), 0);
    }

}
