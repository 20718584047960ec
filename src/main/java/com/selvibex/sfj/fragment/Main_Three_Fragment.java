/*
 * Shows the leave screen of the main page: a help icon opens the help activity, and two radio
 * buttons open dialogs only while the network flag is set. The emergency button opens a form whose
 * trimmed, non-empty reason is URL-encoded and sent as a GET request tagged "appholiday" with the
 * current user's id. An "ok" reply broadcasts a refresh action and opens a tip dialog.
 * emergencyDialog holds whichever dialog is open, and onDestroyView cancels the tagged requests
 * before unbinding the views.
 */
package com.selvibex.sfj.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.activity.HelpActivity;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyToast;
import com.selvibex.sfj.utils.NetWorkReceiver;

import java.net.URLEncoder;

/**
 * @描述 主页面中的第三个fragment
 */
public class Main_Three_Fragment extends Fragment {

    @Bind(R.id.iv_back)
    ImageView mIvBack;//返回按钮
    @Bind(R.id.rb_emergency)
    RadioButton mRbEmergency;//紧急请假
    @Bind(R.id.rb_not_emergency)
    RadioButton mRbNotEmergency;//非紧急请假
    @Bind(R.id.rg_leave)
    RadioGroup mRgLeave;
    /**
     * Shared by both dialog methods: opening a dialog overwrites this reference, and the cancel
     * listener or either form button sets it back to null.
     */
    private AlertDialog emergencyDialog = null;
    /**
     * Kept from onCreateView only as the parent passed when inflating dialog layouts; with
     * attachToRoot false the dialog views are never added to it.
     */
    private ViewGroup viewGroup;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (R.layout.fragment_main__three, container, false);
         //辅助帮助界面点击事件
        view.findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent (getActivity(),HelpActivity.class));
            }
        });

        // The help listener is set outside this try, so it still works if binding or setListener
        // throws; such an exception goes to ExceptionUtil and the view is still returned.
        try {
            viewGroup = container;
            // Binding must come first, because setListener dereferences the bound radio buttons.
            ButterKnife.bind (this, view);
            setListener ();
        } catch (Exception e) {
            ExceptionUtil.handleException (e);
        }
        return view;
    }

    private void setListener () {
        mRbEmergency.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // The selection stays on this button even when the network check fails and only a
                // toast appears.
                mRbEmergency.setChecked (true);
                if (NetWorkReceiver.isNetWorkOk) {
                    alertEmergencyDialog ();
                } else {
                    MyToast.showShortMessage (getActivity (), getString (R.string.check_network_setting));
                }
            }
        });
        mRbNotEmergency.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                mRbNotEmergency.setChecked (true);
                if (NetWorkReceiver.isNetWorkOk) {
                    // Shows the non-emergency tip text with type 2; the other caller passes 1
                    // after a successful submit.
                    alertNotEmergencyDialog (R.string.not_emergency_leave_tip, 2);
                } else {
                    MyToast.showShortMessage (getActivity (), getString (R.string.check_network_setting));
                }
            }
        });
    }

    /**
     * 请假 提示信息
     */
    private void alertNotEmergencyDialog (int text, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder (getActivity ());
        View view = LayoutInflater.from (getActivity ()).inflate
                (R.layout.dialog_not_emergency_leave, viewGroup, false);
        TextView etContent = (TextView) view.findViewById (R.id.et_content);
        etContent.setText (text);
        // Cancelable, so back or an outside tap cancels it and the listener clears
        // emergencyDialog; text is a string resource id.
        builder.setView (view).setCancelable (true);
        emergencyDialog = builder.create ();
        emergencyDialog.setOnCancelListener (new DialogInterface.OnCancelListener () {
            @Override
            public void onCancel (DialogInterface dialog) {
                if (type == 1) {
                }
                emergencyDialog = null;
            }
        });
        emergencyDialog.show ();
    }

    /**
     * 紧急请假 填写请假的信息
     */
    private void alertEmergencyDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder (getActivity ());
        View view = LayoutInflater.from (getActivity ()).inflate
                (R.layout.dialog_emergency_leave, viewGroup, false);
        // Not cancelable, so the form closes only through its two buttons, each of which dismisses
        // it and clears emergencyDialog.
        builder.setView (view).setCancelable (false);
        emergencyDialog = builder.create ();

        final EditText etContent = (EditText) view.findViewById (R.id.et_content);
        Button btConfirm = (Button) view.findViewById (R.id.bt_confirm);
        Button btCanlce = (Button) view.findViewById (R.id.bt_canlce);
        btCanlce.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                emergencyDialog.dismiss ();
                emergencyDialog = null;
            }
        });
        btConfirm.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                // Example: input of only spaces trims to empty, so a toast asks for a reason and
                // the form stays open; any other text is sent and the form closes at once, before
                // the reply arrives.
                if (!TextUtils.isEmpty (etContent.getText ().toString ().trim ())) {
                    // A failure while building or queuing the request is only printed; the form is
                    // dismissed anyway.
                    try {
                        doNetWork (etContent.getText ().toString ().trim (), v);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                    emergencyDialog.dismiss ();
                    emergencyDialog = null;
                } else {
                    MyToast.showShortMessage (getActivity (), "请输入请假事由!");
                }
            }
        });
        emergencyDialog.show ();
    }

    /**
     * @param text 网络请求参数
     * @param view  网络加载  按钮
     */
    private void doNetWork (String text, final View view) throws Exception {
        // The button stays disabled until one of the listeners below re-enables it.
        view.setEnabled (false);
        // Uses the platform default charset, so spaces and non-ASCII characters fit the query
        // string; for example "a b" becomes "a+b".
        String content = URLEncoder.encode (text);
        //设置url
        String url = "http://203.0.113.10:8081/jzyh/addholiday?uid=" + TApplication.sUserBean.getId () + "&reason=" + content;

        StringRequest request = new StringRequest (Request.Method.GET, url,
                new Response.Listener<String> () {
                    public void onResponse (String response) {
                        // Only the exact replies "ok" and "error" are handled; on "ok" the
                        // broadcast asks receivers of that action to refresh, then the tip dialog
                        // opens with type 1.
                        if (response.equals ("ok")) {
                            getActivity ().sendBroadcast (new Intent ("update_fragment_two_to_refresh"));
                            alertNotEmergencyDialog (R.string.emergency_leave_tip, 1);
                            view.setEnabled (true);
                        } else if (response.equals ("error")) {
                            MyToast.show (getActivity (), "提交请假失败,请重试!");
                            view.setEnabled (true);
                        }
                    }
                },

                new Response.ErrorListener () {
                    // Volley network or HTTP failures arrive here and get the same failure toast
                    // as an "error" reply.
                    public void onErrorResponse (VolleyError error) {
                        MyToast.show (getActivity (), "提交请假失败,请重试!");
                        view.setEnabled (true);
                    }
                });

        // The tag lets onDestroyView cancel this request if the view goes away before a reply.
        TApplication.app.addToRequestQueue (request, "appholiday");
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView ();
        //取消请求
        TApplication.app.cancelPendingRequests ("appholiday");
        ButterKnife.unbind (this);
    }
}
