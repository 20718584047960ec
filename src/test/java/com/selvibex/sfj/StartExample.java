/*
 * Runs the app from the launcher in Robolectric, following each started activity in turn and
 * printing its class, latest toast and visible text. With tel and pwd set, it fills in and submits
 * the login screen once.
 */
package com.selvibex.sfj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvibex.sfj.activity.AccountInfoLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the host's part and no more. Runs the launcher as a phone would against the server stand-in
 * and prints each screen that shows; with -Dtel and -Dpwd it logs in through the login screen.
 * Run by the README's start command; it asserts nothing and is not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends TestSupport {

    @Test
    public void start() throws Exception {
        // Both must be given for the login step; tel is cleared after one try, so a failed login
        // does not loop.
        String tel = System.getProperty("tel"), pwd = System.getProperty("pwd");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (true) {
            // Each screen gets about three seconds of main-looper idling, polled every 50 ms, so
            // network replies can land before it is printed.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                waitFor(() -> true);
                Thread.sleep(50);
            }
            print(activity);
            if (activity instanceof AccountInfoLoginActivity && tel != null && pwd != null) {
                ((TextView) activity.findViewById(R.id.username)).setText(tel);
                TextView password = (TextView) activity.findViewById(R.id.mima);
                password.setText(pwd);
                shadowOf(activity).setCurrentFocus(password);
                System.out.println("-- logging in as " + tel);
                activity.findViewById(R.id.login).performClick();
                tel = null;
                // Loops back to reprint the same login screen after the next wait, showing the
                // attempt's result.
                continue;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An implicit Intent has no component to build, so the walk ends there, as it does
            // when nothing was started.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Resetting after printing shows each toast only once.
            ShadowToast.reset();
        }
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels and contents are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
