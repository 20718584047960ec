package com.selvibex.sfj.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 调用手机相机拍照，照片存到文件，成功时以"image_path"返回该文件路径
 */
public class UseCameraActivity extends Activity {
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            //相机打开期间本界面被回收，恢复照片路径
            mPath = savedInstanceState.getString("image_path");
            return;
        }
        mPath = new File(getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg").getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath)));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("image_path", mPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent().putExtra("image_path", mPath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
