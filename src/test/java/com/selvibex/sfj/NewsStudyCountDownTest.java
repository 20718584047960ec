/*
 * Robolectric tests for the news list and news detail screens, the study list and its web page,
 * the count-down screen and the help screen. Each test logs in a seeded user when it needs one and
 * builds the activity. It seeds or changes the inherited server's data, then waits with waitFor
 * for the asynchronously loaded rows or texts. The helpers share one approach: rows waits for an
 * exact number of laid-out list children, and text reads a TextView under an activity or a view.
 * news seeds items with a fixed author and time, and day gives midnight of a day in the test's
 * year.
 */
package com.selvibex.sfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieData;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.selvibex.sfj.activity.CountDownActivity;
import com.selvibex.sfj.activity.HelpActivity;
import com.selvibex.sfj.activity.LatestNewsActivity;
import com.selvibex.sfj.activity.ShowNewsActivity;
import com.selvibex.sfj.activity.StudyActivity;
import com.selvibex.sfj.activity.WebViewActivity;
import com.selvibex.sfj.model.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Date;

import server.JzyhServer;

@RunWith(RobolectricTestRunner.class)
public class NewsStudyCountDownTest extends TestSupport {

    @Test
    public void newsListShortensRefreshesAndOpensAnItem() {
        loginAs(1);
        // The seeded news is cleared so that the list holds only the items added here, in this
        // order.
        server.news.clear();
        // The two items straddle the truncation limits: the first has a 24-character title and a
        // 28-character description, the second a 23-character title and a 29-character
        // description.
        news(4, "关于社区矫正对象每日按时签到和请假手续的补充通知", "社区矫正对象外出请假须提前三日向司法所提交书面申请并说明");
        news(5, "关于社区矫正对象每日按时签到和请假手续的补充通", "社区矫正对象外出请假须提前三日向司法所提交书面申请并说明事");
        Activity a = Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
        // The first title, 24 characters, is over 23 and is cut to 20 plus "..."; the first
        // description, exactly 28, stays whole; the second row shows the opposite.
        RecyclerView list = rows(a, 2);
        // Over 23 title chars: the first 20 and "..."; over 28 description chars: the first 25 and "...".
        assertEquals("关于社区矫正对象每日按时签到和请假手续的...", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("社区矫正对象外出请假须提前三日向司法所提交书面申请并说明", text(list.getChildAt(0), R.id.tv_desc));
        assertEquals("关于社区矫正对象每日按时签到和请假手续的补充通", text(list.getChildAt(1), R.id.tv_title));
        assertEquals("社区矫正对象外出请假须提前三日向司法所提交书面申请...", text(list.getChildAt(1), R.id.tv_desc));
        assertEquals("城关司法所", text(list.getChildAt(1), R.id.tv_user));

        news(6, "春节值班安排", "节日期间照常签到");
        // The refresh listener is private, so it is read by reflection; setting refreshing first
        // lets the assertion below show that the screen switched it off.
        SwipeRefreshLayout pull = ((UltimateRecyclerView) a.findViewById(R.id.recylerview)).mSwipeRefreshLayout;
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        // After the refresh the list holds the third item too, so three rows must be laid out.
        list = rows(a, 3);
        assertFalse(pull.isRefreshing());

        // The second row is the item with the 23-character title, so the detail screen must show
        // that title whole.
        list.getChildAt(1).findViewById(R.id.cardview).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowNewsActivity.class.getName(), intent.getComponent().getClassName());
        final Activity show = Robolectric.buildActivity(ShowNewsActivity.class, intent).setup().get();
        // The detail screen loads its item asynchronously, so its title starts out empty.
        waitFor(() -> text(show, R.id.tv_title).length() > 0);
        assertEquals("关于社区矫正对象每日按时签到和请假手续的补充通", text(show, R.id.tv_title));
        assertEquals("城关司法所", text(show, R.id.tv_author));
        // The time is the seed time from news(), ten hours after midnight, in this display format.
        assertEquals("2026-03-02 10:00:00", text(show, R.id.tv_time));
        assertEquals("社区矫正对象外出请假须提前三日向司法所提交书面申请并说明事", text(show, R.id.tv_subtitle));
    }

