package com.selvibex.sfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.selvibex.sfj.activity.AccountInfoLoginActivity;
import com.selvibex.sfj.activity.AccountInfoRegisterActivity;
import com.selvibex.sfj.fragment.Main_One_Fragment;
import com.selvibex.sfj.fragment.NoNetWorkFragment;
import com.selvibex.sfj.utils.NetWorkReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.JzyhServer;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest extends TestSupport {

    @After
    public void online() {
        // isNetWorkOk is static and outlives each test, so a test left offline would make the next
        // test's app see no network.
        NetWorkReceiver.isNetWorkOk = true;
    }

    @Test
    public void freshInstallLogsInAndNextStartShowsTabsUntilLoggedInElsewhere() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no saved user, the main screen opens the login screen with the logged-in-elsewhere
        // toast.
        AccountInfoLoginActivity login = (AccountInfoLoginActivity) follow(main);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("你的账户已在其他设备登录"));
        assertTrue(shows((View) login.findViewById(R.id.cancel).getParent(), "返回"));
        type(login, "13800000001", "123456");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> login.isFinishing());
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The login screen saves the server's current token for user 1 in the user preferences
        // file.
        assertEquals(server.user(1).token, user.getString("token", ""));

        // the next start reads "user" back
        ReflectionHelpers.callInstanceMethod(TApplication.app, "getUserData");
        // getUserData is private; calling it mimics a new process reading the saved preferences
        // back into sUserBean.
        assertEquals("1 13800000001 张伟 " + server.user(1).end, TApplication.sUserBean.getId() + " " + TApplication.sUserBean.getTel()
                + " " + TApplication.sUserBean.getNameCHN() + " " + TApplication.sUserBean.getEndTime());
        MainActivity next = (MainActivity) follow(login);
        TabLayout tabs = (TabLayout) next.findViewById(R.id.mainTabLayout);
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("首页签到请假我的", tabs.getTabAt(0).getText() + "" + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText() + tabs.getTabAt(3).getText());
        waitFor(() -> homeRemain(next) != null && homeRemain(next).getText().toString().equals("245天"));
        assertFalse(updateShown());

        // Changing only the server's token makes the saved one stale; the next start must clear
        // the preferences and the in-memory user.
        server.user(1).token = "elsewhere";
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(follow(again) instanceof AccountInfoLoginActivity);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("你的账户已在其他设备登录"));
        assertTrue(user.getAll().isEmpty());
        assertNull(TApplication.sUserBean);
        // the password and the token go in the request body, not in the logged address
        assertFalse(server.log.toString(), server.log.toString().contains("pwd=") || server.log.toString().contains("token="));
    }

    @Test
    public void loginScreenRules() {
        Intent phone = new Intent(RuntimeEnvironment.getApplication(), AccountInfoLoginActivity.class).putExtra("phone", "13800000003");
        AccountInfoLoginActivity login = Robolectric.buildActivity(AccountInfoLoginActivity.class, phone).setup().get();
        TextView user = (TextView) login.findViewById(R.id.username);
        assertEquals("13800000003", user.getText().toString());
        // The button stays disabled until both fields hold text; a password of one space counts as
        // empty too.
        assertFalse(login.findViewById(R.id.login).isEnabled());
        type(login, "13800000003", "123456");
        assertTrue(login.findViewById(R.id.login).isEnabled());
        login.findViewById(R.id.login).performClick();
        // User 3 is refused as not yet approved; a wrong password for user 1 gets the generic
        // failure and keeps the screen open.
        waitFor(() -> "该账号还未通过审核！".equals(ShadowToast.getTextOfLatestToast()));
        type(login, "13800000001", "654321");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "登录失败,请核实登录信息!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        type(login, "13800000001", " ");
        assertFalse(login.findViewById(R.id.login).isEnabled());

        login.findViewById(R.id.forget).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NiftyDialogBuilder);
        login.findViewById(R.id.register).performClick();
        assertEquals(AccountInfoRegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Offline, the login tap shows the network settings dialog instead of sending a request.
        setConnected(false);
        type(login, "13800000001", "123456");
        login.findViewById(R.id.login).performClick();
        assertEquals("网络设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void failedHomeRequestShowsNoNetworkTabUntilReloaded() throws Exception {
        loginAs(1);
        server.version = 2;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> homeRemain(main) != null && homeRemain(main).getText().length() > 0);
        waitFor(() -> updateShown());

        int port = server.port();
        server.stop();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) tab(main).getView().findViewById(R.id.pull_to_refresh);
        // The refresh listener sits in a private field; calling onRefresh directly does what a
        // pull gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // Advances the main looper one second, so work the refresh posts with a delay gets to run.
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> tab(main) instanceof NoNetWorkFragment);

        setConnected(false);
        // With connectivity off, reconnect refuses with a toast and the no-network page stays.
        tab(main).getView().findViewById(R.id.bt_reconnect).performClick();
        assertEquals("请先打开网络连接再尝试重新加载！", ShadowToast.getTextOfLatestToast());
        assertTrue(tab(main) instanceof NoNetWorkFragment);

        setConnected(true);
        server = JzyhServer.start(port);
        tab(main).getView().findViewById(R.id.bt_reconnect).performClick();
        // Once online and answered, reconnect puts the home fragment back and reloads the
        // remaining days.
        waitFor(() -> tab(main) instanceof Main_One_Fragment && homeRemain(main) != null && homeRemain(main).getText().toString().equals("245天"));
    }

    @Test
    public void connectivityBroadcastsSetNetworkState() {
        setConnected(false);
        assertFalse(NetWorkReceiver.isNetWorkOk);
        server.stop();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Started offline, the main screen toasts and finishes itself.
        assertEquals("请打开网络连接！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
        // its screen-on receiver goes with the screen
        screen.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
        setConnected(true);
        assertTrue(NetWorkReceiver.isNetWorkOk);
        // online, but the server does not answer
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "响应服务器超时!".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void setConnected(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadowed ConnectivityManager reports a Wi-Fi network in the requested state. The
        // broadcast makes NetWorkReceiver read it again, and waitFor holds until its static flag
        // agrees.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> NetWorkReceiver.isNetWorkOk == on);
    }

    private static void type(Activity login, String tel, String pwd) {
        ((TextView) login.findViewById(R.id.username)).setText(tel);
        TextView password = (TextView) login.findViewById(R.id.mima);
        password.setText(pwd);
        // Focus is left on the password field, as it would be after typing in it.
        shadowOf(login).setCurrentFocus(password);
    }

    /** Waits for the screen the activity starts and starts it. */
    private static Fragment tab(MainActivity main) {
        // The tag the support FragmentPagerAdapter gives the page at position 0; the fragment
        // under it changes when the home tab falls back to the no-network page.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainLayout + ":0");
    }

    private static TextView homeRemain(MainActivity main) {
        Fragment home = tab(main);
        // Null until the fragment and its view exist, so callers can poll it in waitFor.
        return home == null || home.getView() == null ? null : (TextView) home.getView().findViewById(R.id.tv_remain);
    }

    private static boolean updateShown() {
        // Scans every dialog shown so far and counts only one still showing with the new-version
        // title.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return true;
            }
        }
        return false;
    }
}
