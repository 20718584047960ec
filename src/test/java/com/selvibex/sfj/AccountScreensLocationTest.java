/*
 * Robolectric tests that drive the phone, correction-date and forgotten-password screens through
 * their views, toasts and dialogs, and check when LocationService is started and what it reports.
 * They use the server, login and device-location helpers inherited from TestSupport. The text and
 * click helpers walk a dialog's view tree. pick drives a date row's popup, and day builds the
 * expected date strings.
 */
package com.selvibex.sfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.selvibex.sfj.activity.AccountInfoCorrectDateActivity;
import com.selvibex.sfj.activity.AccountInfoForgetPswdActivity;
import com.selvibex.sfj.activity.AccountInfoPhoneActivity;
import com.selvibex.sfj.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensLocationTest extends TestSupport {

    @Test
    public void phoneScreenConfirmsAValidNumber() {
        Context app = RuntimeEnvironment.getApplication();
        // The device's own number; the final toast shows this one, not the typed one.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13512345678");
        AccountInfoPhoneActivity a = Robolectric.buildActivity(AccountInfoPhoneActivity.class).setup().get();
        TextView phone = (TextView) a.findViewById(R.id.et_write_phone);
        View update = a.findViewById(R.id.update);
        // The update button starts disabled with the field empty, and typing any text enables it.
        assertFalse(update.isEnabled());
        phone.setText("12345678901");
        assertTrue(update.isEnabled());
        update.performClick();
        // An 11-digit entry starting with 12 fails the number check, and no dialog opens.
        assertEquals("您输入的并不是手机号码!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        phone.setText("13912345678");
        update.performClick();
        // A valid number opens a confirm dialog that shows it with the +86 prefix.
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("+86 13912345678"));
        // Back closes only the dialog; the activity keeps running.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        update.performClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("当前手机号码:13512345678", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void correctDateRules() {
        // Both rows start at the placeholder, which the screen treats as unset.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AccountInfoCorrectDateActivity.class)
                .putExtra("start", "请点击选择").putExtra("end", "请点击选择");
        AccountInfoCorrectDateActivity a = Robolectric.buildActivity(AccountInfoCorrectDateActivity.class, start).setup().get();
        TextView s = (TextView) a.findViewById(R.id.start), e = (TextView) a.findViewById(R.id.end);
        a.findViewById(R.id.ok).performClick();
        assertEquals("请填写完整信息!", ShadowToast.getTextOfLatestToast());
        // The end row asks for a start date first while start is unset.
        a.findViewById(R.id.endDate).performClick();
        assertEquals("请先设置矫正开始日期", ShadowToast.getTextOfLatestToast());

        // Yesterday is rejected and the start row keeps its placeholder.
        pick(a, R.id.startDate, -1);
        assertEquals("开始日期不能小于当前日期", ShadowToast.getTextOfLatestToast());
        assertEquals("请点击选择", s.getText().toString());
        pick(a, R.id.startDate, 0);
        assertEquals(day(0), s.getText().toString());
        pick(a, R.id.startDate, 40);
        // An end one day before the +40 start is rejected, and the end row stays unset.
        pick(a, R.id.endDate, 39);
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals("请点击选择", e.getText().toString());
        a.findViewById(R.id.ok).performClick();
        assertEquals("请填写完整信息!", ShadowToast.getTextOfLatestToast());
        pick(a, R.id.endDate, 70);
        // A start after the +70 end is rejected, and the row falls back to the placeholder rather
        // than keeping the earlier +40 date.
        pick(a, R.id.startDate, 71);
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        assertEquals("请点击选择", s.getText().toString());
        // A start equal to the end is accepted.
        pick(a, R.id.startDate, 70);

        a.findViewById(R.id.ok).performClick();
        // Confirming returns result code 100 with both dates in yyyy-MM-dd form, then finishes the
        // activity.
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals(day(70), shadowOf(a).getResultIntent().getStringExtra("sDate"));
        assertEquals(day(70), shadowOf(a).getResultIntent().getStringExtra("eDate"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void forgetPasswordNeedsACode() {
        AccountInfoForgetPswdActivity a = Robolectric.buildActivity(AccountInfoForgetPswdActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.username)).setText("13800000001");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写完整并且正确信息", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        ((TextView) a.findViewById(R.id.code)).setText("1234");
        assertTrue(a.findViewById(R.id.submit).isEnabled());
        a.findViewById(R.id.submit).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog()).contains("+86 13800000001"));
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("请注意查收短信!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationServiceRunsWhileLoggedInAndReportsFixes() {
        Application app = RuntimeEnvironment.getApplication();
        // Logged out, a time tick starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(app.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        loginAs(1);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(app.getMainLooper()).idle();
        // Logged in, a tick starts LocationService.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocationService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Once ActivityManager lists the service as running, a tick starts no second copy.
        shadowOf(am).setServices(Collections.singletonList(running));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(app.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        setDeviceLocation("杭州市", "浙江省杭州市上城区东坡路1号");
        // Creating the service sends one fix: the server records the user id at index 0 and the
        // address at index 2.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        waitFor(() -> server.locations.size() == 1);
        assertEquals(Arrays.asList("1", "浙江省杭州市上城区东坡路1号"), Arrays.asList(server.locations.get(0)[0], server.locations.get(0)[2]));
        // One more second of looper time produces the second report.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> server.locations.size() == 2);
        service.destroy();
        // After destroy, five seconds of looper time plus a real sleep add no third report.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(5));
        sleepIdle();
        assertEquals(2, server.locations.size());

        shadowOf(am).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no running service listed and MainActivity set up, screen-on starts the service
        // again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private static void sleepIdle() {
        try {
            // The real sleep gives background threads time before the main looper runs their
            // posted work.
            Thread.sleep(500);
        } catch (InterruptedException ignored) {
        }
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
    }

    /**
     * Today plus offset days, in the date format the screens display; Calendar.add carries the
     * result over month and year ends.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Opens a date row's picker, turns it to today plus offset days and presses its 确定. */
    private static void pick(AccountInfoCorrectDateActivity a, int row, int offset) {
        a.findViewById(row).performClick();
        // The popup's content holds the confirm button at child 0 and the DatePicker at child 1,
        // which the two calls below rely on.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        ((DatePicker) popup.getChildAt(1)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        popup.getChildAt(0).performClick();
    }

    private static String text(Dialog d) {
        StringBuilder b = new StringBuilder();
        collect(d.getWindow().getDecorView(), b, null);
        return b.toString();
    }

    private static void click(Dialog d, String label) {
        collect(d.getWindow().getDecorView(), new StringBuilder(), label);
    }

    /**
     * Walks the tree depth first and appends every TextView's text followed by '|'. It clicks each
     * TextView whose text equals click, and a null click matches none. Buttons are TextViews, so
     * their labels are found too.
     */
    private static void collect(View v, StringBuilder b, String click) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
            if (((TextView) v).getText().toString().equals(click)) {
                v.performClick();
            }
        }
        // The instanceof test in the loop condition ends recursion at leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), b, click);
        }
    }
}
