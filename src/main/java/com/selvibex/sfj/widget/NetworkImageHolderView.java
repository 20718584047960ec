package com.selvibex.sfj.widget;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bigkoo.convenientbanner.Holder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 轮播图的一页: 用Fresco显示条目{id, 图片地址}中的图片
 */
public class NetworkImageHolderView implements Holder<String[]> {

    private SimpleDraweeView imageView;

    // The banner hands each page its own entry, so the list itself is not kept.
    public NetworkImageHolderView(List images) {
    }

    @Override
    public View createView(Context context) {
        imageView = new SimpleDraweeView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String[] data) {
        imageView.setImageURI(Uri.parse(data[1]));
    }
}
