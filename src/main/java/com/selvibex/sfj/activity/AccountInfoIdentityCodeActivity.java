/*
 * Takes an identity card number, checks it with IdcardUtils.validateCard and, if it passes,
 * returns it to the caller under the extra "code" with result code 101. The confirm button's
 * enabled state and background follow whether the trimmed field is empty, and the bound views are
 * released in onDestroy.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.utils.IdcardUtils;
import com.selvibex.sfj.utils.MyToast;

/**
 * 填写用户身份编号的页面
 */

public class AccountInfoIdentityCodeActivity extends Activity implements View.OnClickListener, TextWatcher {
	@Bind(R.id.cancel)
	ImageView mCancel;
	@Bind(R.id.eidtCode)
	EditText mEidtCode;
	@Bind(R.id.sure)
	Button mSure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.accountinfo_identitycode);
		TApplication.app.addActivity(this);
		ButterKnife.bind(this);
		initView();
	}

	private void initView() {
		mCancel.setOnClickListener(this);
		mSure.setOnClickListener(this);
		// The activity listens to its own field so afterTextChanged can toggle the confirm button.
		mEidtCode.addTextChangedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.sure:
			// Nothing is returned unless checkCode accepts the trimmed text; a rejected number
			// only shows a toast and the screen stays open.
			if (checkCode()) {
				String code = mEidtCode.getText().toString().trim();
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putString("code", code);
				intent.putExtras(data);
				setResult(101, intent);
				finish();

				// The keyboard is hidden after finish has been requested, using the window of the
				// currently focused view.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		default:
			break;
		}
	}

	public boolean checkCode() {
		boolean flag = false;  
        // Trimmed first so surrounding spaces do not affect validation.
        String code = mEidtCode.getText().toString().trim();
        if (IdcardUtils.validateCard(code)) {  
            flag = true;  
        } else {
        	MyToast.show(getApplicationContext(), "您输入的并不是身份证号码!");
        }
        return flag;  
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only text counts as empty and disables confirm; any other text enables it.
		if (TextUtils.isEmpty(mEidtCode.getText().toString().trim())) {
			mSure.setEnabled(false);
			mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonshape));
		} else {
			mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttongreen));
			mSure.setEnabled(true);
			mSure.setOnClickListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the fields through the generated binder's unbind.
		ButterKnife.unbind(this);
	}
}
