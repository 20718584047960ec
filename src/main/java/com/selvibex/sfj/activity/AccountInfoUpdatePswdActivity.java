/*
 * Lets the user change their password by typing the old password, a new one and the new one again.
 * Tapping complete runs checkInfo, which hides the keyboard, shows a dialog if any field is blank
 * and a toast if the two new entries differ. Only when the check passes does doNetWork post the
 * old and new passwords to the update endpoint, with the user's id in the query string. A response
 * containing "ok" replaces TApplication.sUserBean and opens the login screen. The request is
 * tagged "updatePwd" so that onDestroy can cancel it if it is still pending.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.model.UserBean;
import com.selvibex.sfj.utils.MyToast;

import java.util.HashMap;
import java.util.Map;

//修改密码
public class AccountInfoUpdatePswdActivity extends Activity implements View.OnClickListener{

    @Bind(R.id.cancel)
    ImageView mCancel;
    @Bind(R.id.complete)
    TextView mComplete;
    /**
     * Its untrimmed text is sent as the "pwd" parameter.
     */
    @Bind(R.id.yuanmima)
    EditText mYuanmima;
    @Bind(R.id.password)
    EditText mPassword;
    /**
     * Only compared against mPassword in checkInfo; its text is never sent.
     */
    @Bind(R.id.pwd)
    EditText mPwd;
    private Effectstype effect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除Title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accountinfo_updatepassword);
        ButterKnife.bind(this);
        TApplication.app.addActivity(this);
        initView();
    }

    private void initView() {
        mCancel.setOnClickListener(this);
        mComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.complete:
                if (checkInfo()){
                    doNetWork();
                }
                break;
            default:
                break;
        }
    }


    /**
     * The keyboard is hidden before validating so the dialog or toast is not covered. Blank checks
     * and the match check both use trimmed text, so "abc " and "abc" count as equal.
     */
    public boolean checkInfo(){
        boolean flag = true;

        InputMethodManager imsf = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imsf.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if(mYuanmima.getText().toString().trim().isEmpty() || mPassword.getText().toString().trim().isEmpty() || mPwd.getText().toString().trim().isEmpty()){
            effect = Effectstype.SlideBottom;
            NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
            // The message is empty and a custom layout supplies the dialog body; touching outside
            // the dialog closes it.
            dialogBuilder.withTitle("温馨提示").withTitleColor("#FFFFFF").withDividerColor("#11000000").withMessage("").withMessageColor("#FFFFFFFF")
                    .withEffect(effect).withDialogColor("#47c5c0").withDuration(1000).setCustomView(R.layout.custom_dialog, getApplicationContext())
                    .isCancelableOnTouchOutside(true).show();
            flag = false;
        }else if(!mPassword.getText().toString().trim().equals(mPwd.getText().toString().trim())){
            MyToast.show(getApplicationContext(),"确认密码输入错误!");
            flag = false;
        }

        return flag;
    }

    private void doNetWork() {
        String httpurl = "http://203.0.113.10:8081/jzyh/updatepwd?uid=" + TApplication.sUserBean.getId();
        // Both values are copied into finals now, because Volley calls getParams later when it
        // builds the request body.
        final String pwd = mYuanmima.getText().toString();
        final String newpwd = mPassword.getText().toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,httpurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Success is decided by substring alone: any response body that
                            // contains "ok" anywhere takes the success branch.
                            if (!response.contains("ok")){
                                MyToast.show(getApplicationContext(),"修改失败,请确认信息!");
                            }else{
                                MyToast.show(getApplicationContext(),"修改成功,请重新登录!");
                                //修改本地密码
                                UserBean userBean = new UserBean();
                                // Reads the field again at response time rather than using the
                                // captured newpwd.
                                userBean.setPwd(mPassword.getText().toString());
                                TApplication.sUserBean = userBean;
                                //进入登录页面,并结束此页面
                                Intent intent = new Intent(getApplicationContext(),AccountInfoLoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, not just a timeout, shows this message.
                MyToast.show(getApplicationContext(),"响应服务器超时!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("pwd", pwd);
                map.put("newpwd", newpwd);
                return map;
            }
        };

        // The tag must match the one passed to cancelPendingRequests in onDestroy.
        TApplication.app.addToRequestQueue(stringRequest, "updatePwd");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling before unbind keeps a late response from reading mPassword after ButterKnife
        // has nulled it.
        TApplication.app.cancelPendingRequests("updatePwd");
        ButterKnife.unbind(this);
    }
}
