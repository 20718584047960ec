/*
 * Collects a new user's registration form and posts it to a server. Each row of the screen opens
 * one way of entering a value: an edit dialog, a date picker, an age wheel, a child activity or a
 * photo source. Each of these writes its result into a TextView, so the bound text views hold the
 * form's state until the POST's getParams reads them. On create, a GET request fills the spinner
 * and the parallel sfsData list; the selected entry sets parentID, and register stops while it is
 * still "-1", then requires checkInfo to pass. The three edit dialogs share etName and all report
 * to onItemClick, which tells them apart by object identity.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.TimePopupWindow;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.adapter.MyArrayAdapter;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.IdcardUtils;
import com.selvibex.sfj.utils.MyLog;
import com.selvibex.sfj.utils.MyToast;
import com.selvibex.sfj.utils.Utils;
import com.selvibex.sfj.widget.AgeWheelView;
import com.selvibex.sfj.widget.SexWheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the form rows and as the item-click and dismiss listener of
 * the three AlertView edit dialogs, so one onClick and one onItemClick dispatch for all of them.
 */
public class AccountInfoRegisterActivity extends Activity implements View.OnClickListener,OnItemClickListener,OnDismissListener {

    @Bind(R.id.cancel)
    ImageView mCancel;//取消按钮

    @Bind(R.id.login)
    TextView mLogin;//登录


    @Bind(R.id.re_top)
    RelativeLayout mReTop;
    @Bind(R.id.view1)
    View mView1;

    /**
     * Label for the name row; the value the user enters is shown in mXingming.
     */
    @Bind(R.id.txt2)        //姓名
    TextView mTxt2;

    @Bind(R.id.xingming)
    TextView mXingming;
    @Bind(R.id.view3)
    View mView3;
    @Bind(R.id.usernamerel)
    RelativeLayout mUsernamerel;
    @Bind(R.id.touxiangrel)
    RelativeLayout mTouxiangrel;
    /**
     * Label for the sex row; the value itself is written to mSextxt from the identity-code result.
     */
    @Bind(R.id.sex)
    TextView mSex; //性别
    @Bind(R.id.touxiangImage)
    SimpleDraweeView mTouxiangImage;
    @Bind(R.id.sextxt)
    TextView mSextxt;
    @Bind(R.id.view4)
    View mView4;
    @Bind(R.id.xingbeirel)
    RelativeLayout mXingbeirel;
    @Bind(R.id.txt4)
    TextView mTxt4;
    @Bind(R.id.age)
    TextView mAge;
    @Bind(R.id.view5)
    View mView5;
    @Bind(R.id.txt0)
    TextView mTxt0;
    /**
     * Shows the start date as yyyy-MM-dd text; both date pickers and checkStartDateAndEndDate read
     * this text rather than a Date field.
     */
    @Bind(R.id.txtstartDate)
    TextView mTxtstartDate;
    @Bind(R.id.look1)
    ImageView mLook1;
    @Bind(R.id.view6)
    View mView6;
    @Bind(R.id.jiaozhengrel)
    RelativeLayout mJiaozhengrel;
    @Bind(R.id.txt22)
    TextView mTxt22;
    /**
     * Filled only through pwTime2, which onClick opens only after a start date is present.
     */
    @Bind(R.id.txtendDate)      //矫正结束日期
    TextView mTxtendDate;
    @Bind(R.id.look0)
    ImageView mLook0;
    @Bind(R.id.view9)
    View mView9;
    @Bind(R.id.jiaozhengrel2)
    RelativeLayout mJiaozhengrel2;
    @Bind(R.id.sf)
    TextView mSf;
    /**
     * Filled only from the identity-code child activity's result, which also sets age and sex.
     */
    @Bind(R.id.sfcode)
    TextView mSfcode;
    @Bind(R.id.look3)
    ImageView mLook3;
    @Bind(R.id.view11)
    View mView11;
    @Bind(R.id.shengfenrel)
    RelativeLayout mShengfenrel;
    @Bind(R.id.adr)
    TextView mAdr;
    @Bind(R.id.addr)
    TextView mAddr;
    @Bind(R.id.location)
    ImageView mLocation;
    @Bind(R.id.view13)
    View mView13;
    @Bind(R.id.addressrel)
    RelativeLayout mAddressrel;
    @Bind(R.id.shouji)
    TextView mShouji;
    @Bind(R.id.pnumber)
    TextView mPnumber;
    @Bind(R.id.look5)
    ImageView mLook5;
    @Bind(R.id.view14)
    View mView14;
    @Bind(R.id.phonenumrel)
    RelativeLayout mPhonenumrel;
    @Bind(R.id.jj)
    TextView mJj;       //紧急联系人
    /**
     * Emergency contact name, set together with mJinjin only when checkPhone accepts the phone
     * number.
     */
    @Bind(R.id.jinjip)
    TextView mJinjip;
    @Bind(R.id.jinjin)
    TextView mJinjin;
    @Bind(R.id.view15)
    View mView15;
    @Bind(R.id.jinjirel)
    RelativeLayout mJinjirel;
    @Bind(R.id.mima)
    TextView mMima; //密码
    /**
     * Holds the password exactly as typed in the numeric dialog, at most six characters; it is
     * sent as plain text in the "pwd" parameter.
     */
    @Bind(R.id.loginpswd)
    TextView mLoginpswd;
    @Bind(R.id.view18)
    View mView18;
    @Bind(R.id.loginswdrel)
    RelativeLayout mLoginswdrel;
    @Bind(R.id.register)
    Button mRegister;
    @Bind(R.id.relative)
    RelativeLayout mRelative;
    @Bind(R.id.scrollView1)
    ScrollView mScrollView1;
    /**
     * Spinner whose positions line up one-to-one with sfsData, including the placeholder at
     * position 0.
     */
    @Bind(R.id.choosesifasuo)
    Spinner choosesifasuo;

