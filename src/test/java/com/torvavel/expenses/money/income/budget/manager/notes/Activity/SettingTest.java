/*
 * Robolectric tests of the settings screen, each building a fresh SettingActivity through open()
 * and then driving its views by click. The currency test goes through a dialog and its popup menu,
 * checks what lands in SharedPrefs under "currnecysymbol", and checks how a newly built home
 * screen formats the balance with it. The notification test flips the stored "notification" value
 * between "on" and "off". The database test checks that the database screen starts only after both
 * contacts permissions are granted.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J14 settings: currency, notifications switch, database screen behind contacts permissions. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Runs the activity through its setup lifecycle, so its views and click listeners exist before
     * any test clicks them.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void currencyPickedIsStoredAndShownOnHome() {
        SettingActivity s = open();
        s.findViewById(R.id.add_manage_currency).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView preview = dialog.findViewById(R.id.txt_currency_format);
        // Before any pick the preview shows the rupee symbol, two spaces and the sample amount
        // 1000.
        assertEquals("₹  1000", preview.getText().toString());
        preview.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        String[] offered = new String[menu.size()];
        // Collects each item's title in menu order so the offered currencies compare as one
        // string.
        for (int i = 0; i < offered.length; i++) offered[i] = menu.getItem(i).getTitle().toString();
        assertEquals("[INR, USD, EUR, GBP]", Arrays.toString(offered));
        // Index 3 is GBP in the list just checked; calling the listener directly acts as a tap on
        // that item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(3));
        // The pound preview has a leading space and a single space, so the spacing changes with
        // the chosen symbol.
        assertEquals(" £1000", preview.getText().toString());
        dialog.findViewById(R.id.txt_currency_ok).performClick();
        // The symbol is stored only when OK is pressed, and the stored value keeps the leading
        // space.
        assertEquals(" £", SharedPrefs.getString(s, "currnecysymbol"));

        HomeScreenactivity home = Robolectric.buildActivity(HomeScreenactivity.class).setup().get();
        // The home screen reads the stored symbol when it is built, so a zero balance shows with
        // the pound prefix.
        assertEquals(" £0.0", ((TextView) home.findViewById(R.id.txt_current_balance)).getText().toString());
        open().findViewById(R.id.add_manage_currency).performClick();
        // Confirming on a newly opened screen without a pick must not reset the symbol to the
        // rupee shown first.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_currency_ok).performClick(); // no pick
        assertEquals(" £", SharedPrefs.getString(s, "currnecysymbol"));
    }

    @Test
    public void notificationSwitchFlipsStoredPreference() {
        SettingActivity s = open();
        // A fresh preference store already holds "on" once the screen is set up.
        assertEquals("on", SharedPrefs.getString(s, "notification"));
        s.findViewById(R.id.notification).performClick();
        assertEquals("off", SharedPrefs.getString(s, "notification"));
        // Reading through a newly built screen shows the value lives in preferences, not in the
        // activity.
        assertEquals("off", SharedPrefs.getString(open(), "notification")); // kept when the screen reopens
        s.findViewById(R.id.notification).performClick();
        assertEquals("on", SharedPrefs.getString(s, "notification"));
    }

    @Test
    public void databaseScreenOpensOnlyWithContactsPermissions() {
        SettingActivity s = open();
        s.findViewById(R.id.database).performClick();
        // Without the permissions, the click asks for WRITE_CONTACTS then READ_CONTACTS, in that
        // order.
        ShadowActivity.PermissionsRequest request = shadowOf(s).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS},
                request.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(s).getNextStartedActivity().getAction());
        // Reading the next started activity removes it from the queue, so null here means only the
        // permission request was started.
        assertNull(shadowOf(s).getNextStartedActivity()); // no database screen

        // Granting at the application level makes the next click pass the permission check and
        // start SaveDataBaseActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS);
        s.findViewById(R.id.database).performClick();
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(SaveDataBaseActivity.class.getName(), next.getComponent().getClassName());
    }
}
