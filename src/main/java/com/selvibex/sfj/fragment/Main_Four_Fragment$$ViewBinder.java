/*
 * Connects six view fields of the fragment to views found by id in its inflated layout, and clears
 * them again on unbind. bind looks up each required view and casts it to the field's declared
 * type. unbind sets the same six fields back to null, so the fragment keeps no view references
 * after its view is torn down.
 */
package com.selvibex.sfj.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvibex.sfj.R;

public class Main_Four_Fragment$$ViewBinder<T extends Main_Four_Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so a layout without one of these ids fails with the quoted
        // field description. That failure stops binding there, and the fields after it stay unset.
        view = finder.findRequiredView(source, R.id.help, "field 'mHelp'");
        target.mHelp = finder.castView(view, R.id.help, "field 'mHelp'");
        view = finder.findRequiredView(source, R.id.touxiangImage, "field 'mTouxiangImage'");
        target.mTouxiangImage = finder.castView(view, R.id.touxiangImage, "field 'mTouxiangImage'");
        view = finder.findRequiredView(source, R.id.r1, "field 'mR1'");
        target.mR1 = finder.castView(view, R.id.r1, "field 'mR1'");
        view = finder.findRequiredView(source, R.id.r2, "field 'mR2'");
        target.mR2 = finder.castView(view, R.id.r2, "field 'mR2'");
        view = finder.findRequiredView(source, R.id.r3, "field 'mR3'");
        target.mR3 = finder.castView(view, R.id.r3, "field 'mR3'");
        view = finder.findRequiredView(source, R.id.login_name, "field 'mLogin_name'");
        target.mLogin_name = finder.castView(view, R.id.login_name, "field 'mLogin_name'");
    }

    @Override
    public void unbind(T target) {
        target.mHelp = null;
        target.mTouxiangImage = null;
        target.mR1 = null;
        target.mR2 = null;
        target.mR3 = null;
        target.mLogin_name = null;
    }
}