    /**
     * File path of the chosen avatar, set by either the gallery or the camera branch of
     * onActivityResult.
     */
    String strImgPath = null;

    /**
     * Base64 text of the avatar sent as the "file" parameter; it stays null when no photo was
     * chosen.
     */
    String base64Image = null;

    /**时间**/
    TimePopupWindow pwTime1;
    TimePopupWindow pwTime2;
    /**
     * The three dialog references are compared by identity in onItemClick, closeKeyboard and
     * onKeyDown; each is replaced by a new instance every time its dialog is opened.
     */
    private AlertView name_mAlertViewExt;
    private AlertView jinji_mAlertViewExt;
    private AlertView mima_mAlertViewExt;

    /**
     * Reassigned by editName, editContact and editPswd, so it always points at the input of the
     * dialog opened most recently; onItemClick and closeKeyboard rely on that.
     */
    private EditText etName;//拓展窗名称输入框
    /**
     * Set only by editContact; checkPhone reads it, so checkPhone is meaningful only after the
     * contact dialog has been opened.
     */
    private EditText etPhone;//拓展窗电话
    private InputMethodManager imm;

    private Effectstype effect;//对话框效果
    /** 时间 **/
    Date date1;
    /**
     * Filled by changeDate from the displayed text just before the request parameters are built.
     */
    Date date2;
    String startTime ;
    String endTime;

    /**
     * Result codes of checkStartDateAndEndDate, which returns -1 when the end date is empty and
     * otherwise 0, 1 or 2; the codes 3 to 5 are not returned by it.
     */
    private final int EndBiggerThanStart = 1;   //结束日期大于开始日期
    private final int EndEqualsStart = 0;       //结束日期等于开始日期
    public final int StartBiggerThanEnd = 2;    //开始日期大于结束日期
    public final int StartDateEqualsNowDate = 3; //开始日期等于现在日期
    public final int StartDateBiggerThanNowDate = 4;    //开始日期大于现在日期
    public final int NowDateBiggerThanStartDate = 5;    //现在日期大于开始日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // Must run before setContentView, because the window features are fixed once content
            // is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.accountinfo_register);
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            TApplication.app.addActivity(this);
            mContentResolver = getContentResolver();
            // Binds the annotated fields after setContentView has inflated the layout, and before
            // initView, which uses them.
            ButterKnife.bind(this);
            preference = getSharedPreferences("user", MODE_PRIVATE);

