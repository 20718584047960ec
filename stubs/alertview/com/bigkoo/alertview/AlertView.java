// Stand-in for AlertView (com.bigkoo.alertview): a platform Dialog with title, message, a form slot and buttons.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    public enum Style { ActionSheet, Alert }

    public static final int CANCELPOSITION = -1;

    private Dialog dialog;
    private LinearLayout root;
    private FrameLayout ext;
    private OnItemClickListener listener;

    /** Buttons report 0.. for destructive then others, CANCELPOSITION for cancel; each closes the dialog. */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        listener = onItemClickListener;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        addText(context, title, 18);
        addText(context, msg, 14);
        ext = new FrameLayout(context);
        root.addView(ext);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(style == Style.Alert ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        root.addView(buttons);
        if (cancel != null && style == Style.Alert) addButton(buttons, cancel, CANCELPOSITION, false);
        int n = 0;
        for (int i = 0; destructive != null && i < destructive.length; i++) addButton(buttons, destructive[i], n++, true);
        for (int i = 0; others != null && i < others.length; i++) addButton(buttons, others[i], n++, false);
        if (cancel != null && style == Style.ActionSheet) addButton(buttons, cancel, CANCELPOSITION, false);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        if (style == Style.ActionSheet) dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private void addText(Context context, String text, int sp) {
        if (text == null) return;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(20, 20, 20, 20);
        root.addView(view);
    }

    private void addButton(LinearLayout parent, String text, final int position, boolean destructive) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        if (destructive) button.setTextColor(Color.RED);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(AlertView.this, position);
                dismiss();
            }
        });
        parent.addView(button, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void addExtView(View extView) {
        ext.addView(extView);
    }

    /** Lifts the dialog's content by marginBottom dp (above the soft keyboard). */
    public void setMarginBottom(int marginBottom) {
        root.setTranslationY(-marginBottom * root.getResources().getDisplayMetrics().density);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Back always closes the dialog; cancelable adds a tap outside. */
    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public AlertView setOnDismissListener(final OnDismissListener onDismissListener) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onDismissListener.onDismiss(AlertView.this);
            }
        });
        return this;
    }
}
