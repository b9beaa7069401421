/*
 * Robolectric tests of the launch path, where SplashActivity waits on the main looper and then
 * goes through SplashHomeActivity or straight to HomeScreenactivity, depending on the
 * "is_ads_removed" preference. follow() takes the intent an activity last started, checks its
 * target class and builds that activity from the same intent. Each hop therefore passes on
 * whatever extras the previous screen set.
 */
package com.torvavel.expenses.money.income.budget.manager.notes;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Activity.HomeScreenactivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Appstart.SplashActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Appstart.SplashHomeActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** J1: the app starts from its launcher to the home screen, and prints what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Takes the next queued started intent off the queue, so a second call on the same activity
     * sees the following one.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void launcherOpensHomeThroughSplashHomeWhileUnpaid() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by three seconds lets the splash screen's delayed step run,
        // and that step starts the next activity.
        idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(SharedPrefs.getBoolean(splash, "is_ads_removed"));
        SplashHomeActivity splashHome = follow(splash, SplashHomeActivity.class);
        // SplashHomeActivity keeps a static reference to its running instance, and it must be the
        // instance just built.
        assertEquals(splashHome, SplashHomeActivity.activity);
        HomeScreenactivity home = follow(splashHome, HomeScreenactivity.class);
        // On an empty database all four figures are zero, shown with the rupee symbol and one
        // space.
        for (int id : new int[]{R.id.txt_current_balance, R.id.txt_income, R.id.txt_expense, R.id.txt_pre_balance}) {
            TextView text = home.findViewById(id);
            // Prints each view's resource name beside its text so the run shows what the home
            // screen displays.
            System.out.println(home.getResources().getResourceEntryName(id) + ": " + text.getText());
            assertEquals("₹ 0.0", text.getText().toString());
        }
    }

    @Test
    public void launcherOpensHomeDirectlyWhenAdsRemoved() {
        // Saved on the application before the splash is built, so the splash reads it during
        // setup.
        SharedPrefs.savePref(RuntimeEnvironment.getApplication(), "is_ads_removed", true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // On this path one second of looper time is enough to start the home screen.
        idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        follow(splash, HomeScreenactivity.class);
        assertTrue(splash.isFinishing()); // back from home does not come back to it
        // Pausing and resuming runs the resume step again, and the check below expects no second
        // start from it.
        controller.pause().resume(); // a later resume opens nothing a second time
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
