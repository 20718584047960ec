/*
 * Robolectric tests for the registration screen and the screens it opens for the ID number,
 * address, phone number and camera. The register screen is kept in reg; each sub-screen is started
 * for a result, built from the intent held in started, and driven. Then back hands its result to
 * reg, so sub and back must be called in pairs. Row fields are filled through a dialog by form,
 * and dates are chosen in a popup by date. The tests check the toast each rule gives, and that the
 * server holds the new user only after a valid submission.
 */
package com.selvibex.sfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvibex.sfj.activity.AccountInfoAddressActivity;
import com.selvibex.sfj.activity.AccountInfoIdentityCodeActivity;
import com.selvibex.sfj.activity.AccountInfoLoginActivity;
import com.selvibex.sfj.activity.AccountInfoRegPhoneActivity;
import com.selvibex.sfj.activity.AccountInfoRegisterActivity;
import com.selvibex.sfj.activity.UseCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import server.JzyhServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends TestSupport {
    /**
     * reg is the register screen built by open(), and every helper reads from or clicks on it.
     */
    Activity reg;
    /**
     * started holds the intent of the latest sub-screen, which back() needs to hand the result to
     * reg.
     */
    Intent started;

    @Test
    public void registersNewUser() throws Exception {
        open();
        // Position 0 is the prompt entry, so offices start at position 1.
        assertEquals("请选择司法所", spinner().getItemAtPosition(0));
        assertEquals("东湖司法所", spinner().getItemAtPosition(2));
        spinner().setSelection(2);
        form(R.id.usernamerel, "赵敏", null);
        form(R.id.jinjirel, "赵强", "13911112222");
        form(R.id.loginswdrel, "654321", null);
        Activity id = sub(R.id.shengfenrel, AccountInfoIdentityCodeActivity.class);
        // This ID's 17th digit is even and its birth date falls on the last day of 1949, so the
        // register screen should show a female sex and an age counted from that date.
        type(id, R.id.eidtCode, "11010519491231002X", R.id.sure);
        back(id);
        Calendar now = Calendar.getInstance();
        // Calendar months are 0-based, so month 11 with day 31 is the birthday itself, when the
        // full year difference already counts.
        boolean birthday = now.get(Calendar.MONTH) == 11 && now.get(Calendar.DAY_OF_MONTH) == 31;
        assertEquals("" + (now.get(Calendar.YEAR) - 1949 - (birthday ? 0 : 1)), text(R.id.age));
        assertEquals("女", text(R.id.sextxt));
        // Months are 0-based here too, so 6 means July.
        date(R.id.jiaozhengrel, 2024, 0, 5);
        date(R.id.jiaozhengrel2, 2025, 6, 1);
        Activity addr = sub(R.id.addressrel, AccountInfoAddressActivity.class);
        addr.findViewById(R.id.lay1).performClick();
        ((EditText) addr.findViewById(R.id.zhen)).setText("景山");
        type(addr, R.id.cun, "东村", R.id.complete);
        back(addr);
        // The typed town and village are shown with their suffixes appended after the region.
        assertEquals("北京市北京市东城区景山镇东村村", text(R.id.addr));
        Activity phone = sub(R.id.phonenumrel, AccountInfoRegPhoneActivity.class);
        type(phone, R.id.et_write_phone, "13800000001", R.id.update);
        back(phone);
        reg.findViewById(R.id.touxiangrel).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        // Row 0 is passed because choosing the option in the dialog has already started the camera
        // screen.
        Activity cam = sub(0, UseCameraActivity.class);
        // The camera screen asks for a picture for a result; the test writes a JPEG into the file
        // it made and then reports RESULT_OK.
        Intent shot = shadowOf(cam).getNextStartedActivityForResult().intent;
        // the host's media scan gives no content Uri, but it has made the camera's file
        File out = cam.getExternalCacheDir().listFiles()[0];
        FileOutputStream f = new FileOutputStream(out);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
        f.close();
        shadowOf(cam).receiveResult(shot, Activity.RESULT_OK, null);
        back(cam);

        // every field filled, but the name is not in Chinese characters: not sent
        form(R.id.usernamerel, "Zhao", null);
        reg.findViewById(R.id.register).performClick();
        assertEquals("姓名不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        form(R.id.usernamerel, "赵敏", null);

        // the phone is taken: refused, the screen stays
        reg.findViewById(R.id.register).performClick();
        // This phone number belongs to a seeded user, so the server refuses the registration.
        waitFor(() -> "注册失败!用户可能已经被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        phone = sub(R.id.phonenumrel, AccountInfoRegPhoneActivity.class);
        type(phone, R.id.et_write_phone, "15912345678", R.id.update);
        back(phone);
        reg.findViewById(R.id.register).performClick();
        // The registration is sent asynchronously, and the screen finishes only after the server
        // accepts it.
        waitFor(() -> reg.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注册成功!"));
        Intent login = shadowOf(reg).getNextStartedActivity();
        assertEquals(AccountInfoLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("15912345678", login.getStringExtra("phone"));
        JzyhServer.User u = server.userByTel("15912345678");
        // The server stores sex as 1 for this female ID, and the office as the chosen spinner
        // position 2.
        assertEquals("赵敏|1|11010519491231002X|北京市北京市东城区景山镇东村村|赵强|13911112222|654321|2|0",
                u.name + "|" + u.sex + "|" + u.idcard + "|" + u.address + "|" + u.name_bd + "|" + u.tel_bd + "|" + u.pwd + "|" + u.office + "|" + u.isable);
        // The end date is stored as midnight of the chosen day in the default time zone.
        assertEquals(new java.util.GregorianCalendar(2025, 6, 1).getTimeInMillis(), u.end);
        // The avatar taken by the camera is uploaded and kept under the user's img path.
        assertNotNull(server.files.get(u.img));
    }

    @Test
    public void registerScreenRules() throws Exception {
        open();
        reg.findViewById(R.id.register).performClick();
        // With nothing filled in, the office choice is checked first.
        assertEquals("请选择司法所", ShadowToast.getTextOfLatestToast());
        spinner().setSelection(1);
        waitFor(() -> true);
        // Six characters are accepted and seven are refused, with the field left at its last valid
        // value.
        form(R.id.usernamerel, "欧阳司马长青", null);
        assertEquals("欧阳司马长青", text(R.id.xingming));
        form(R.id.usernamerel, "欧阳司马长青天", null);
        assertEquals("姓名不能超过六位!", ShadowToast.getTextOfLatestToast());
        // An empty name clears the field and gives its own toast.
        form(R.id.usernamerel, "", null);
        assertEquals("请重新输入姓名!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.xingming));
        form(R.id.jinjirel, "", "13911112222");
        assertEquals("请输入紧急联系人!", ShadowToast.getTextOfLatestToast());
        // The user's own number is set first, so the check below can show that it survives a bad
        // contact number.
        Activity phone = sub(R.id.phonenumrel, AccountInfoRegPhoneActivity.class);
        type(phone, R.id.et_write_phone, "15912345678", R.id.update);
        back(phone);
        form(R.id.jinjirel, "赵强", "12911112222");
        assertEquals("您输入的并不是手机号码!", ShadowToast.getTextOfLatestToast());
        // a wrong contact number leaves the user's own number alone
        assertEquals("15912345678", text(R.id.pnumber));
        assertEquals("", text(R.id.jinjip));
        form(R.id.loginswdrel, "1234567", null);
        assertEquals("密码不能超过六位!", ShadowToast.getTextOfLatestToast());
        form(R.id.loginswdrel, "", null);
        assertEquals("请重新输入登录密码!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.loginpswd));
        // the end needs a start, and may not come before it
        reg.findViewById(R.id.jiaozhengrel2).performClick();
        assertEquals("请先设置矫正开始日期", ShadowToast.getTextOfLatestToast());
        date(R.id.jiaozhengrel, 2024, 5, 10);
        // The end day comes before the start day, so it is refused and the end field stays empty;
        // the same day is allowed.
        date(R.id.jiaozhengrel2, 2024, 5, 9);
        assertEquals("结束日期不能小于开始日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.txtendDate));
        date(R.id.jiaozhengrel2, 2024, 5, 10);
        assertEquals("2024-06-10", text(R.id.txtendDate));
        // incomplete: the name rule, then the fill-all dialog
        reg.findViewById(R.id.register).performClick();
        assertEquals("姓名不能包含特殊字符", ShadowToast.getTextOfLatestToast());
        form(R.id.usernamerel, "赵敏", null);
        form(R.id.jinjirel, "赵强", "13911112222");
        reg.findViewById(R.id.register).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reg.getString(R.string.fill_all_tip)));
        // The server still holds only its three seeded users, so none of these attempts registered
        // anyone.
        assertEquals(3, server.users.size());
    }

    @Test
    public void subScreenRules() throws Exception {
        open();
        Activity id = sub(R.id.shengfenrel, AccountInfoIdentityCodeActivity.class);
        // This number differs from a valid one only in its last character, so the check character
        // makes the screen reject it.
        type(id, R.id.eidtCode, "110105194912310021", R.id.sure);
        assertEquals("您输入的并不是身份证号码!", ShadowToast.getTextOfLatestToast());
        assertFalse(id.isFinishing());
        // This number holds no valid date, so the screen stays open.
        type(id, R.id.eidtCode, "110105194913310020", R.id.sure);
        assertFalse(id.isFinishing());
        type(id, R.id.eidtCode, "330102198803122011", R.id.sure);
        back(id);
        assertEquals("男", text(R.id.sextxt));
        Calendar now = Calendar.getInstance();
        // The date is packed as month times 100 plus day, for example the twelfth of March gives
        // 312, so the age is one less before the birthday.
        int md = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        assertEquals("" + (now.get(Calendar.YEAR) - 1988 - (md < 312 ? 1 : 0)), text(R.id.age));

        Activity phone = sub(R.id.phonenumrel, AccountInfoRegPhoneActivity.class);
        // Ten digits are too few for a phone number, so the screen stays.
        type(phone, R.id.et_write_phone, "1380000000", R.id.update);
        assertEquals("您输入的并不是手机号码!", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());

        Activity addr = sub(R.id.addressrel, AccountInfoAddressActivity.class);
        addr.findViewById(R.id.complete).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reg.getString(R.string.fill_all_tip)));
        addr.findViewById(R.id.lay1).performClick();
        ((EditText) addr.findViewById(R.id.cun)).setText("东村");
        addr.findViewById(R.id.complete).performClick();
        assertEquals("信息未填完整", ShadowToast.getTextOfLatestToast());
        assertFalse(addr.isFinishing());
    }

    private void open() {
        reg = Robolectric.buildActivity(AccountInfoRegisterActivity.class).setup().get();
        // The offices load asynchronously; four entries are the prompt plus three offices.
        waitFor(() -> spinner().getCount() == 4);
    }

    private Spinner spinner() {
        return (Spinner) reg.findViewById(R.id.choosesifasuo);
    }

    private String text(int id) {
        return ((TextView) reg.findViewById(id)).getText().toString();
    }

    /** Fills the AlertView form that the row opens and taps 完成. */
    private void form(int row, String name, String phone) {
        reg.findViewById(row).performClick();
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.etName)).setText(name);
        // Only the contact row's dialog has a phone field, so phone is null for the other rows.
        if (phone != null) {
            ((EditText) d.findViewById(R.id.etPhone)).setText(phone);
        }
        click(d, "完成");
    }

    /** Taps the row (0: already started) and starts the screen it asked for. */
    private Activity sub(int row, Class<? extends Activity> cls) {
        if (row != 0) {
            reg.findViewById(row).performClick();
        }
        // The intent is removed from the queue and kept in started for back().
        started = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    private void type(Activity a, int field, String s, int button) {
        EditText e = (EditText) a.findViewById(field);
        e.setText(s);
        // Focus is moved to the field as typing would leave it, before the button is clicked.
        shadowOf(a).setCurrentFocus(e);
        a.findViewById(button).performClick();
    }

    /** Hands the finished screen's result back to the register screen. */
    private void back(Activity a) {
        assertTrue(a.isFinishing());
        // The result code and intent the sub-screen set are delivered to reg against the request
        // it made.
        shadowOf(reg).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    private void date(int row, int y, int m, int d) {
        reg.findViewById(row).performClick();
        // The popup's content holds the confirm view at child 0 and the DatePicker at child 1; the
        // month is 0-based.
        ViewGroup root = (ViewGroup) shadowOf(reg.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) root.getChildAt(1)).updateDate(y, m, d);
        root.getChildAt(0).performClick();
    }

    /**
     * Depth-first: the first TextView showing exactly text is clicked, and true is returned only
     * when performClick reports that a listener handled it; otherwise the search goes on.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
