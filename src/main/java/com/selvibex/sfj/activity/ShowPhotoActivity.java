/*
 * Shows a single image full screen. onCreate reads the address from the imageAddress intent extra
 * and builds a Fresco image request that auto-rotates the image from its EXIF data. It then builds
 * a controller that retries on tap and attaches it to the bound view only when the address is
 * non-empty. Any exception during setup goes to ExceptionUtil.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvibex.sfj.R;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyLog;

public class ShowPhotoActivity extends Activity {

    @Bind(R.id.iv_photo)
    SimpleDraweeView mIvPhoto;
    private DraweeController mDraweeController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        try {
            ButterKnife.bind(ShowPhotoActivity.this);
            if (getIntent() != null) {
                String imageAddress = getIntent().getStringExtra("imageAddress");
                MyLog.e(imageAddress);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(imageAddress))
                        .setAutoRotateEnabled(true)
                        .build();
                // After a failed load, tapping the view starts the load again.
                mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setTapToRetryEnabled(true)
                        .setImageRequest(request)
                        .build();

                // With an empty address the controller is built but never attached, so the view
                // shows nothing.
                if (!TextUtils.isEmpty(imageAddress)) {
                    mIvPhoto.setController(mDraweeController);
                }
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }
}
