/*
 * Shows a NumberPicker over the given strings in a bottom popup and reports each chosen string to
 * the listener. The first item is reported as soon as the popup opens, and later ones as the wheel
 * turns. showPopupWindow stores the array that onValueChange later indexes, so it must run before
 * any value change arrives.
 */
package com.selvibex.sfj.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * 年龄选择滚轮，弹出时和每次滚动都回调选中的年龄
 */
public class AgeWheelView implements NumberPicker.OnValueChangeListener {
    private AgeListener mListener;
    /**
     * Set by showPopupWindow; the picker's range 0..length-1 makes every newVal a valid index into
     * it.
     */
    private String[] mItems;

    public interface AgeListener {
        void onChange(String age);
    }

    public AgeWheelView(AgeListener listener) {
        mListener = listener;
    }

    public void showPopupWindow(View parent, Activity activity, String[] items) {
        mItems = items;
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        // Items must not be empty: items[0] is read below, and an empty array would make the
        // maximum -1.
        picker.setMaxValue(items.length - 1);
        picker.setDisplayedValues(items);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value changes only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        PopupWindow popupWindow = new PopupWindow(picker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The picker starts at 0 and onValueChange fires only on changes, so the first item is
        // reported here.
        mListener.onChange(items[0]);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        mListener.onChange(mItems[newVal]);
    }
}
