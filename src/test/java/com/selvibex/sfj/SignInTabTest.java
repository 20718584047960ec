package com.selvibex.sfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvibex.sfj.activity.UseCameraActivity;
import com.selvibex.sfj.adapter.MyCalendarAdapter;
import com.selvibex.sfj.fragment.Main_Two_Fragment;
import com.selvibex.sfj.fragment.NoNetWorkFragment;
import com.selvibex.sfj.fragment.ViewPhotoFragment;
import com.selvibex.sfj.model.MyDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

/** J5: the 签到 tab's month, its marks, and a sign-in with the camera's photo. */
@RunWith(RobolectricTestRunner.class)
public class SignInTabTest extends TestSupport {
    /**
     * Read once, when the class loads. day() builds its times from this object, and grid() rings
     * today only when handed this very object.
     */
    static final Calendar NOW = Calendar.getInstance();
    static final int TODAY = NOW.get(Calendar.DAY_OF_MONTH);
    MainActivity activity;
    ActivityController<MainActivity> screen;

    /**
     * The pager's fragment at position 1, found by the tag the support FragmentPagerAdapter gives
     * its pages. It is null until the pager has made that page, and it becomes a different
     * fragment type when the tab swaps to the photo or no-network screen.
     */
    Fragment tab() {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainLayout + ":1");
    }

    /**
     * Throws if tab() has no view yet, so callers wait on calendarShown() or a getView() check
     * first.
     */
    View find(int id) {
        return tab().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    void start() {
        // setup() runs the activity up to resumed and visible; screen is kept so a test can later
        // pause, stop and destroy this same activity.
        activity = (screen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        waitFor(() -> tab() != null);
        ((TabLayout) activity.findViewById(R.id.mainTabLayout)).getTabAt(1).select();
        calendarShown();
    }

    void calendarShown() {
        // The 49 children are 7 weekday heads plus a six-week grid of 42 days; the count makes
        // sure every cell is laid out before cells() reads them.
        waitFor(() -> tab() instanceof Main_Two_Fragment && tab().getView() != null
                && ((RecyclerView) find(R.id.recyclerview)).getChildCount() == 49);
    }

    static int res(Drawable d) {
        // The resource a shadowed Drawable was inflated from, or 0 for none, so marks are told
        // apart by resource id rather than by pixels.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** Each cell of the grid: its text and, after a colon, its mark (s signed, l leave, t today's ring). */
    String cells() {
        StringBuilder b = new StringBuilder();
        RecyclerView grid = (RecyclerView) find(R.id.recyclerview);
        for (int i = 0; i < 49; i++) {
            RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(i);
            // A holder still missing means the grid is not fully bound; the empty string makes an
            // equality check in waitFor fail and retry instead of throwing.
            if (h == null) return "";
            View v = h.itemView;
            ImageView mark = (ImageView) v.findViewById(R.id.iv_signin_everyday);
            int icon = res(mark.getDrawable());
            // A leave on day 3 reads "3:l "; a signed day that is also today reads "5:s:t ".
            b.append(((TextView) v.findViewById(R.id.tv_day)).getText())
                    .append(icon == R.drawable.ic_sign_in ? ":s" : icon == R.drawable.ic_askoff_today ? ":l" : "")
                    .append(res(mark.getBackground()) == R.drawable.calendar_today_bg ? ":t" : "").append(' ');
        }
        return b.toString();
    }

    /** The grid as the app builds it: heads, last month's tail, the month with marks, padding. */
    static String grid(Calendar month, String marks) {
        // Clone, so moving c to the 1st and back a day leaves the caller's Calendar, and the
        // identity test below, untouched.
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        StringBuilder b = new StringBuilder("日 一 二 三 四 五 六 ");
        // lead is how many of last month's days fill the first week, since Calendar numbers Sunday
        // as 1. For 2024-03-05 the 1st is a Friday (6), so lead is 5, and March has 31 days.
        int lead = c.get(Calendar.DAY_OF_WEEK) - 1, days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.add(Calendar.DATE, -1);
        // c now sits on last month's final day: for March 2024 that is 29 February, giving 25 to
        // 29. The lead > 0 test skips the loop for months starting on Sunday, such as February
        // 2026.
        for (int d = c.get(Calendar.DAY_OF_MONTH) - lead + 1; lead > 0 && d <= c.get(Calendar.DAY_OF_MONTH); d++) b.append(d).append(' ');
        // marks is indexed by day number, with '.' meaning no mark. month == NOW compares
        // identity, so only the grid for NOW itself gets today's ring, never a Calendar built for
        // another month.
        for (int d = 1; d <= days; d++) b.append(d).append(marks.charAt(d) == '.' ? "" : ":" + marks.charAt(d)).append(d == TODAY && month == NOW ? ":t " : " ");
        // Pads to 42 day cells with next month's start: 42 - 5 - 31 leaves 1 to 6 for March 2024.
        for (int d = 1; d <= 42 - lead - days; d++) b.append(d).append(' ');
        return b.toString();
    }

    static String marks(int day, char mark) {
        // 32 dots so indices 1 to 31 address days directly; index 0 is never a day, so marks(0,
        // '.') is a month without marks.
        char[] m = "................................".toCharArray();
        m[day] = mark;
        return new String(m);
    }

    static long day(int d) {
        // Epoch millis for day d of the current month, at NOW's time of day.
        Calendar c = (Calendar) NOW.clone();
        c.set(Calendar.DAY_OF_MONTH, d);
        return c.getTimeInMillis();
    }

    static void photo(File f, int size) throws Exception {
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "jpg", f);
    }

    /** 签到 with a fix: the camera writes its photo where the app asked, and the tab shows it. */
    void takePhoto() throws Exception {
        find(R.id.bt_signin).performClick();
        // The app must ask the system camera for a result with an output Uri. The test plays the
        // camera by writing the file at that path and answering RESULT_OK with an empty Intent.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("head.jpg", out.getLastPathSegment());
        photo(new File(out.getPath()), 64);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The photo screen replaces the calendar at the same pager position.
        waitFor(() -> tab() instanceof ViewPhotoFragment && tab().getView() != null);
    }

    @Test
    public void signInWithPhoto() throws Exception {
        loginAs(2);
        setDeviceLocation("杭州市", "浙江省杭州市上城区东坡路1号");
        start();
        waitFor(() -> text(R.id.tv_location).equals("浙江省杭州市上城区东坡路1号"));
        assertEquals((NOW.get(Calendar.MONTH) + 1) + "月", text(R.id.tv_month));
        // The day box shows the weekday name picked by Calendar's Sunday-first index, a newline,
        // then the year.
        assertEquals("星期" + "日一二三四五六".charAt(NOW.get(Calendar.DAY_OF_WEEK) - 1) + "\n" + NOW.get(Calendar.YEAR) + "年", text(R.id.tv_day));
        assertEquals(grid(NOW, marks(0, '.')), cells());

        takePhoto();
        find(R.id.bt_rephoto).performClick();
        // The retake goes through the app's own UseCameraActivity, which answers with an
        // image_path extra; its 128-pixel photo tells it apart from the first, 64-pixel one.
        ShadowActivity.IntentForResult retake = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UseCameraActivity.class.getName(), retake.intent.getComponent().getClassName());
        File second = new File(activity.getCacheDir(), "retake.jpg");
        photo(second, 128);
        shadowOf(activity).receiveResult(retake.intent, Activity.RESULT_OK, new Intent().putExtra("image_path", second.getPath()));
        find(R.id.bt_commit).performClick();
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, server.signs.size());
        assertEquals(2, server.signs.get(6).uid);
        assertEquals("浙江省杭州市上城区东坡路1号", server.signs.get(6).location);
        // A width of 128 shows that the retaken photo, not the first, was stored under the sign's
        // pic key.
        assertEquals(128, ImageIO.read(new ByteArrayInputStream(server.files.get(server.signs.get(6).pic))).getWidth());

        calendarShown();
        // Back on the calendar, today's cell carries the sign mark as well as the ring, and a
        // second tap is refused.
        assertEquals(grid(NOW, marks(TODAY, 's')), cells());
        find(R.id.bt_signin).performClick();
        assertEquals("今天已经签到了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthGridsAndServerMarks() throws Exception {
        loginAs(1);
        server.signs.clear();
        server.leaves.clear();
        // Three distinct days of this month other than today: TODAY 2 gives 1, 3, 4 and TODAY 3
        // gives 1, 2, 4.
        int[] d = TODAY > 3 ? new int[]{1, 2, 3} : TODAY == 1 ? new int[]{2, 3, 4} : new int[]{1, 5 - TODAY, 4};
        server.addSign(1, day(d[0]), "解放路8号", "upload/seed_sign1.png");
        // A leave dated now marks today 'l' and blocks signing in.
        server.addLeave(1, NOW.getTimeInMillis(), 0, "急事");
        start();
        // The waitFor lambdas below read m as later marks are added to it; d[0] is seeded before
        // start, so it shows from the first load.
        final char[] m = marks(TODAY, 'l').toCharArray();
        m[d[0]] = 's';
        assertEquals(grid(NOW, new String(m)), cells());
        find(R.id.bt_signin).performClick();
        assertEquals("今天已经请假了,不能再签到", ShadowToast.getTextOfLatestToast());

        server.addSign(1, day(d[1]), "解放路8号", "upload/seed_sign1.png");
        // The tab reloads on this broadcast action; d[1] must appear without restarting the
        // screen.
        activity.sendBroadcast(new Intent("update_fragment_two_to_refresh"));
        m[d[1]] = 's';
        waitFor(() -> cells().equals(grid(NOW, new String(m))));
        server.addSign(1, day(d[2]), "解放路8号", "upload/seed_sign1.png");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(find(R.id.pull_to_refresh), "mListener")).onRefresh();
        // idleFor moves the main looper's clock on by one second, so work the refresh posts with a
        // delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        m[d[2]] = 's';
        waitFor(() -> cells().equals(grid(NOW, new String(m))));

        // Months starting on Sunday (28 and 30 days), Friday after a leap February, and Saturday.
        for (String date : new String[]{"2026-02-10", "2024-09-15", "2024-03-05", "2024-06-10"}) {
            // setDate is private to the fragment and rebuilds mDateList for that month. Its cells
            // come without marks, and c is a new Calendar, so grid() adds no ring.
            ReflectionHelpers.callInstanceMethod(tab(), "setDate", ReflectionHelpers.ClassParameter.from(String.class, date));
            Calendar c = Calendar.getInstance();
            c.setTime(java.sql.Date.valueOf(date));
            StringBuilder b = new StringBuilder();
            for (MyDate cell : ReflectionHelpers.<List<MyDate>>getField(tab(), "mDateList")) b.append(cell.getDatetime()).append(' ');
            assertEquals(grid(c, marks(0, '.')), b.toString());
            assertEquals(Integer.parseInt(date.substring(5, 7)) + "月", text(R.id.tv_month));
        }
    }

    @Test
    public void noFixBackAndFailures() throws Exception {
        loginAs(2);
        // Left by yesterday's sign-in in a process still alive: today, unsigned, must clear it.
        TApplication.app.cache.put("DayIsSign", 1);
        start();
        // No position has been set yet, so the tap must ask for a fix first.
        find(R.id.bt_signin).performClick();
        assertEquals("请先定位,再签到", ShadowToast.getTextOfLatestToast());
        setDeviceLocation("杭州市", "浙江省杭州市西湖区文三路20号");
        // Tapping the address line asks the Geocoder again now that a position exists.
        find(R.id.tv_location).performClick();
        waitFor(() -> text(R.id.tv_location).equals("浙江省杭州市西湖区文三路20号"));

        takePhoto();
        // Back from the photo screen returns to the calendar without sending anything.
        find(R.id.iv_back).performClick();
        calendarShown();
        takePhoto();
        System.setProperty("http.proxyPort", "1");
        find(R.id.bt_commit).performClick();
        waitFor(() -> "图片上传失败,请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find(R.id.bt_commit).isEnabled());
        assertEquals(6, server.signs.size());
        find(R.id.iv_back).performClick();
        // Back now reloads the calendar, whose time request also fails, so the tab turns into the
        // no-network page.
        waitFor(() -> tab() instanceof NoNetWorkFragment);
        assertEquals("获取当前时间失败,请检查网络!", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving the photo screen while its upload is pending: the reply reaches none of its gone views. */
    @Test
    public void leavingDuringUpload() throws Exception {
        loginAs(2);
        setDeviceLocation("杭州市", "浙江省杭州市上城区东坡路1号");
        start();
        waitFor(() -> text(R.id.tv_location).equals("浙江省杭州市上城区东坡路1号"));
        takePhoto();
        // Set by the queue's finished listener once the addsign.action request completes, whatever
        // its outcome.
        boolean[] done = {false};
        TApplication.app.getRequestQueue().addRequestFinishedListener(r -> done[0] |= r.getUrl().endsWith("addsign.action"));
        synchronized (server) {
            find(R.id.bt_commit).performClick();
            screen.pause().stop().destroy();
        }
        // The test passes once the reply has been handled after the screen was destroyed, with no
        // exception on the main looper.
        waitFor(() -> done[0]);
    }

    /** One grid holder bound to today twice, then to a head and a plain day: the plain day has the layout's look. */
    @Test
    public void reusedCellDropsOldLook() {
        List<MyDate> cells = new ArrayList<>();
        // Positions 0 to 6 are heads, 7 is day 17, which matches the adapter's date string, and 8
        // is the plain day 18.
        for (int i = 0; i < 7; i++) cells.add(new MyDate("日", 3, 1));
        cells.add(new MyDate("17", 0, 2));
        cells.add(new MyDate("18", 3, 2));
        MyCalendarAdapter adapter = new MyCalendarAdapter(cells, "2026-12-17");
        MyCalendarAdapter.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(TApplication.app), 0);
        // The layout's own values, read before any bind.
        int size = h.mIvSign.getLayoutParams().width, colour = h.mTextView.getCurrentTextColor();
        float textSize = h.mTextView.getTextSize();
        adapter.onBindViewHolder(h, 7);
        // Binding today twice must shrink the mark once, not compound it: 0.7 of the default
        // width, not 0.49.
        adapter.onBindViewHolder(h, 7);
        assertEquals((int) (0.7 * size), h.mIvSign.getLayoutParams().width);
        adapter.onBindViewHolder(h, 0);
        // A head and then a plain day on the same holder must undo every part of today's look.
        adapter.onBindViewHolder(h, 8);
        assertEquals(size, h.mIvSign.getLayoutParams().width);
        assertNull(h.mIvSign.getDrawable());
        assertNull(h.mIvSign.getBackground());
        assertEquals(colour, h.mTextView.getCurrentTextColor());
        assertEquals(textSize, h.mTextView.getTextSize(), 0.01);
    }
}