            // Runs before the network request is queued, so the click listeners exist even if the
            // list never loads.
            initView();
            mQueue = TApplication.app.getRequestQueue();
            String url = "http://203.0.113.10:8081/jzyh/getsifasuo.jsp";
            StringRequest request = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyLog.i(response);
                            try {
                                // Expects a JSON array of objects, each with "id" and "name"; a
                                // JSON error leaves the spinner without an adapter, and parentID
                                // stays "-1".
                                JSONArray arr = new JSONArray(response);
                                //定义下拉框
                                Map<String, String> fData = new HashMap<String, String>();
                                // The placeholder's id "-1" is the value that the register branch
                                // of onClick refuses.
                                fData.put("id", "-1");
                                fData.put("name", "请选择司法所");
                                sfsData.add(fData);
                                // One extra slot for the placeholder, so item i of the array sits
                                // at position i+1. For example, 3 entries give 4 spinner rows, and
                                // position 2 maps to sfsData[2], the array's second object.
                                String[] spinerStr = new String[arr.length() + 1];
                                spinerStr[0] = "请选择司法所";
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    Map<String, String> sdata = new HashMap<String, String>();
                                    spinerStr[i + 1] = obj.getString("name");
                                    sdata.put("id", obj.getString("id"));
                                    sdata.put("name", obj.getString("name"));
                                    sfsData.add(sdata);
                                }
                                MyArrayAdapter sAdapter = new MyArrayAdapter(AccountInfoRegisterActivity.this, spinerStr);
                                choosesifasuo.setAdapter(sAdapter);
                                // The listener is attached only after sfsData is fully built, so
                                // every selectable position has a matching map.
                                choosesifasuo.setOnItemSelectedListener(new ItemSelectedListenerImpl());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            MyToast.show(getApplicationContext(), "响应服务器超时!");
                        }
                    });
            mQueue.add(request);
        }
    private void initView() {
        // Makes the avatar view clip to a circle; onActivityResult repeats the same steps before
        // it sets a new image.
        final RoundingParams roundingParams = mTouxiangImage.getHierarchy()
                .getRoundingParams();
        roundingParams.setRoundAsCircle(true);
        mTouxiangImage.getHierarchy().setRoundingParams(roundingParams);

        mCancel.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mXingbeirel.setOnClickListener(this);
        mJiaozhengrel.setOnClickListener(this);
        mJiaozhengrel2.setOnClickListener(this);
        mShengfenrel.setOnClickListener(this);
        mPhonenumrel.setOnClickListener(this);
        mUsernamerel.setOnClickListener(this);
        mJinjirel.setOnClickListener(this);
        mLoginswdrel.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mTouxiangrel.setOnClickListener(this);
        mAddressrel.setOnClickListener(this);
        findViewById(R.id.agerel).setOnClickListener(this);

        //时间选择器
        pwTime1 = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        //时间选择后回调
        pwTime1.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The text is written first because checkStartDateAndEndDate reads both dates from
                // the views. When the end date is still empty the check returns -1 and the start
                // date is kept.
                mTxtstartDate.setText(getTime(date));
                if(checkStartDateAndEndDate() == StartBiggerThanEnd){
                    MyToast.show(getApplicationContext(), "开始日期不能大于结束日期");
                    mTxtstartDate.setText("");
                }
            }
        });
        //时间选择器
        pwTime2 = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        //时间选择后回调
        pwTime2.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Same order as for the start picker: write the text, compare, and clear only this
                // field if the start date now comes after it.
                mTxtendDate.setText(getTime(date));
                   if(checkStartDateAndEndDate() == StartBiggerThanEnd){
                       MyToast.show(getApplicationContext(),"结束日期不能小于开始日期");
                       mTxtendDate.setText("");
                   }
            }
        });
    }


    /**
     * 时间转换
     */
    public String getTime(Date date) {// 可根据需要自行截取数据显示
        // Produces zero-padded yyyy-MM-dd text, the format that changeDate parses and that
        // checkStartDateAndEndDate splits on "-". For example, 5 March 2016 gives "2016-03-05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.touxiangrel:
                takePhoto();
                break;
            case R.id.usernamerel:
                editName();
                break;
            case R.id.jiaozhengrel:
                // Opens the picker at today's date, whatever start date was chosen before.
                pwTime1.showAtLocation(mTxtstartDate, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.shengfenrel:
                Intent it1 = new Intent(getApplicationContext(), AccountInfoIdentityCodeActivity.class);
                // Request code 1 expects result 101 with a "code" extra; onActivityResult also
                // runs its gallery branch for code 1.
                startActivityForResult(it1, 1);
                break;
            case R.id.addressrel:
                Intent it3 = new Intent(getApplicationContext(), AccountInfoAddressActivity.class);
                // Request code 3 expects result 103 with "str", "zhen" and "cun" extras.
                startActivityForResult(it3, 3);
                break;
            case R.id.phonenumrel:
                Intent it2 = new Intent(getApplicationContext(), AccountInfoRegPhoneActivity.class);
                // Request code 2 expects result 102 with a "phone" extra, which keeps it apart
                // from the camera result that uses RESULT_OK with the same request code.
                startActivityForResult(it2, 2);
                break;
            case R.id.jinjirel:
                editContact();
                break;
            case R.id.register:
                MyLog.i(parentID);
                // parentID stays "-1" until the spinner selects a loaded entry, so registration
                // cannot start before the list arrives.
                if("-1".equals(parentID)){
                    MyToast.show(getApplicationContext(), "请选择司法所");
                    break;
                }
                if(checkInfo()){
                    // Disabled so that a second tap cannot queue another POST; both response
                    // listeners enable it again.
                    mRegister.setClickable(false);
                    submitToNetWork();
                }
                break;
            case R.id.login:
                Intent it = new Intent(getApplicationContext(), AccountInfoLoginActivity.class);
                startActivity(it);
                break;
            case R.id.jiaozhengrel2:
                // The end picker is offered only once the start text is non-empty, so that
                // checkStartDateAndEndDate has both dates to split.
                if (!mTxtstartDate.getText().toString().equals(null) && !mTxtstartDate.getText().toString().equals(""))
                    pwTime2.showAtLocation(mTxtendDate, Gravity.BOTTOM, 0, 0, new Date());
                else
                    MyToast.show(getApplicationContext(), "请先设置矫正开始日期");
                break;
            case R.id.agerel:
                AgeWheelView ageView = new AgeWheelView(agelistener);
                try {
                    // Offers the ages in ageStr; agelistener writes the chosen value into mAge.
                    ageView.showPopupWindow(v, this, ageStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.loginswdrel:
                editPswd();
                break;
        }
    }



    /**
     * 提交注册信息
     */
    public void submitToNetWork(){
        // The POST is added to the queue with the tag "register", which onDestroy uses to cancel
        // it.
        String httpurl = "http://203.0.113.10:8081/jzyh/register.action";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    MyLog.i(response);
                    // Success is a substring test, so any body containing "ok" counts as
                    // registered, and any other body is reported as a failure.
                    if (!response.contains("ok")) {
                        MyToast.show(getApplicationContext(), "注册失败!用户可能已经被注册");
                        mRegister.setClickable(true);
                    } else {
                        MyToast.show(getApplicationContext(), "注册成功!请等待司法所审核通过后才能登陆");
                        Intent it4 = new Intent(getApplicationContext(), AccountInfoLoginActivity.class);
                        // Passes the registered phone number to the login screen under the "phone"
                        // extra before this activity finishes.
                        it4.putExtra("phone", mPnumber.getText().toString());
                        startActivity(it4);
                        finish();
                        mRegister.setClickable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyToast.show(getApplicationContext(),"响应服务器超时!");
                mRegister.setClickable(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Runs when the request body is built, so dates and sex are read from the views at
                // that moment rather than when register was tapped.
                changeDate();
                changeSexID();
                Map<String, String> map = new HashMap<String, String>();
                map.put("file", base64Image);
                map.put("nameCHN", mXingming.getText().toString().trim());
                map.put("sex", String.valueOf(sexID));
                map.put("age", mAge.getText().toString().trim());
                // Sends epoch milliseconds of midnight of the chosen day in the device's default
                // time zone, since changeDate parses with a SimpleDateFormat that has no zone set.
                map.put("startTime", date1.getTime()+"");
                map.put("endTime", date2.getTime()+"");
                map.put("idcard", mSfcode.getText().toString().trim());
                map.put("address", mAddr.getText().toString().trim());
                map.put("tel", mPnumber.getText().toString().trim());
                map.put("name_bd", mJinjip.getText().toString().trim());
                map.put("tel_bd", mJinjin.getText().toString().trim());
                map.put("pwd",mLoginpswd.getText().toString().trim());
                map.put("parentID", parentID);
                return map;
            }
        };
        TApplication.app.addToRequestQueue(stringRequest, "register");
    }
    /**
     * The 43 ages from 18 to 60 offered by the age wheel.
     */
    String[] ageStr={"18","19","20","21","22","23","24","25","26","27","28","29","30","31","32","33","34","35","36",
            "37","38","39","40","41","42","43","44","45","46","47","48","49","50","51","52","53","54","55","56","57","58","59","60"};

    AgeWheelView.AgeListener agelistener=new AgeWheelView.AgeListener() {

        @Override
        public void onChange(String age) {
            mAge.setText(age);
        }

    };
    /**
     * 日期从String转化为Date
     */
    public void changeDate(){
        // Re-reads the displayed text so that date1 and date2 match what is on screen; a parse
        // failure goes to ExceptionUtil, and the Date fields keep their previous values.
        startTime = mTxtstartDate.getText().toString().trim();
        endTime = mTxtendDate.getText().toString().trim();
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        try {
            date1 = sdf.parse(startTime);
            date2 = sdf.parse(endTime);
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }
    int sexID = 0;
    SharedPreferences preference = null;
    /**
     * 性别转化为ID
     */
    public void changeSexID(){
        // Text equal to the literal tested here maps to 0; any other text, empty included, maps to
        // 1.
        if(mSextxt.getText().toString().trim().equals("男")){
            sexID = 0;
        }else {
            sexID = 1;
        }
    }
    /**
     * Writes a chosen sex into mSextxt; nothing in this class creates a SexWheelView with it, and
     * sex is otherwise set from the identity code.
     */
    SexWheelView.SexListener listener=new SexWheelView.SexListener() {

        @Override
        public void onChange(String sex) {
            mSextxt.setText(sex);
        }

    };

    /**
     * 选择头像
     */

    public void takePhoto() {
        // ActionSheet with two entries at positions 0 and 1; the cancel entry falls into the
        // default branch and does nothing.
        AlertView mAlertViewExt = new AlertView(null, null, "取消", null, new String[]{"拍照", "从手机相册选择"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        choosePhoto(position);
                        break;
                    case 1:
                        choosePhoto(position);
                        break;
                    default:
                        break;
                }
            }
        });
        mAlertViewExt.show();
    }

    private void choosePhoto(int position) {
        Intent intent = null;
        switch (position) {
            case 0:
                // Camera path: request code 2, handled by onActivityResult only on RESULT_OK with
                // an "image_path" extra.
                intent = new Intent(this, UseCameraActivity.class);
                startActivityForResult(intent, 2);
                break;
            case 1:
                // Gallery path: request code 1, whose returned Uri onActivityResult resolves to a
                // file path.
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);//采用ForResult打开
                break;

            default:
                break;
        }
    }

    /**
     * 检查注册信息
     */
    public boolean checkInfo(){
        String name = mXingming.getText().toString().trim();
        String sex = mSextxt.getText().toString().trim();
        String age = mAge.getText().toString().trim();
        String startDate = mTxtstartDate.getText().toString().trim();
        String endDate = mTxtendDate.getText().toString().trim();
        String sfCode = mSfcode.getText().toString().trim();
        String address = mAddr.getText().toString().trim();
        String phoneNumber = mPnumber.getText().toString().trim();
        String jinjiPerson = mJinjip.getText().toString().trim();
        String loginPswd = mLoginpswd.getText().toString().trim();
        //不为空的时候
        if((!name.isEmpty()) && (!sex.isEmpty()) &&
                (!age.isEmpty()) && (!startDate.isEmpty()) &&
                (!endDate.isEmpty()) && (!sfCode.isEmpty()) &&
                (!address.isEmpty()) && (!phoneNumber.isEmpty()) &&
                (!jinjiPerson.isEmpty()) && (!loginPswd.isEmpty()) &&
                name.matches("^[\u4e00-\u9fa5]+$") && jinjiPerson.matches("^[\u4e00-\u9fa5]+$")) {
            return true;
        }else {
            // An empty name also fails this regex, because + needs at least one character, so an
            // empty name reaches this branch rather than the dialog. The field is then cleared and
            // false returned.
            if(!name.matches("^[\u4e00-\u9fa5]+$")){    //表达式    符合正则表达式
               MyToast.show(getApplicationContext(), "姓名不能包含特殊字符");
                mXingming.setText("");
                return false;
            }else if(!jinjiPerson.matches("^[\u4e00-\u9fa5]+$")){    //表达式    符合正则表达式
                MyToast.show(getApplicationContext(), "紧急联系人不能包含特殊字符");
                mJinjip.setText("");
                return false;
            }else {
                // Reached only when both names pass the regex but some other field is empty, so
                // the generic dialog covers the remaining missing fields.
                effect = Effectstype.SlideBottom;
                NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
                dialogBuilder
                        .withTitle("温馨提示").withTitleColor("#FFFFFF")
                        .withDividerColor("#11000000").withMessage("")
                        .withMessageColor("#FFFFFFFF")
                        .withEffect(effect)
                        .withDialogColor("#47c5c0")
                        .withDuration(1000)
                        .setCustomView(R.layout.custom_dialog, getApplicationContext())
                        .isCancelableOnTouchOutside(true)
                        .show();
                return false;
            }
        }
        }

    /*********************修改姓名弹窗**********************************/
    public void editName() {
        // Inflates a fresh form each time and replaces etName and name_mAlertViewExt, so the
        // previous dialog's input is no longer reachable.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        etName.setInputType(InputType.TYPE_CLASS_TEXT);
        name_mAlertViewExt = new AlertView("编辑信息", "请输入注册的姓名！", "取消", null, new String[]{"完成"}, this, AlertView.Style.Alert, this);
        //解决etName与软键盘的冲突(当有多个EditText时，需要给他们同时设置setOnFocusChangeListener，且逻辑相同)
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                //当EditText获得焦点时 并且是打开的，才进行向上移动（因为软键盘是有多种显示模式的）
                boolean decorViewIsShowing = imm.isActive();
                // Lifts the dialog by 10 only while the input method is active and the field has
                // focus; it falls back to 0 otherwise.
                name_mAlertViewExt.setMarginBottom(decorViewIsShowing && hasFocus ? 10 : 0);
            }
        });
        name_mAlertViewExt.addExtView(extView);
        name_mAlertViewExt.show();
    }

    public void editContact() {
        // The contact layout has two inputs, and both shared fields are replaced, so checkPhone
        // reads this dialog's values afterwards.
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.contact, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        etPhone = (EditText) extView.findViewById(R.id.etPhone);
        jinji_mAlertViewExt = new AlertView("编辑信息", "请输入紧急联系人信息！", "取消", null, new String[]{"完成"}, this, AlertView.Style.Alert, this);
        //解决etName与软键盘的冲突(当有多个EditText时，需要给他们同时设置setOnFocusChangeListener，且逻辑相同)
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                //当EditText获得焦点时 并且是打开的，才进行向上移动（因为软键盘是有多种显示模式的）
                boolean decorViewIsShowing = imm.isActive();
                jinji_mAlertViewExt.setMarginBottom(decorViewIsShowing && hasFocus ? 20 : 0);
            }
        });
        jinji_mAlertViewExt.addExtView(extView);
        jinji_mAlertViewExt.show();
    }

    //判断手机号码是否正确
    public boolean checkPhone() {
        boolean ok = false;
        String phone = etPhone.getText().toString().trim();
        // Accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more digits. For example,
        // "13812345678" matches, while "17812345678" and "1381234567" do not.
        Pattern phonePattern = Pattern.compile("^[1][358][0-9]{9}$");
        Matcher phoneMatcher = phonePattern.matcher(phone);
        // Both the pattern and a non-empty name are needed; a wrong number with a name clears
        // mJinjin, and any other case only shows the retry toast.
        if (phoneMatcher.matches() && !etName.getText().toString().isEmpty()) { //手机格式正确，并且姓名也不为空
            ok = true;
        } else if (!etPhone.getText().toString().isEmpty() && !etName.getText().toString().isEmpty()) {
            MyToast.show(getApplicationContext(), "您输入的并不是手机号码!");
            mJinjin.setText("");
        } else
            MyToast.show(getApplicationContext(), "请重新编辑信息!");
        return ok;
    }

    public void editPswd() {
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        // Numeric input type, so the password dialog offers the number keyboard, while onItemClick
        // limits its length to six.
        etName.setInputType(InputType.TYPE_CLASS_NUMBER);
        mima_mAlertViewExt = new AlertView("编辑信息", "请输入登录密码！", "取消", null, new String[]{"完成"}, this, AlertView.Style.Alert, this);
        //解决etName与软键盘的冲突(当有多个EditText时，需要给他们同时设置setOnFocusChangeListener，且逻辑相同)
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                //当EditText获得焦点时 并且是打开的，才进行向上移动（因为软键盘是有多种显示模式的）
                boolean decorViewIsShowing = imm.isActive();
                mima_mAlertViewExt.setMarginBottom(decorViewIsShowing && hasFocus ? 30 : 0);
            }
        });
        mima_mAlertViewExt.addExtView(extView);
        mima_mAlertViewExt.show();
    }
    @Override
    public void onItemClick(Object o, int position) {
        // Hides the keyboard and resets the dialog's offset before any validation, for every
        // button, cancel included.
        closeKeyboard(o);
        if (o == name_mAlertViewExt) {
            if (position != AlertView.CANCELPOSITION) {
                String name = etName.getText().toString();
                // Length counts chars, so a seven-character name is rejected and the shown name is
                // left as it was.
                if (name.length() > 6) {
                    MyToast.show(getApplicationContext(), "姓名不能超过六位!");
                    return;
                } else if (name.isEmpty()) {
                    // Clearing the displayed name when the input is empty makes checkInfo fail
                    // later until a valid name is entered.
                    mXingming.setText(name);
                    MyToast.show(getApplicationContext(), "请重新输入姓名!");
                    return;
                }
                mXingming.setText(name);
            }
        }
        if (o == jinji_mAlertViewExt) {
            if (position != AlertView.CANCELPOSITION) {
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();

                if (name.isEmpty()) {
                    MyToast.show(getApplicationContext(), "请输入紧急联系人!");
                    return;
                } else if (name.length() > 6) {
                    MyToast.show(getApplicationContext(), "姓名不能超过六位!");
                    return;
                }
                // The contact name and phone are written only together, and only after checkPhone
                // accepts the pair, so the two shown values always come from the same dialog.
                if (checkPhone()) { //校验手机号
                    mJinjip.setText(name);
                    mJinjin.setText(phone);
                }

            }
        }
        if (o == mima_mAlertViewExt) {
            if (position != AlertView.CANCELPOSITION) {
                String name = etName.getText().toString();
                // An empty entry clears the shown password, and an entry longer than six is
                // refused with the old value kept; only entries of 1 to 6 characters are stored.
                if (name.isEmpty()) {
                    mLoginpswd.setText(name);
                    MyToast.show(getApplicationContext(), "请重新输入登录密码!");
                } else if (name.length() > 6)
                    MyToast.show(getApplicationContext(), "密码不能超过六位!");
                else
                    mLoginpswd.setText(name);
            }
        }
    }

    private void closeKeyboard(Object o) {
        // Uses etName's window token, which is the input of the dialog opened most recently; the
        // offset reset below applies only to the dialog that reported the click.
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0); //强制隐藏键盘
        if (o == name_mAlertViewExt)
            name_mAlertViewExt.setMarginBottom(0);//取消位移
        if (o == jinji_mAlertViewExt)
            jinji_mAlertViewExt.setMarginBottom(0);//取消位移
        if (o == mima_mAlertViewExt)
            mima_mAlertViewExt.setMarginBottom(0);//取消位移
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * 获取结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //从填写身份证号界面返回的内容
        if (requestCode == 1 && resultCode == 101) {
            Bundle bd = data.getExtras(); //拿到这个序列化对象
            String code = bd.getString("code");
            mSfcode.setText(code);

            MyLog.i(code);
            //把身份证号里面的年龄算出来，设置到文本
            mAge.setText("" + IdcardUtils.getAgeByIdCard(code));
            //把身份证号计算出来的性别放到文本
            mSextxt.setText(IdcardUtils.getGenderByIdCard(code));
        }
        //从选择地址的界面返回内容
        if (requestCode == 3 && resultCode == 103) {
            //取出返回来的地址信息
            Bundle bd = data.getExtras();
            String city = bd.getString("str");
            String cun = bd.getString("cun");
            String zhen = bd.getString("zhen");
            // Builds the address from the parts present. For example, city "X" with an empty town
            // and village "Y" gives "X", then "Y", then the village suffix; with both parts empty,
            // only the city is shown.
            if(zhen.isEmpty()&&cun.isEmpty()){
                mAddr.setText(city);    //城市
            }else if(zhen.isEmpty()){
                String addr = city+cun+"村";
                mAddr.setText(addr);
            }else if(cun.isEmpty()){
                String addr = city+zhen+"镇";
                mAddr.setText(addr);
            }else{
                String addr = city+zhen+"镇"+cun+"村";
                mAddr.setText(addr);
            }
        }
        //从填写手机号界面返回的内容
        if (requestCode == 2 && resultCode == 102) {
            Bundle bd = data.getExtras(); //拿到这个序列化对象
            String phone = bd.getString("phone");
            mPnumber.setText(phone);
        }
        // Runs for every result with code 1, including the identity-code return handled above. It
        // changes the avatar only when the returned intent carries a Uri, and any exception is
        // printed with the avatar left unchanged.
        if (requestCode == 1) {
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    //获取到照片真实链接
                    String imageurl = Utils.getRealFilePath(getApplicationContext(), uri);

                    final RoundingParams roundingParams = mTouxiangImage.getHierarchy()
                            .getRoundingParams();
                    roundingParams.setRoundAsCircle(true);
                    mTouxiangImage.getHierarchy().setRoundingParams(roundingParams);
                    mTouxiangImage.setImageURI(Uri.fromFile(new File(imageurl)));
                    strImgPath = imageurl;
                    //上传到服务器
                    base64Image = Utils.getimage(strImgPath);  //本地转base64

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {    //自定义拍照返回
            strImgPath = data.getStringExtra("image_path");
            // Decodes a reduced-size Bitmap from the path; the view below shows the file by Uri
            // instead of this Bitmap.
            getBitmap(strImgPath);
            final RoundingParams roundingParams = mTouxiangImage.getHierarchy()
                    .getRoundingParams();
            roundingParams.setRoundAsCircle(true);
            mTouxiangImage.getHierarchy().setRoundingParams(roundingParams);
            mTouxiangImage.setImageURI(Uri.fromFile(new File(strImgPath)));
            try {
                base64Image = Utils.getimage(strImgPath);  //本地转base64
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Longest side, in pixels, above which getBitmap decodes at a reduced sample size.
     */
    static final int IMAGE_MAX_SIZE = 1024;
    /**
     * Set in onCreate; getBitmap opens file streams through it.
     */
    private ContentResolver mContentResolver;

    private static Uri getImageUri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * Two passes over the same Uri: the first reads only the bounds, and the second decodes with a
     * power-of-two sample size. A missing file or I/O error returns null.
     */
    private Bitmap getBitmap(String path) {
        Uri uri = getImageUri(path);
        InputStream in = null;
        try {
            in = mContentResolver.openInputStream(uri);
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled, so the stream must
            // be reopened for the real decode.
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // Picks the power of two nearest to the longest side divided by 1024. For example,
                // a 3000x2000 image gives log(1024/3000)/log(0.5) ≈ 1.55, which rounds to 2, so
                // the scale is 4 and the decode is about 750x500.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE /
                        (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }
            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = mContentResolver.openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return b;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
        return null;
    }
    /**
     * Maps the spinner position straight into sfsData, which works because the adapter and the
     * list were filled in the same order.
     */
    class ItemSelectedListenerImpl implements Spinner.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            Map<String, String> data = sfsData.get(position);
            // Position 0 yields the placeholder "-1" again, so returning to the placeholder blocks
            // registration once more.
            parentID = data.get("id");
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    /**
     * 开始日期和结束日期比较
     */
    public int checkStartDateAndEndDate() {
        // Compares the two displayed yyyy-MM-dd dates as integers; it returns -1 when no end date
        // is shown, and 0, 1 or 2 for equal, later end or earlier end.
        int checkNum = -1;

        String testUserBeginDate = mTxtstartDate.getText().toString();
        String testUserEndDate = mTxtendDate.getText().toString();

        // An empty end date skips the comparison, which lets a start date be picked first without
        // being cleared.
        if (testUserEndDate.isEmpty() || testUserEndDate.equals(null)){

        }else{
            //把开始日期和结束日期用"-"来split，并且返回String数组
            String[] beginDateStringArray = testUserBeginDate.split("-");
            String[] endDateStringArray = testUserEndDate.split("-");

            String beginYear = null, beginMonth = null, beginDay = null;
            String endYear = null, endMonth = null, endDay = null;

            //获取开始年月日
            for(int count = 0; count < beginDateStringArray.length; count++){
                // Expects exactly three parts from the yyyy-MM-dd text written by getTime.
                beginYear = beginDateStringArray[0];
                beginMonth = beginDateStringArray[1];
                beginDay = beginDateStringArray[2];
            }

            // 获取结束年月日
            for(int count1 = 0; count1 < endDateStringArray.length; count1++){
                endYear = endDateStringArray[0];
                endMonth = endDateStringArray[1];
                endDay = endDateStringArray[2];
            }

            // Concatenating zero-padded parts keeps calendar order. For example, "2016-03-05"
            // becomes 20160305 and "2016-12-01" becomes 20161201, so the later date is the larger
            // number.
            String beginDateValue = beginYear + beginMonth + beginDay;
            String endDateValue = endYear + endMonth + endDay;

            int beginDateInteger = Integer.parseInt(beginDateValue);
            int endDateInteger = Integer.parseInt(endDateValue);

            if (endDateInteger == beginDateInteger){
                checkNum = EndEqualsStart;
            }else if(endDateInteger > beginDateInteger){
                checkNum = EndBiggerThanStart;
            }else if(endDateInteger < beginDateInteger){
                checkNum = StartBiggerThanEnd;
            }
        }
        return checkNum;
    }
    RequestQueue mQueue;
    /**
     * Filled by the GET response in spinner order, with the placeholder at index 0.
     */
    List<Map<String, String>> sfsData = new ArrayList<Map<String, String>>();   //司法所
    /**
     * Starts as the placeholder id and is sent as the "parentID" parameter once a real entry is
     * selected.
     */
    String parentID = "-1"; //选择司法所传到服务器的参数
    @Override
    protected void onDestroy() {
        // Cancels the pending request tagged "register"; the list GET in onCreate is added to
        // mQueue without this tag.
        TApplication.app.cancelPendingRequests("register");
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press, an open edit dialog is dismissed and false returned instead of
        // passing the key on, so the activity stays. Only with no dialog showing does the default
        // back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (name_mAlertViewExt != null && name_mAlertViewExt.isShowing()) {
                name_mAlertViewExt.dismiss();
                return false;
            } else if (jinji_mAlertViewExt != null && jinji_mAlertViewExt.isShowing()) {
                jinji_mAlertViewExt.dismiss();
                return false;
            } else if (mima_mAlertViewExt != null && mima_mAlertViewExt.isShowing()) {
                mima_mAlertViewExt.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
