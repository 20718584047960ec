package com.selvibex.sfj.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.selvibex.sfj.utils.ExceptionUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省、市、区三个滚轮，数据为assets里的data：
 * [{"name":省,"city":[{"name":市,"area":[{"name":区,"street":[街道...]}]}]}]
 * 弹出时和每次滚动都回调省市区名称和该区的街道
 */
public class AddressWheelView implements NumberPicker.OnValueChangeListener {
    private AddressListener mListener;
    private JSONArray mData;
    private NumberPicker mProvince, mCity, mArea;

    public interface AddressListener {
        void onChange(String str, JSONArray streetJs);
    }

    public AddressWheelView(AddressListener listener) {
        mListener = listener;
    }

    public void showPopupWindow(View parent, Activity activity, JSONArray data) throws JSONException {
        mData = data;
        LinearLayout layout = new LinearLayout(activity);
        mProvince = addPicker(layout);
        mCity = addPicker(layout);
        mArea = addPicker(layout);
        setNames(mProvince, data);
        onValueChange(mProvince, 0, 0);
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private NumberPicker addPicker(LinearLayout layout) {
        NumberPicker picker = new NumberPicker(layout.getContext());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    //滚轮显示数组里每一项的name，并回到第一项
    private void setNames(NumberPicker picker, JSONArray array) throws JSONException {
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = array.getJSONObject(i).getString("name");
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        try {
            JSONObject province = mData.getJSONObject(mProvince.getValue());
            if (picker == mProvince) {
                setNames(mCity, province.getJSONArray("city"));
            }
            JSONObject city = province.getJSONArray("city").getJSONObject(mCity.getValue());
            if (picker != mArea) {
                setNames(mArea, city.getJSONArray("area"));
            }
            JSONObject area = city.getJSONArray("area").getJSONObject(mArea.getValue());
            mListener.onChange(province.getString("name") + city.getString("name") + area.getString("name"), area.getJSONArray("street"));
        } catch (JSONException e) {
            ExceptionUtil.handleException(e);
        }
    }
}
