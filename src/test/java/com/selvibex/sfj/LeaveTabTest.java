/*
 * Robolectric tests of the leave tab. They open MainActivity, select tab 2 and submit emergency
 * leave through its dialog, then check the server's leave record, the tip dialog and the mark on
 * today's cell in the sign-in tab's month grid. Refused and failed submissions keep the dialog
 * ready for a retry. start sets the shared activity field that every other helper reads.
 */
package com.selvibex.sfj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.JzyhServer;

/** J6: 紧急请假 and 非紧急请假 from the 请假 tab. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTabTest extends TestSupport {
    MainActivity activity;

    Fragment tab(int i) {
        // FragmentPagerAdapter tags its fragments with the pager id and position; position 1 is
        // the sign-in tab and 2 the leave tab.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainLayout + ":" + i);
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is selected only after its fragment exists.
        waitFor(() -> tab(2) != null);
        ((TabLayout) activity.findViewById(R.id.mainTabLayout)).getTabAt(2).select();
    }

    /** 紧急请假 with a reason, then 提交: the dialog closes. */
    AlertDialog askLeave(String reason) {
        tab(2).getView().findViewById(R.id.rb_emergency).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_content)).setText(reason);
        dialog.findViewById(R.id.bt_confirm).performClick();
        return dialog;
    }

    /** The mark on today's cell of the 签到 tab's month. */
    int todayMark() {
        RecyclerView grid = (RecyclerView) tab(1).getView().findViewById(R.id.recyclerview);
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Adapter position of today: day 1 sits at 7 when the month starts on Sunday (weekday 1).
        // For a Wednesday start (4) and today the 10th it is 6+3+10=19. If that holder is not laid
        // out, 0 is returned.
        RecyclerView.ViewHolder h = grid.findViewHolderForAdapterPosition(6 + c.get(Calendar.DAY_OF_WEEK) - 1 + today);
        Drawable d = h == null ? null : ((ImageView) h.itemView.findViewById(R.id.iv_signin_everyday)).getDrawable();
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    String tip() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_content)).getText().toString();
    }

    @Test
    public void emergencyLeaveMarksTodayAndTips() {
        loginAs(2);
        start();
        // The grid is ready once all 49 cells (7 by 7) are laid out.
        waitFor(() -> tab(1).getView() != null && ((RecyclerView) tab(1).getView().findViewById(R.id.recyclerview)).getChildCount() == 49);
        assertEquals(0, todayMark());

        AlertDialog empty = askLeave("  ");
        assertEquals("请输入请假事由!", ShadowToast.getTextOfLatestToast());
        // A blank reason is rejected and the dialog stays open, so it is dismissed by hand.
        assertTrue(empty.isShowing());
        empty.dismiss();
        AlertDialog dialog = askLeave("家中老人住院");
        assertFalse(dialog.isShowing());
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        // The server starts with three leaves, so the new one is at index 3, with status 0.
        JzyhServer.Leave l = server.leaves.get(3);
        assertEquals(2, l.uid);
        assertEquals("家中老人住院", l.reason);
        assertEquals(0, l.status);
        assertEquals(activity.getString(R.string.emergency_leave_tip), tip());
        // After a successful request, today's cell gets the leave-today mark.
        waitFor(() -> todayMark() == R.drawable.ic_askoff_today);

        tab(2).getView().findViewById(R.id.rb_emergency).performClick();
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        cancel.findViewById(R.id.bt_canlce).performClick();
        assertFalse(cancel.isShowing());
        tab(2).getView().findViewById(R.id.rb_not_emergency).performClick();
        assertEquals(activity.getString(R.string.not_emergency_leave_tip), tip());
    }

    @Test
    public void refusedOrFailedLeaveAsksToRetry() {
        loginAs(2);
        start();
        // An unknown user id makes the server refuse the request; the confirm button is enabled
        // again for a retry.
        TApplication.sUserBean.setId(99);
        AlertDialog unknown = askLeave("外出");
        waitFor(() -> "提交请假失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknown.findViewById(R.id.bt_confirm).isEnabled());

        ShadowToast.reset();
        TApplication.sUserBean.setId(2);
        System.setProperty("http.proxyPort", "1");
        AlertDialog failed = askLeave("外出");
        // With this property set the request fails. The confirm button is disabled while sending
        // and enabled again with the same toast.
        assertFalse(failed.findViewById(R.id.bt_confirm).isEnabled());
        waitFor(() -> "提交请假失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(failed.findViewById(R.id.bt_confirm).isEnabled());
        // Neither attempt added a leave.
        assertEquals(3, server.leaves.size());
    }
}
