/*
 * Login screen that takes a user name and password and enables the login button only when both are
 * non-blank. On a tap it checks the network, then posts the credentials with Volley. A successful
 * JSON reply fills a UserBean stored in TApplication.sUserBean, sets TApplication.state, copies
 * the user into the private "user" preferences and opens MainActivity. onCreate binds the views
 * before wiring listeners, and prefills the name from the "phone" extra. The request carries the
 * tag "login" so onDestroy can cancel it.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.selvibex.sfj.MainActivity;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.model.UserBean;
import com.selvibex.sfj.utils.CheckIsOpenNet;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyLog;
import com.selvibex.sfj.utils.MyToast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves as the click handler for all four clickable views and as the text watcher
 * for both input fields.
 */
public class AccountInfoLoginActivity extends Activity implements View.OnClickListener, TextWatcher {
    @Bind(R.id.cancel)
    ImageView mCancel;
    @Bind(R.id.forget)
    TextView mForget;
    @Bind(R.id.register)
    TextView mRegister;
    @Bind(R.id.username)
    EditText mUsername;
    @Bind(R.id.mima)
    EditText mMima;
    @Bind(R.id.login)
    Button mLogin;

    /**
     * Taken from the application in init, so it must be set before any login tap reaches
     * doNetWork.
     */
    RequestQueue mQueue;
    StringRequest request;
    private Effectstype effect;
    SharedPreferences preference;
    /**
     * Holds the id parsed from the reply; only a value greater than zero completes the login.
     */
    int id;
    public CheckIsOpenNet checkIsOpenNet = new CheckIsOpenNet();

