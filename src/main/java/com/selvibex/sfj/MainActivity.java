/*
 * Shows the app's four-page tabbed screen, but only after the server accepts the stored login.
 * onCreate binds the views. isTrueUser then either finishes at once when the device is offline, or
 * posts the saved phone number and token; a reply of exactly "ok" runs init, which builds the
 * fragments and connects the pager to the tabs. The fragment array and FragmentManager that init
 * sets up are shared by the jump and update methods, so init must run before those. A screen-state
 * receiver lives from onCreate to onDestroy, and back presses become a double-press exit to the
 * home screen.
 */
package com.selvibex.sfj;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvibex.sfj.activity.AccountInfoLoginActivity;
import com.selvibex.sfj.adapter.MainFragmentPagerAdapter;
import com.selvibex.sfj.fragment.Main_Four_Fragment;
import com.selvibex.sfj.fragment.Main_One_Fragment;
import com.selvibex.sfj.fragment.Main_Three_Fragment;
import com.selvibex.sfj.fragment.Main_Two_Fragment;
import com.selvibex.sfj.utils.BootBroadcastReceiver;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyLog;
import com.selvibex.sfj.utils.MyToast;
import com.selvibex.sfj.utils.NetWorkReceiver;
import com.selvibex.sfj.utils.UpdateManager;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FragmentActivity {
    /**
     * Package-private, like the pager field, so MainActivity$$ViewBinder in this package can
     * assign both directly.
     */
    @Bind(R.id.mainTabLayout)
    TabLayout mMainTabLayout;
    @Bind(R.id.mainLayout)
    ViewPager mMainLayout;
    public MainFragmentPagerAdapter mMainFragmentPagerAdapter;
    /**
     * Created by init. The same array object is passed to the pager adapter, and the update
     * methods replace its entries by position 0 to 3.
     */
    private Fragment[] mFragments;
    public FragmentManager mFragmentManager;
    /**
     * Time of the last back press that showed the exit prompt. Starting at 0 means the first press
     * always shows the prompt.
     */
    private long mExitTime = 0L;
    /**
     * Stays null if onCreate throws before registration; onDestroy checks for that.
     */
    private BootBroadcastReceiver mScreenReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView, so the title bar is removed
        // before this block.
        try {
            setContentView(R.layout.activity_main);
            ButterKnife.bind(this);
            // Returns before the server replies. The finish() inside only marks the activity to
            // close, so the receiver registration and update check below still run.
            isTrueUser();
            // 注册自定义动态广播消息。
            IntentFilter mScreenOnFilter = new IntentFilter();
            mScreenOnFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mScreenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
            mScreenOnFilter.addAction(Intent.ACTION_USER_PRESENT);
            mScreenReceiver = new BootBroadcastReceiver();
            // Screen-off, screen-on and unlock broadcasts all go to one receiver, which onDestroy
            // unregisters.
            registerReceiver(mScreenReceiver, mScreenOnFilter);
            new UpdateManager(this).checkUpdate();

        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
    }

    private void isTrueUser() {
        // NetWorkReceiver.isNetWorkOk is a static flag. When it is false, the activity closes
        // without contacting the server.
        if (!NetWorkReceiver.isNetWorkOk) {
            //断网就弹出提示
            MyToast.showShortMessage(this, "请打开网络连接！");
            finish();
            return;
        }
        //进入之前。请求判断用户
        if (TApplication.sUserBean != null) {
            // Copied into finals for getParams, which Volley calls when it builds the request
            // body.
            final String tel = TApplication.sUserBean.getTel();
            final String token = TApplication.sUserBean.getToken();
            String url = "http://203.0.113.10:8081/jzyh/login";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    MyLog.e(s);
                    // Only the exact body "ok" accepts the session. Any other text, even "ok" with
                    // surrounding whitespace, signs the user out.
                    if (s.equals("ok")) {
                        init();
                    } else {
                        MyToast.showShortMessage(MainActivity.this, "你的账户已在其他设备登录，请联系管理员！");
                        // Clears the same "user" preferences that TApplication reads at startup,
                        // so the next launch loads an id of 0 and an empty token.
                        SharedPreferences mPreferences = getSharedPreferences("user", MODE_PRIVATE);
                        mPreferences.edit().clear().commit();
                        TApplication.sUserBean = null;
                        startActivity(new Intent(MainActivity.this, AccountInfoLoginActivity.class));
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                // On a network error or timeout, only a toast is shown; init does not run, so the
                // pager gets no adapter.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    MyToast.showShortMessage(MainActivity.this, "响应服务器超时!");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields: name carries the phone number and token carries the
                    // stored token.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", tel);
                    map.put("token", token);
                    return map;
                }
            };
            // The one-argument overload tags the request but keeps Volley's default retry policy.
            TApplication.app.addToRequestQueue(stringRequest);
        }


    }

    private void init() {
        // Index order sets the tab order: index 1 is the sign-in page and index 2 the leave page
        // used by the jump methods.
        mFragments = new Fragment[4];
        mFragments[0] = new Main_One_Fragment();
        mFragments[1] = new Main_Two_Fragment();
        mFragments[2] = new Main_Three_Fragment();
        mFragments[3] = new Main_Four_Fragment();
        mMainFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), this, mFragments);
        mFragmentManager = getSupportFragmentManager();
        mMainLayout.setAdapter(mMainFragmentPagerAdapter);
        mMainTabLayout.setupWithViewPager(mMainLayout);
        mMainTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // A limit of 4 covers the other three pages, so no page is destroyed while the user
        // swipes.
        mMainLayout.setOffscreenPageLimit(4);
    }

    //到签到界面
    public void jumpToSign() {
        mMainLayout.setCurrentItem(1);
    }

    //到请假界面
    public void jumpToAskOff() {
        mMainLayout.setCurrentItem(2);
    }

    //更新第二个界面碎片为照片查看碎片
    public void updateToViewPhotoFragment(String path, String location, Fragment fragment) {
        //删除原来的碎片
        mFragmentManager.beginTransaction().remove(mFragmentManager.findFragmentByTag("android:switcher:" + R.id.mainLayout + ":" + 1)).commit();
        // The path and location reach the new fragment as arguments, which are set before the
        // pager attaches it.
        Bundle b = new Bundle();
        b.putString("path", path);
        b.putString("location", location);
        fragment.setArguments(b);
        mFragments[1] = fragment;
        // Replacing entry 1 in the array shared with the adapter, then notifying the adapter, puts
        // the new fragment on page two.
        mMainFragmentPagerAdapter.notifyDataSetChanged();
    }

    //更新指定位置的界面碎片
    public void updateFragment(Fragment fragment, int position) {
        //删除原来的碎片
        mFragmentManager.beginTransaction().remove(mFragmentManager.findFragmentByTag("android:switcher:" + R.id.mainLayout + ":" + position)).commit();
        // position must be 0 to 3, or this store throws. The removed fragment was found by the
        // "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives its pages.
        mFragments[position] = fragment;
        mMainFragmentPagerAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        try {
            // Empties the application-wide clearCache map every time this screen comes back. A
            // failure here is handled, and super.onResume still runs.
            TApplication.app.clearCache.clear();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        super.onResume();
    }

    /**
     * 按两次返回键退出
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = true;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at time t shows the prompt and sets mExitTime to t. A second press
            // at t+1500 ms gives 1500 ≤ 2000 and opens the home screen; a press at t+2500 prompts
            // again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                mExitTime = System.currentTimeMillis();
            } else {
                // Moves to the launcher instead of finishing, so this activity and its task stay
                // alive.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        } else {
            // Only the back key's ACTION_DOWN is consumed above. Its key-up and all other keys
            // take the normal dispatch path.
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mScreenReceiver != null) {
            unregisterReceiver(mScreenReceiver);
        }
    }
}