    @Test
    public void studyListMarksReadItemsAndOpensTheStudyPage() {
        loginAs(1);
        // The controller is kept so that the screen can be paused and resumed later to make it
        // reload.
        ActivityController<StudyActivity> controller = Robolectric.buildActivity(StudyActivity.class).setup();
        Activity a = controller.get();
        // Three study items are seeded for this user; the first is already read and the second is
        // not.
        RecyclerView list = rows(a, 3);
        TextView read = (TextView) list.getChildAt(0).findViewById(R.id.tv_user);
        TextView unread = (TextView) list.getChildAt(1).findViewById(R.id.tv_user);
        assertEquals("已学习", read.getText().toString());
        assertEquals(a.getResources().getColor(R.color.green), read.getCurrentTextColor());
        assertEquals("未学习", unread.getText().toString());
        assertEquals(a.getResources().getColor(R.color.red), unread.getCurrentTextColor());

        list.getChildAt(1).findViewById(R.id.cardview).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The study page address carries the item id and the user id as query parameters.
        String url = "http://203.0.113.10:8081/jzyh/study_info.jsp?id=2&userid=1";
        assertEquals(url, intent.getStringExtra("url"));
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The web view must load exactly the address passed in the url extra.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());

        // Back on the list, it loads again and shows the page as read.
        server.reads.add("1:2");
        // Resuming makes the list load again, so the new read mark on the server turns the second
        // row to read.
        controller.pause().resume();
        waitFor(() -> text(rows(a, 3).getChildAt(1), R.id.tv_user).equals("已学习"));
    }

    @Test
    public void countDownShowsDaysPeriodAndPie() {
        UserBean user = loginAs(1);
        // The period runs 123 days from start to end; with today set to noon of a day 74 days in,
        // about 60 percent is done, which the pie shows as 60 and 40.
        user.setStartTime(day(7, 1));
        user.setEndTime(day(11, 1));
        TApplication.today = new Date(day(9, 13) + 12 * 3600 * 1000L);
        // The remaining days text comes from the "last" extra, which is why it is 49, the days
        // left from the chosen today to the end.
        Activity a = Robolectric.buildActivity(CountDownActivity.class, new Intent().putExtra("last", "49天")).setup().get();
        assertEquals("49天", text(a, R.id.tv_remain));
        assertEquals("2026-07-01 — 2026-11-01", text(a, R.id.tv_start_end_time));
        // The chart keeps its data in a private field, read here by reflection.
        PieData pie = ReflectionHelpers.getField(a.findViewById(R.id.pc_progress), "data");
        assertEquals("[已完成, 未完成]", pie.xVals.toString());
        assertEquals(60f, pie.dataSet.entries.get(0).val, 0);
        assertEquals(40f, pie.dataSet.entries.get(1).val, 0);
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpShowsTheHelpAndGoesBack() {
        Activity a = Robolectric.buildActivity(HelpActivity.class).setup().get();
        StringBuilder texts = new StringBuilder();
        // Every TextView's text in the window is gathered, so the check passes wherever the help
        // text sits in the layout.
        collect(a.getWindow().getDecorView(), texts);
        assertTrue(texts.toString().contains("【签到】"));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Every seeded item shares the same author and the same time, ten hours after midnight on one
     * fixed day.
     */
    private void news(int id, String title, String subtitle) {
        JzyhServer.Item item = new JzyhServer.Item();
        item.id = id;
        item.title = title;
        item.subtitle = subtitle;
        item.name = "城关司法所";
        item.date = day(3, 2) + 10 * 3600 * 1000L;
        server.news.add(item);
    }

    /**
     * clear() zeroes every field, so the result is midnight in the default time zone; month is
     * 1-based and turned into Calendar's 0-based month.
     */
    private static long day(int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, month - 1, day);
        return c.getTimeInMillis();
    }

    /**
     * The wait needs exactly count laid-out children, not at least count.
     */
    private static RecyclerView rows(Activity a, final int count) {
        final RecyclerView list = ((UltimateRecyclerView) a.findViewById(R.id.recylerview)).mRecyclerView;
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    /**
     * root may be an Activity or a View; any other type makes the cast fail.
     */
    private static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Depth-first and in layout order: a node's own text comes before its children's, and
     * subclasses of TextView such as buttons are gathered too.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
