/*
 * Robolectric tests of MainActivity's home tab. They cover the week strip, location line,
 * remaining days, banner auto-turn, the news list and the screens its icons open, and pull to
 * refresh. One test feeds a cached home reply for a Sunday, one tears the activity down during a
 * refresh, and one rebinds a week-cell holder. open waits until the home data has filled the
 * remaining-days text. home climbs to the tab's pull-to-refresh, and strip encodes each day cell
 * as text so a whole week compares as one string.
 */
package com.selvibex.sfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Cache;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.selvibex.sfj.activity.CountDownActivity;
import com.selvibex.sfj.activity.HelpActivity;
import com.selvibex.sfj.activity.LatestNewsActivity;
import com.selvibex.sfj.activity.ShowNewsActivity;
import com.selvibex.sfj.activity.StudyActivity;
import com.selvibex.sfj.activity.WebViewActivity;
import com.selvibex.sfj.adapter.HomeWeekAdapter;
import com.selvibex.sfj.model.UserBean;
import com.selvibex.sfj.model.WeekDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import server.JzyhServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends TestSupport {

    @Test
    public void homeTabShowsBannerNewsWeekAndOpensItsScreens() throws Exception {
        loginAs(1);
        // Only one sign remains, on this week's Monday.
        server.signs.clear();
        server.leaves.clear();
        Calendar day = Calendar.getInstance();
        // With Monday as first day, setting DAY_OF_WEEK to Monday gives this week's Monday even
        // when today is Sunday.
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        server.addSign(1, day.getTimeInMillis(), "东坡路1号", "p.png");
        setDeviceLocation("杭州市", "浙江省杭州市上城区东坡路1号");
        Address address = DeviceGeocoder.addresses.get(0);
        // These parts make up the expected location text: city, then sub-locality, thoroughfare
        // and sub-thoroughfare.
        address.setSubLocality("上城区");
        address.setThoroughfare("东坡路");
        address.setSubThoroughfare("1号");
        MainActivity a = open();
        View home = home(a);

        // The current week, Monday to Sunday, its Monday signed and today highlighted.
        StringBuilder week = new StringBuilder();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Builds the expected strip. With Monday the 8th and today the 10th it gives "8+ 9 10* 11
        // 12 13 14", and Calendar.add carries over month ends.
        for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
            int d = day.get(Calendar.DAY_OF_MONTH);
            week.append(d).append(i == 0 ? "+" : "").append(d == today ? "*" : "").append(' ');
        }
        // Lunar names are removed by deleting all Han characters, so only day numbers and marks
        // are compared.
        assertEquals(week.toString().trim(), strip(home).replaceAll("\\p{IsHan}", ""));
        waitFor(() -> text(home, R.id.tv_location).equals("当前所在位置:杭州市上城区东坡路1号"));
        assertEquals("245天", text(home, R.id.tv_remain));

        // The banner's first child is its ViewPager, holding three pages.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // Three seconds of looper time let the banner turn once, to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());

        RecyclerView news = rows(home, R.id.rv_news);
        assertEquals("社区矫正法学习要点", text(news.getChildAt(0), R.id.tv_title));
        news.getChildAt(1).findViewById(R.id.cardview).performClick();
        // The second card opens ShowNewsActivity with its item id 2.
        Intent shown = next(a, ShowNewsActivity.class);
        assertEquals(2, shown.getIntExtra("id", 0));

        home.findViewById(R.id.iv_help).performClick();
        next(a, HelpActivity.class);
        home.findViewById(R.id.iv_ask_off).performClick();
        next(a, StudyActivity.class);
        home.findViewById(R.id.iv_new_message).performClick();
        assertEquals("http://203.0.113.10:8081/exams/StudentExam?id=1", next(a, WebViewActivity.class).getStringExtra("url"));
        home.findViewById(R.id.tv_more_news).performClick();
        next(a, LatestNewsActivity.class);
        home.findViewById(R.id.iv_count_down).performClick();
        // The count-down screen is built from the started intent to check that it shows the same
        // remaining days.
        CountDownActivity countDown = Robolectric.buildActivity(CountDownActivity.class, next(a, CountDownActivity.class)).setup().get();
        assertEquals("245天", text(countDown.getWindow().getDecorView(), R.id.tv_remain));
        ViewPager tabs = (ViewPager) a.findViewById(R.id.mainLayout);
        // Both sign-in entries switch the main pager to tab 1 instead of starting a screen.
        home.findViewById(R.id.iv_signin_everyday).performClick();
        assertEquals(1, tabs.getCurrentItem());
        tabs.setCurrentItem(0);
        home.findViewById(R.id.tv_sign_in).performClick();
        assertEquals(1, tabs.getCurrentItem());

        // Pull to refresh loads the home data again.
        JzyhServer.Item item = new JzyhServer.Item();
        item.id = 9;
        item.title = "新的通知";
        server.news.add(0, item);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) home;
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> text(rows(home, R.id.rv_news).getChildAt(0), R.id.tv_title).equals("新的通知"));
        assertFalse(pull.isRefreshing());
    }

    /** The home answer of a Sunday: its own week Monday to Sunday, lunar names, marks, week buttons, an ended period. */
    @Test
    public void sundayWeekMarksWeekButtonsAndEndedPeriod() throws Exception {
        UserBean user = loginAs(2);
        // ms takes a one-based month and converts it for Calendar.
        user.setStartTime(ms(7, 1, 0));
        user.setEndTime(ms(11, 1, 0));
        // Entries with status 0 show as + (signed), and status 1 as - (on leave), or ! on the
        // current day.
        String sign = "{\"date\":\"" + ms(9, 7, 9) + "\",\"status\":\"0\"},{\"date\":\"" + ms(9, 9, 8) + "\",\"status\":\"1\"},"
                + "{\"date\":\"" + ms(9, 13, 8) + "\",\"status\":\"1\"},{\"date\":\"" + ms(8, 31, 9) + "\",\"status\":\"0\"}";
        Cache.Entry answer = new Cache.Entry();
        // currentTime in the reply decides which day counts as today and which week is shown.
        answer.data = ("{\"home\":[],\"news\":[],\"currentTime\":" + ms(9, 13, 12) + ",\"sign\":[" + sign + "],\"last\":0}").getBytes();
        // Unlimited ttl and soft ttl make the cached answer count as fresh, so the home request is
        // served from it.
        answer.ttl = answer.softTtl = Long.MAX_VALUE;
        answer.responseHeaders = new HashMap<String, String>();
        Cache cache = TApplication.app.getRequestQueue().getCache();
        // Initializing first makes the disk cache ready before the entry is stored.
        cache.initialize();
        cache.put("0:http://203.0.113.10:8081/jzyh/home?uid=2", answer);
        MainActivity a = open();
        View home = home(a);

        // The shown week runs Monday to that Sunday; the Sunday carries both the leave-today mark
        // and the today highlight.
        assertEquals("7廿六+ 8廿七 9廿八- 10廿九 11八月 12初二 13初三!*", strip(home));
        home.findViewById(R.id.bt_previous_week).performClick();
        assertEquals("31十九+ 1二十 2廿一 3廿二 4廿三 5廿四 6廿五", strip(home));
        home.findViewById(R.id.bt_next_week).performClick();
        // Two forward steps pass the current week and show the next one.
        home.findViewById(R.id.bt_next_week).performClick();
        assertEquals("14初四 15初五 16初六 17初七 18初八 19初九 20初十", strip(home));

        // 74.5 of 123 days gone; no fix on the phone.
        assertEquals(60, ((ProgressBar) home.findViewById(R.id.pb_remain)).getProgress());
        // No device location was set in this test, so the line shows the failure text.
        waitFor(() -> text(home, R.id.tv_location).equals("当前所在位置:定位失败，点击重试"));
        assertEquals("0天", text(home, R.id.tv_remain));
        home.findViewById(R.id.iv_count_down).performClick();
        // With the period over, the count-down icon only shows a toast and starts no screen.
        assertEquals("矫正已经结束", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Leaving right after a refresh, before its reply: no reply or fix reaches the gone views, and location stops. */
    @Test
    public void leavingAfterRefreshStopsReplyAndLocation() {
        loginAs(1);
        setDeviceLocation("杭州市", "浙江省杭州市上城区东坡路1号");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View home = home(open(c));
        boolean[] done = {false};
        // Set once any finished request's URL contains /home; |= keeps it true.
        TApplication.app.getRequestQueue().addRequestFinishedListener(r -> done[0] |= r.getUrl().contains("/home"));
        // Holding the server's monitor delays any server code that locks the same object until the
        // activity has been destroyed.
        synchronized (server) {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(home, "mListener")).onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            c.pause().stop().destroy();
        }
        waitFor(() -> done[0]);
        // The geocoder count must stay the same over twenty more seconds, showing that location
        // requests stopped with the activity.
        int asked = DeviceGeocoder.asked;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(asked, DeviceGeocoder.asked);
    }

    /** One holder bound to a signed today, then to a plain day: the plain day shows no icon, ring or white text. */
    @Test
    public void reboundDayDropsTodayLook() {
        // Today in the adapter's sense comes from TApplication.today.
        TApplication.today = new Date();
        WeekDay today = new WeekDay(Calendar.getInstance());
        today.setState(0);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 1);
        HomeWeekAdapter adapter = new HomeWeekAdapter(Arrays.asList(today, new WeekDay(next)), TApplication.app);
        // One holder is bound twice, so any today styling left over from the first bind would fail
        // the checks below.
        HomeWeekAdapter.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(TApplication.app));
        adapter.onBindViewHolder(h, 0);
        adapter.onBindViewHolder(h, 1);
        assertNull(((ImageView) h.itemView.findViewById(R.id.iv_week_sign_in)).getDrawable());
        assertNull(h.itemView.findViewById(R.id.rl_date).getBackground());
        assertNotEquals(Color.WHITE, ((TextView) h.itemView.findViewById(R.id.tv_lunar_day)).getCurrentTextColor());
    }

    private MainActivity open() {
        return open(Robolectric.buildActivity(MainActivity.class).setup());
    }

    private MainActivity open(ActivityController<MainActivity> c) {
        final MainActivity a = c.get();
        // Non-empty remaining-days text is the sign that the home data has loaded.
        waitFor(() -> a.findViewById(R.id.tv_remain) != null && text(a.getWindow().getDecorView(), R.id.tv_remain).length() > 0);
        return a;
    }

    /** The home tab's pull-to-refresh; the sign-in tab's has the same id. */
    private static View home(MainActivity a) {
        View v = a.findViewById(R.id.tv_remain);
        while (v.getId() != R.id.pull_to_refresh) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static long ms(int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so the times match exactly.
        c.clear();
        c.set(2026, month - 1, day, hour, 0);
        return c.getTimeInMillis();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView rows(View root, int id) {
        // The inner RecyclerView holds the rows; this waits until at least one is laid out.
        RecyclerView list = ((UltimateRecyclerView) root.findViewById(id)).mRecyclerView;
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static Intent next(MainActivity a, Class<?> screen) {
        // Each call takes the next started screen from the queue, so calls must follow the click
        // order.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Each day cell: solar and lunar day, + signed, - on leave, ! on leave today, * highlighted as today. */
    private static String strip(View home) {
        waitFor(() -> true);
        RecyclerView list = rows(home, R.id.rv_week_calendar);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            ImageView mark = (ImageView) cell.findViewById(R.id.iv_week_sign_in);
            // The resource the mark was created from, or 0 when the cell has no mark.
            int res = mark.getDrawable() == null ? 0 : shadowOf(mark.getDrawable()).getCreatedFromResId();
            TextView solar = (TextView) cell.findViewById(R.id.tv_solar_day);
            s.append(solar.getText()).append(text(cell, R.id.tv_lunar_day))
                    .append(res == R.drawable.ic_sign_in ? "+" : res == R.drawable.ic_askoff ? "-" : res == R.drawable.ic_askoff_today ? "!" : "")
                    .append(solar.getCurrentTextColor() == Color.WHITE ? "*" : "").append(' ');
        }
        return s.toString().trim();
    }
}
