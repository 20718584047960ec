/*
 * Robolectric tests for the leave list and its detail screen, the sign-in list with its photo
 * screen, and the sign-in places pie chart. Each test adds sign-ins or leave requests through the
 * inherited server and opens the screen. It then waits for the asynchronously filled list or chart
 * and compares what is shown. row turns one list row into its TextViews' texts joined with "|".
 * pie opens the places screen for a user and returns the chart's data after checking the headline
 * text against it. Reloads are triggered by activity lifecycle steps or by calling the
 * pull-to-refresh listener directly.
 */
package com.selvibex.sfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.selvibex.sfj.activity.MyLeaveActivity;
import com.selvibex.sfj.activity.MyLeaveInfoActivity;
import com.selvibex.sfj.activity.MySignInActivity;
import com.selvibex.sfj.activity.MySignInLocationHistory;
import com.selvibex.sfj.activity.ShowPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J10 my leave, J11 my sign-ins, J12 sign-in places. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends TestSupport {

    /**
     * The calendar is not cleared, so the milliseconds keep the current time's value; seconds are
     * zero, and month is 1-based and turned into Calendar's 0-based month.
     */
    private static long at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.set(y, m - 1, d, h, min, 0);
        return c.getTimeInMillis();
    }

    private static RecyclerView list(Activity a) {
        return ((UltimateRecyclerView) a.findViewById(R.id.recylerview)).mRecyclerView;
    }

    /** The texts of row i: its TextViews in layout order. */
    private static String row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // wait for the layout before calling this.
        View v = list.findViewHolderForAdapterPosition(i).itemView;
        StringBuilder s = new StringBuilder();
        // Ids missing from the row layout are skipped; each present one adds its text and a "|",
        // so a leave row without tv_hour gives three texts, each followed by "|".
        for (int id : new int[]{R.id.tv_day, R.id.tv_yearmonth, R.id.tv_hour, R.id.tv_content}) {
            TextView t = (TextView) v.findViewById(id);
            if (t != null) s.append(t.getText()).append('|');
        }
        return s.toString();
    }

    @Test
    public void mySignInsNewestFirstAndRowShowsItsPhoto() {
        // User 3 has no seeded sign-ins, so the list holds only the two added below.
        loginAs(3);
        server.addSign(3, at(2024, 3, 5, 9, 5), "解放路8号", "upload/seed_sign1.png");
        server.addSign(3, at(2024, 11, 20, 14, 15), "文三路20号", "upload/seed_sign2.png");
        Activity a = Robolectric.buildActivity(MySignInActivity.class).setup().get();
        final RecyclerView list = list(a);
        waitFor(() -> list.getChildCount() == 2);
        // Rows are newest first, so the later sign-in is row 0 even though it was added second.
        assertEquals("20|2024-11|14:15|文三路20号|", row(list, 0));
        assertEquals("5|2024-03|09:05|解放路8号|", row(list, 1));

        // The photo screen fetches the row's photo itself (this host cannot decode it, so the fetch is what is seen).
        // The row's own copy is first written out and then cleared, so that nothing else than that fetch can put it back.
        final Uri uri = Uri.parse("http://203.0.113.10:8081/jzyh/upload/seed_sign2.png");
        // This builds the same encoded cache key Fresco uses for this address, so the disk cache
        // can be queried directly.
        final CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        final FileCache disk = Fresco.getImagePipelineFactory().getMainFileCache();
        // The list row loads the photo first; waiting for it and then clearing the caches means a
        // later cache hit can only come from the photo screen.
        waitFor(() -> disk.hasKeySync(key));
        Fresco.getImagePipeline().clearCaches();
        waitFor(() -> !disk.hasKeySync(key));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview).performClick();
        Activity photo = follow(a);
        assertTrue(photo instanceof ShowPhotoActivity);
        // The extra holds the full address, made of the server's base address and the stored
        // relative path.
        assertEquals(uri.toString(), photo.getIntent().getStringExtra("imageAddress"));
        waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(uri));
    }

    private PieData pie(int uid) {
        loginAs(uid);
        final Activity a = Robolectric.buildActivity(MySignInLocationHistory.class).setup().get();
        final TextView most = (TextView) a.findViewById(R.id.tv_always_sign_in);
        // The headline shows the loading text until the data arrives, so the wait ends once it has
        // changed.
        waitFor(() -> !most.getText().toString().equals(a.getString(R.string.loading)));
        View chart = a.findViewById(R.id.pc_percent);
        // The chart keeps its data in a private field, which is null when the screen set none.
        PieData data = ReflectionHelpers.getField(chart, "data");
        // The most frequent place is written out; with no data the pie is hidden.
        assertEquals(data == null ? "你还没有签到记录！" : data.xVals.get(0), most.getText().toString());
        assertEquals(data == null ? View.INVISIBLE : View.VISIBLE, chart.getVisibility());
        return data;
    }

    private static String slices(PieData d) {
        List<String> s = new ArrayList<>();
        // Each entry's value is truncated to int; for example, a place with 5 sign-ins gives
        // "A路=5".
        for (Entry e : d.dataSet.entries) s.add(d.xVals.get(e.xIndex) + "=" + (int) e.val);
        return s.toString();
    }

    @Test
    public void signInPlacesTopFourAndOthers() {
        // places and times are parallel: place i gets times[i] sign-ins on its own day, one minute
        // apart.
        String[] places = {"F路", "A路", "E路", "B路", "C路", "D路"};
        int[] times = {1, 5, 1, 4, 3, 2};
        for (int i = 0; i < places.length; i++) {
            for (int n = 0; n < times[i]; n++) server.addSign(3, at(2024, 1, 1 + i, 9, n), places[i], "upload/seed_sign1.png");
        }
        // The four largest places are kept in count order, and the two single-sign-in places are
        // summed into "其他" as 2; the first place added comes last, so the slices are sorted by
        // count, not by insertion order.
        assertEquals("[A路=5, B路=4, C路=3, D路=2, 其他=2]", slices(pie(3)));
    }

    @Test
    public void signInPlacesFewPlacesAndNone() {
        // User 1's seeded places are too few to need the "其他" slice, so three entries remain, the
        // most frequent first.
        assertTrue(slices(pie(1)).startsWith("[浙江省杭州市上城区东坡路1号=3, "));
        assertEquals(3, pie(1).dataSet.entries.size());
        // User 3 has no sign-ins, so pie finds no data and a hidden chart.
        assertEquals(null, pie(3));
    }

    @Test
    public void myLeaveRowsStatesAndRefresh() {
        loginAs(1);
        ActivityController<MyLeaveActivity> c = Robolectric.buildActivity(MyLeaveActivity.class).setup();
        final RecyclerView list = list(c.get());
        waitFor(() -> list.getChildCount() == 3);
        // The first seeded leave is dated three days back, and the row shows its day of month and
        // its year and month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -3);
        assertEquals(day.get(Calendar.DATE) + "|" + String.format("%tY-%<tm", day) + "|身体不适就医|", row(list, 0));

        // Rows 0, 1, 2 are the seeded states 0, 2, 1: reason, state, images and tip of each.
        String[] reasons = {"身体不适就医", "外出探亲", "家中有事"}, states = {"待处理", "已拒绝", "已批准"};
        // Each row's pair of images follows its state; the refused and the approved rows use the
        // same pair.
        int[][] images = {{R.drawable.leave_1_bule, R.drawable.leave_2_white},
                {R.drawable.leave_1_white, R.drawable.leave_2_blue}, {R.drawable.leave_1_white, R.drawable.leave_2_blue}};
        for (int i = 0; i < 3; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cardview).performClick();
            Activity info = follow(c.get());
            assertTrue(info instanceof MyLeaveInfoActivity);
            assertEquals(reasons[i], ((TextView) info.findViewById(R.id.tv_content)).getText().toString());
            assertEquals(states[i], ((TextView) info.findViewById(R.id.tv_state)).getText().toString());
            assertEquals(images[i][0], shadowOf(((ImageView) info.findViewById(R.id.iv_first)).getDrawable()).getCreatedFromResId());
            assertEquals(images[i][1], shadowOf(((ImageView) info.findViewById(R.id.iv_second)).getDrawable()).getCreatedFromResId());
            // Only the approved leave, row 2, shows the tip.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, info.findViewById(R.id.tv_tip).getVisibility());
        }

        // Back on the list it reloads; a reason over 17 characters is cut to 16 and "...".
        server.addLeave(1, at(2024, 6, 1, 8, 0), 0, "一二三四五六七八九十一二三四五六七八");
        server.addLeave(1, at(2024, 6, 2, 8, 0), 0, "一二三四五六七八九十一二三四五六七");
        // The full stop and restart cycle makes the screen load again; the wait also needs the
        // layout finished so that row() finds the view holders.
        c.pause().stop().restart().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 5 && !list.isLayoutRequested());
        // The 17-character reason is shown whole, and the 18-character one is cut to its first 16
        // characters plus "..."; the one added later is newest and comes first.
        assertEquals("2|2024-06|一二三四五六七八九十一二三四五六七|", row(list, 0));
        assertEquals("1|2024-06|一二三四五六七八九十一二三四五六...|", row(list, 1));

        // Pulling down reloads too.
        server.addLeave(1, at(2024, 6, 3, 8, 0), 1, "复查");
        // The refresh listener is private, so it is read by reflection and called as a pull would.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(((UltimateRecyclerView) c.get().findViewById(R.id.recylerview)).mSwipeRefreshLayout, "mListener");
        pull.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 6 && !list.isLayoutRequested());
        assertEquals("3|2024-06|复查|", row(list, 0));
    }

    @Test
    public void failedLoadsToast() {
        loginAs(1);
        // With the server stopped, every load fails and each screen should show the network toast.
        server.stop();
        String msg = RuntimeEnvironment.getApplication().getString(R.string.check_network_setting);
        Robolectric.buildActivity(MyLeaveActivity.class).setup();
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts keeps the second wait from passing on the first screen's toast.
        ShadowToast.reset();
        Robolectric.buildActivity(MySignInActivity.class).setup();
        waitFor(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
    }
}