    // 用户信息数据
    String name_CHN;//中文真实姓名
    String tel;//用户手机号
    String idcard;//用户身份证号
    String image;//用户头像
    String address;//用户地址
    int age;//用户年龄
    String name_bd;//绑定人姓名
    String tel_bd;//绑定手机
    Long start_time;//开始时间
    Long end_time;//结束时间
    String token;//用户token
    int sexID;//性别ID
    String sex;//性别


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.accountinfo_login);
        // Fills the @Bind fields, so it must run after setContentView and before initView, which
        // dereferences them.
        ButterKnife.bind(this);
        TApplication.app.addActivity(this);
        //存储一下SharePreferences用户信息存储
        preference = this.getSharedPreferences("user", MODE_PRIVATE);
        initView();
        init();
        // Runs after initView so that setting the prefilled name fires afterTextChanged; with the
        // password still blank, the login button stays disabled.
        initData();

    }


    //保存用户信息到本地
    private void saveLocalData() {

        // Reads every value from TApplication.sUserBean rather than from this activity's fields,
        // so it is called only after the response handler has assigned that bean.
        try {
            SharedPreferences.Editor edit = preference.edit();
            edit.putString("name_chn", TApplication.sUserBean.getNameCHN());
            edit.putString("tel", TApplication.sUserBean.getTel());
            edit.putString("img", TApplication.sUserBean.getImg());
            edit.putString("address", TApplication.sUserBean.getAddress());
            edit.putString("token", TApplication.sUserBean.getToken());
            //增加绑定人信息
            edit.putString("tel_bd", TApplication.sUserBean.getTel_bd());
            edit.putString("name_bd", TApplication.sUserBean.getName_bd());
            edit.putInt("age", TApplication.sUserBean.getAge());
            int ID = TApplication.sUserBean.getSex();

            // A sex id of 0 is stored as the text 男 and any other value as 女; the raw id is also
            // kept under "sexid".
            if (ID == 0) {
                sex = "男";
            } else {
                sex = "女";
            }

            edit.putLong("startTime", TApplication.sUserBean.getStartTime());
            edit.putLong("endTime", TApplication.sUserBean.getEndTime());
            edit.putInt("id", TApplication.sUserBean.getId());
            edit.putString("idcard", TApplication.sUserBean.getIdcard() + "");
            edit.putString("sex", sex);
            edit.putInt("sexid", ID);
            // Edits reach the file only at commit, so an exception thrown by any earlier step
            // leaves the stored user unchanged.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void init() {
        mQueue = TApplication.app.getRequestQueue();//请求队列
    }

    private void initData() {
        try {
            String phone = getIntent().getStringExtra("phone");
            // getStringExtra returns null when no "phone" extra was passed, and setText(null)
            // leaves the field empty.
            mUsername.setText(phone);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }

    }

    private void initView() {
        mLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mForget.setOnClickListener(this);
        mUsername.addTextChangedListener(this);
        mMima.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen, register opens registration on top of this screen without
        // finishing it, login sends the request and forget shows the help dialog.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.register:
                Intent intent = new Intent(getApplicationContext(), AccountInfoRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login:

                // 隐藏输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // Hides the keyboard using the window token of the currently focused view before
                // the request is sent.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                //验证登陆

                if (checkIsOpenNet.isOpenNetwork(AccountInfoLoginActivity.this)) {
                    doNetWork();
                } else {
                    // When offline, the dialog's confirm button opens the system settings screen,
                    // and the user has to tap login again.
                    new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("网络设置")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("您的网络出问题啦")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
                                    startActivity(wifiSettingsIntent);
                                }
                            }).create().show();
                }

                break;
            case R.id.forget:
                effect = Effectstype.SlideBottom;
                // The dialog slides in from the bottom over 1000 ms, takes its body from the
                // custom_view layout and closes on a touch outside it.
                final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
                dialogBuilder
                        .withTitle("温馨提示")
                        .withTitleColor("#FFFFFF")
                        .withDividerColor("#11000000")
                        .withMessage("")
                        .withMessageColor("#FFFFFFFF")
                        .withEffect(effect)
                        .withDialogColor("#47c5c0")
                        .withDuration(1000)
                        .setCustomView(R.layout.custom_view, v.getContext())//使用layout下的custom_view.xml布局
                        .isCancelableOnTouchOutside(true)
                        .show();
                break;
        }
    }

    //登陆验证
    private void doNetWork() {

        String url = "http://203.0.113.10:8081/jzyh/login";
        // The text is read once here; getParams uses these final copies, so edits made while a
        // request is pending do not change it.
        final String name = mUsername.getText().toString();
        final String pwd = mMima.getText().toString();

        // Volley delivers these callbacks on the main thread, so they can touch views and start
        // activities directly.
        request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLog.e(response + "");
                try {
                    // The literal reply "error" means the credentials were rejected; any other
                    // reply is parsed as a JSON object.
                    if (response.equals("error")) {
                        MyToast.show(AccountInfoLoginActivity.this.getApplicationContext(), "登录失败,请核实登录信息!");
                    } else {

                        JSONObject data = new JSONObject(response);

                        int isable = data.getInt("isable");

                        // An isable of 0 stops the login with a not-yet-approved message; any
                        // other value goes on to the id check.
                        if (isable == 0) {
                            MyToast.show(AccountInfoLoginActivity.this.getApplicationContext(), "该账号还未通过审核！");
                        } else {

                            id = data.getInt("id");

                            // An id of zero or less ends the handler with no message, and the user
                            // stays on this screen.
                            if (id > 0) {

                                // Each getInt, getLong or getString throws when its key is
                                // missing, which jumps to the catch below. In that case sUserBean
                                // is never replaced and the login does not complete.
                                sexID = data.getInt("sex");
                                name_bd = data.getString("name_bd");
                                end_time = data.getLong("end_time");
                                start_time = data.getLong("start_time");
                                token = data.getString("token");
                                tel_bd = data.getString("tel_bd");
                                name_CHN = data.getString("name");
                                tel = data.getString("tel");
                                idcard = data.getString("idcard");
                                image = data.getString("img");
                                address = data.getString("address");
                                age = data.getInt("age");
                                //实例化用户对象
                                UserBean userBean = new UserBean();
                                // The reply gives the image as a path relative to the server, so
                                // the server base is prefixed to form the full address.
                                userBean.setImg("http://203.0.113.10:8081/jzyh/" + image);
                                userBean.setAddress(address);
                                userBean.setToken(token);
                                userBean.setTel_bd(tel_bd);
                                userBean.setNameCHN(name_CHN);
                                userBean.setTel(tel);
                                userBean.setName_bd(name_bd);
                                userBean.setSex(sexID);
                                userBean.setStartTime(start_time);
                                userBean.setEndTime(end_time);
                                userBean.setId(id);
                                userBean.setIdcard(idcard);
                                userBean.setAge(age);
                                // The order matters: the bean is published first, then
                                // saveLocalData reads it, and only then does MainActivity start
                                // and this screen finish.
                                TApplication.sUserBean = userBean;
                                //设置登陆成功状态为真state
                                TApplication.state = true;
                                //保存账户信息
                                saveLocalData();
                                //登陆成功!
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.show(AccountInfoLoginActivity.this.getApplicationContext(), "登录失败,请核实登录信息!");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //登录界面请求失败
                MyToast.show(AccountInfoLoginActivity.this.getApplicationContext(), "响应服务器超时!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", name);
                map.put("pwd", pwd);
                return map;
            }
        };
        // The tag lets onDestroy cancel this request by name.
        request.setTag("login");
        mQueue.add(request);

    }


    //登录界面EditText的afterTextChanged方法  判断输入框有没输入  如果没有输入变暗按钮
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so editing either one re-checks both. Trimming means
        // whitespace-only input counts as empty; for example, a name of two spaces keeps the
        // button disabled.
        if (!TextUtils.isEmpty(mUsername.getText().toString().trim())
                && !TextUtils.isEmpty(mMima.getText().toString().trim())) {

            mLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttongreen));
            mLogin.setEnabled(true);

        } else {
            mLogin.setEnabled(false);
            mLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonshape));

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Volley does not deliver responses for a cancelled request, so a reply arriving after
        // destruction won't start MainActivity or show a toast.
        TApplication.app.cancelPendingRequests("login");//取消请求
        // Nulls the bound view fields through the view binder.
        ButterKnife.unbind(this);
    }
}
