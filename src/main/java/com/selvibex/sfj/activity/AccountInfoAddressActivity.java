/*
 * Collects an address in three parts and returns it to the caller. The region is picked from a
 * wheel popup whose choices come from a JSON array read from the app's "data" asset. The town and
 * village are typed by hand. onCreate loads that array into jsData before any click can open the
 * popup. When the popup reports a choice, addressListener writes the chosen text into mItemCity.
 * The done button checks all three parts and returns them with result code 103. The close button
 * finishes without setting a result.
 */
package com.selvibex.sfj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.selvibex.sfj.R;
import com.selvibex.sfj.TApplication;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyToast;
import com.selvibex.sfj.widget.AddressWheelView;
import com.selvibex.sfj.widget.RelativeSystemItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;

public class AccountInfoAddressActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.cancel)
    ImageView mCancel;
    @Bind(R.id.complete)
    TextView mComplete;
    @Bind(R.id.item_city)
    RelativeSystemItem mItemCity;
    @Bind(R.id.lay1)
    LinearLayout mLay1;
    /**
     * The animation used by the "fill in the region" dialog, set each time that dialog is shown.
     */
    private Effectstype effect;
    /**
     * Stays null if the asset could not be read or parsed. It is passed to the wheel as it is
     * either way.
     */
    JSONArray jsData;
    @Bind(R.id.zhen)
    EditText mZhen;
    @Bind(R.id.cun)
    EditText mCun;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_account_info_address);
        ButterKnife.bind(this);
        TApplication.app.addActivity(this);
        initData();
        initView();
    }
    private void initData() {
        try (InputStream fis = getAssets().open("data")) {

            byte[] data = new byte[1024];
            int len;
            // Collect all bytes first so multi-byte characters are not split across chunks
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = fis.read(data)) != -1) {
                bos.write(data, 0, len);
            }
            // The asset is decoded as UTF-8 and parsed as one JSON array. On any failure the stack
            // trace is printed and the screen still opens.
            jsData = new JSONArray(new String(bos.toByteArray(), "utf-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        mCancel.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mLay1.setOnClickListener(this);
    }

    /**
     * Returns false and shows an animated prompt dialog when the region text, after trimming, is
     * empty. Otherwise returns true. The town and village are checked separately in onClick.
     */
    public boolean checkInfo() {
        boolean isPass = true;
        if (mItemCity.getEtText().toString().trim().equals(null) || mItemCity.getEtText().toString().trim().equals("")) {
            effect = Effectstype.SlideBottom;
            NiftyDialogBuilder.getInstance(this).withTitle("温馨提示")
                    .withTitleColor("#FFFFFF")
                    .withDividerColor("#11000000")
                    .withMessage("")
                    .withMessageColor("#FFFFFFFF")
                    .withEffect(effect)
                    .withDialogColor("#47c5c0")
                    .withDuration(1000)
                    .setCustomView(R.layout.custom_dialog, getApplicationContext()).isCancelableOnTouchOutside(true)
                    .show();
            isPass = false;
        }
        return isPass;
    }



    /**
     * The wheel calls this with the display text for the chosen region and a street array. The
     * text fills the region row, and the array is kept in streetData.
     */
    AddressWheelView.AddressListener addressListener = new AddressWheelView.AddressListener() {
        @Override
        public void onChange(String str, JSONArray streetJs) {
            mItemCity.setEtText(str);
            streetData = streetJs;
        }
    };
    JSONArray streetData;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay1:

                AddressWheelView body = new AddressWheelView(addressListener);
                try {
                    // The popup is anchored to the layout's R.id.main view. If showing it throws,
                    // the trace is printed and no region is picked.
                    body.showPopupWindow(findViewById(R.id.main), this, jsData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.complete:
                // The region is checked first. Then each empty town or village shows the "信息未填完整"
                // (information incomplete) toast and returns before any result is set.
                if (checkInfo()) {
                    try {
                        String addr = mItemCity.getEtText().toString();

                        try {
                            String zhen = mZhen.getText().toString().trim();
                            if ("".equals(zhen)) {
                                MyToast.show(getApplicationContext(), "信息未填完整");

                                return;
                            }
                            String cun = mCun.getText().toString().trim();
                            if ("".equals(cun)) {
                                MyToast.show(getApplicationContext(), "信息未填完整");

                                return;
                            }

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();

                            // The caller reads the three parts under these keys: "str" for the
                            // region, "zhen" for the town, "cun" for the village.
                            bundle.putString("str", addr);
                            bundle.putString("cun", cun);
                            bundle.putString("zhen", zhen);

                            intent.putExtras(bundle);
                            // Result code 103 is what the caller must match to accept this
                            // address.
                            setResult(103, intent);
                            finish();
                            // The keyboard is hidden after finish. If no view has focus,
                            // getCurrentFocus returns null and the exception goes to
                            // ExceptionUtil.handleException, by which point the result has already
                            // been set.
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                        } catch (Exception e) {
                            ExceptionUtil.handleException(e);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.cancel:
                // Closing without setResult means the caller receives RESULT_CANCELED and no data.
                finish();
                break;
            default:
                break;
        }
    }

}
