/*
 * Robolectric tests for the "mine" tab of the main screen, the account profile screen and the
 * password change screen, run against the inherited test server. Each test first calls loginAs to
 * store a seeded user. It then builds the activity under test, drives it through its views, and
 * uses waitFor for results that arrive asynchronously, such as toasts, fragment views and image
 * cache entries. The helpers mine, texts and fill find the tab's fragment, join shown texts into
 * one string and type into fields. The password tests also read the stored password back through
 * server.user(n).pwd.
 */
package com.selvibex.sfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.selvibex.sfj.activity.AccountInfoActivity;
import com.selvibex.sfj.activity.AccountInfoLoginActivity;
import com.selvibex.sfj.activity.AccountInfoUpdatePswdActivity;
import com.selvibex.sfj.activity.HelpActivity;
import com.selvibex.sfj.activity.MyLeaveActivity;
import com.selvibex.sfj.activity.MySignInActivity;
import com.selvibex.sfj.activity.MySignInLocationHistory;
import com.selvibex.sfj.model.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class MineProfileTest extends TestSupport {

    @Test
    public void mineTabShowsUserAndOpensRows() {
        // loginAs returns the stored user bean, whose image url is checked against Fresco's disk
        // cache below.
        final UserBean user = loginAs(1);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.mainTabLayout);
        // The tabs are added asynchronously, so indexing tab 3 before all four exist would fail.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("我的", tabs.getTabAt(3).getText());
        tabs.getTabAt(3).select();
        // The pager creates the fragment only after its tab is selected, and its view later still,
        // so both must be non-null before the view is searched.
        waitFor(() -> mine(main) != null && mine(main).getView() != null);
        View v = mine(main).getView();
        assertEquals("张伟", ((TextView) v.findViewById(R.id.login_name)).getText().toString());
        // the avatar is fetched from its url (the host cannot decode it)
        waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(user.getImg())));
        // rows and opens are parallel arrays: clicking rows[i] must start opens[i], so a new row
        // needs an entry at the same index in both.
        int[] rows = {R.id.r1, R.id.r2, R.id.r3, R.id.touxiangImage, R.id.help};
        Class<?>[] opens = {MySignInActivity.class, MyLeaveActivity.class, MySignInLocationHistory.class,
                AccountInfoActivity.class, HelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own click.
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void profileShowsSavedUser() {
        UserBean user = loginAs(1);
        // The profile screen reads the saved user while it is set up, which is why loginAs comes
        // first.
        Activity a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // texts joins the ten fields in this order with "|", so one assertion checks every field;
        // the two dates come from the user bean, so they follow whatever was seeded.
        assertEquals("张伟|男|38|330102198803122011|浙江省杭州市上城区城关镇东坡村|13800000001|张丽|13900000001|"
                        + day.format(user.getStartTime()) + "|" + day.format(user.getEndTime()),
                texts(a, R.id.name, R.id.sextxt, R.id.age, R.id.sfcode, R.id.addr, R.id.pnumber, R.id.jinjip,
                        R.id.jinjin, R.id.txtstartDate, R.id.txtendDate));
        a.findViewById(R.id.uppswdrel).performClick();
        assertEquals(AccountInfoUpdatePswdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.cancel).performClick();
        assertTrue(a.isFinishing());
        // A fresh screen is built for user 2 because the first one read its user only at setup.
        loginAs(2);
        a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        assertEquals("女", texts(a, R.id.sextxt));
    }

    @Test
    public void changesPasswordThenLogsInWithIt() {
        loginAs(1);
        Activity a = Robolectric.buildActivity(AccountInfoUpdatePswdActivity.class).setup().get();
        fill(a, R.id.yuanmima, "123456", R.id.password, "654321", R.id.pwd, "654321");
        a.findViewById(R.id.complete).performClick();
        // The change is sent asynchronously; the success toast is the signal that the server has
        // answered.
        waitFor(() -> "修改成功,请重新登录!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("654321", server.user(1).pwd);
        assertTrue(a.isFinishing());
        // The intent started by the finishing password screen is passed in, so the login screen
        // sees the same extras it was started with.
        Activity login = Robolectric.buildActivity(AccountInfoLoginActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The old password must now be refused before the new one is tried.
        fill(login, R.id.username, "13800000001", R.id.mima, "123456");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "登录失败,请核实登录信息!".equals(ShadowToast.getTextOfLatestToast()));
        fill(login, R.id.mima, "654321");
        login.findViewById(R.id.login).performClick();
        // peekNextStartedActivity leaves the intent queued, so the assertion below can still take
        // it with getNextStartedActivity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // passwords go in the request body, not in the logged address
        assertFalse(server.log.toString(), server.log.toString().contains("pwd="));
    }

    @Test
    public void passwordChecks() {
        loginAs(1);
        Activity a = Robolectric.buildActivity(AccountInfoUpdatePswdActivity.class).setup().get();
        // The confirmation field is left empty, which brings up the fill-all dialog instead of a
        // request.
        fill(a, R.id.yuanmima, "123456", R.id.password, "654321");
        a.findViewById(R.id.complete).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shows(d, a.getString(R.string.fill_all_tip)));
        // A mismatched confirmation is caught on the screen itself, so its toast is checked
        // without waiting.
        fill(a, R.id.pwd, "654320");
        a.findViewById(R.id.complete).performClick();
        assertEquals("确认密码输入错误!", ShadowToast.getTextOfLatestToast());
        // A wrong old password with a matching confirmation reaches the server, which refuses it;
        // the stored password and the open screen stay as they were.
        fill(a, R.id.yuanmima, "111111", R.id.pwd, "654321");
        a.findViewById(R.id.complete).performClick();
        waitFor(() -> "修改失败,请确认信息!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", server.user(1).pwd);
        assertTrue(!a.isFinishing());
    }

    private static Fragment mine(MainActivity main) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<container id>:<position>", so
        // this finds the fragment at position 3 of the pager in mainLayout, or null if it has not
        // been created yet.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainLayout + ":3");
    }

    /**
     * Each text after the first is preceded by "|"; for example, ids showing "a" and "b" give
     * "a|b".
     */
    private static String texts(Activity a, int... ids) {
        String s = "";
        for (int id : ids) {
            s += (s.isEmpty() ? "" : "|") + ((TextView) a.findViewById(id)).getText();
        }
        return s;
    }

    /** Types each (field, text) pair and leaves the focus on the last field, as the keyboard would. */
    private static void fill(Activity a, Object... pairs) {
        // pairs alternates Integer view ids and String texts; an odd count makes pairs[i + 1]
        // throw.
        for (int i = 0; i < pairs.length; i += 2) {
            EditText e = (EditText) a.findViewById((Integer) pairs[i]);
            e.setText((String) pairs[i + 1]);
            shadowOf(a).setCurrentFocus(e);
        }
    }
}
