/*
 * Shows a photo passed in by path, lets the user retake it or submit it with a location as a
 * sign-in, then returns to the second main fragment. onCreateView binds views, hooks clicks and
 * runs init, which reads the "path" and "location" arguments and converts the file into mImage
 * through Utils.getimage. Commit posts location, image and user id through the application's
 * Volley queue under the tag "viewPhotoFragment". Retake opens UseCameraActivity with request code
 * 100, and onActivityResult replaces the path and image. onDestroyView unbinds the views and
 * cancels requests with that tag.
 */
package com.selvibex.sfj.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvibex.sfj.MainActivity;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.activity.UseCameraActivity;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyLog;
import com.selvibex.sfj.utils.MyProgressDialog;
import com.selvibex.sfj.utils.MyToast;
import com.selvibex.sfj.utils.NetWorkReceiver;
import com.selvibex.sfj.utils.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ViewPhotoFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.bt_commit)
    Button mBtCommit;
    @Bind(R.id.bt_rephoto)
    Button mBtRephoto;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Set by casting the host in onCreateView, so the fragment must sit in a MainActivity;
     * backToSecondFragment depends on it.
     */
    private MainActivity mActivity;
    private String mPath;
    /**
     * Value sent as the "files" parameter; it is recomputed from mPath whenever the path changes,
     * in init or after a retake.
     */
    private String mImage;
    private String mLocation;
    /**
     * A new loading dialog is made for each upload, and whichever branch ends the upload dismisses
     * it.
     */
    Dialog dialog;
    @Bind(R.id.iv_photo)
    SimpleDraweeView mIvPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_view_photo, container, false);
        // A failure in binding, the activity cast or init goes to ExceptionUtil, and the inflated
        // view is still returned.
        try {
            ButterKnife.bind(this, view);
            setListener();
            mActivity = (MainActivity) getActivity();
            init();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        return view;
    }

    private void setListener() {
        mBtCommit.setOnClickListener(this);
        mBtRephoto.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

    }

    private void init() {
        try {
            Bundle arguments = getArguments();
            // Without arguments no photo is shown, and mPath, mLocation and mImage stay null until
            // a retake fills the path and image.
            if (arguments != null) {
                mPath = arguments.getString("path");
                mLocation = arguments.getString("location");
                mIvPhoto.setImageURI(Uri.fromFile(new File(mPath)));
                mImage = Utils.getimage(mPath);
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // A pending upload's reply would touch the unbound button and the detached activity.
        TApplication.app.cancelPendingRequests("viewPhotoFragment");
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                backToSecondFragment();
                break;
            case R.id.bt_commit:
                upLoadPhoto();
                break;
            case R.id.bt_rephoto:
                rePhoto();
                break;
        }
    }

    private void backToSecondFragment() {
        // Both the back icon and a successful upload end here, so either route leaves 1 stored
        // under "SignSuccess" in the application cache before the fragment is swapped.
        TApplication.app.cache.put("SignSuccess",1);
        mActivity.updateFragment(new Main_Two_Fragment(), 1);
    }

    private void upLoadPhoto() {
        dialog = MyProgressDialog.createLoadingDialog(getActivity(), "正在上传,请耐心等待");
        dialog.show();
        // Disabling commit blocks a second upload while one is in flight; each failure path turns
        // it back on, and success leaves it off because the fragment is replaced.
        mBtCommit.setEnabled(false);
        // The static flag is read at click time; when it is false no request is built and the
        // dialog closes at once.
        if (NetWorkReceiver.isNetWorkOk){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://203.0.113.10:8081/jzyh/addsign.action",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any successful reply counts as a sign-in, and the body is not read.
                        dialog.dismiss();
                        MyToast.showShortMessage(getActivity(), "签到成功");
                        backToSecondFragment();
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        mBtCommit.setEnabled(true);
                        MyToast.showShortMessage(getActivity(), "图片上传失败,请检查网络设置");
                    }
                }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                try {
                    // An UnsupportedEncodingException here skips both location and files, but uid
                    // is still added below.
                    params.put("location", new String(mLocation.getBytes("utf-8"),"utf-8"));
                    params.put("files",mImage);
                    Log.e("",mImage);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Concatenating with the empty string turns the user id into its decimal text.
                params.put("uid",""+TApplication.sUserBean.getId());
                return params;
            }
        };
        // The tag matches the one cancelled in onDestroyView, which ties the request to this
        // fragment's view lifetime.
        TApplication.app.addToRequestQueue(stringRequest,"viewPhotoFragment");}else {
            dialog.dismiss();
            mBtCommit.setEnabled(true);
            MyToast.showShortMessage(getActivity(),getString(R.string.check_network_setting));
        }
    }

    private void rePhoto() {
        Intent intent = new Intent(getActivity(), UseCameraActivity.class);
        // The result comes back to onActivityResult under code 100.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 100 with RESULT_OK is handled, so a cancelled camera keeps the previous photo
        // and image.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A null intent or a failure reading the new file is caught and handed to
                    // ExceptionUtil; fields assigned before the failure keep their new values.
                    mPath = data.getStringExtra("image_path");
                    mImage = Utils.getimage(mPath);
                    mIvPhoto.setImageURI(Uri.fromFile(new File(mPath)));
                    MyLog.i("the base64"+mImage);
                } catch (Exception e) {
                	ExceptionUtil.handleException(e);
                }
            }
        }
    }
}
