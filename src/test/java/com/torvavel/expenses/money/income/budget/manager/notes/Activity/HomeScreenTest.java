/*
 * Robolectric tests of the home screen: its figures and menu navigation, the remove-ads purchase
 * flow against a fake billing service, and the exit, rate and share actions that depend on whether
 * ads were removed. Each test builds a fresh activity through home() and inspects what it starts
 * through the shadow's queue of started intents. The billing test first binds a proxy store so the
 * activity connects to it. Rows and preferences are written before the activity is built, because
 * the screen shows them right after setup.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.hsalf.smilerating.SmileRating;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** J2 home screen, J21 remove ads, J22 exit / rate / share. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs create, start and resume through setup; each call gives a new activity over the same
     * database and preferences.
     */
    private HomeScreenactivity home() {
        return Robolectric.buildActivity(HomeScreenactivity.class).setup().get();
    }

    private static List<String> names(List<Incomecatecat> cats) {
        List<String> names = new ArrayList<>();
        for (Incomecatecat c : cats) names.add(c.getIncatname());
        return names;
    }

    /**
     * A row with no date, enough for the home totals. Status 1 counts as income and 0 as expense,
     * as the 500 and 150 figures below show.
     */
    private static Income row(double amount, int status) {
        Income income = new Income();
        income.setIncome(amount);
        income.setIncategory("c");
        income.setIndescription("d");
        income.setStatus(status);
        return income;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each check sees only the screen its
     * own click started.
     */
    private void assertOpened(HomeScreenactivity home, int menu, Class<?> screen) {
        home.findViewById(menu).performClick();
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertStorePage(HomeScreenactivity home) {
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
    }

    @Test
    public void seedsCategoriesOnceShowsFiguresWithCurrencyAndOpensMenuScreens() {
        DatabaseHelper db = new DatabaseHelper(app);
        // One income of 500 and one expense of 150 make a current balance of 500 - 150 = 350. The
        // saved previous balance of 20 is shown on its own and not added in.
        db.addincomeandexpesnedata(row(500, 1));
        db.addincomeandexpesnedata(row(150, 0));
        SharedPrefs.save(app, "currnecysymbol", "$ ");
        SharedPrefs.save(app, "previousbal", "20.0");
        // The screen is opened twice, yet each category appears once, so a second start must not
        // seed duplicates.
        home();
        HomeScreenactivity home = home();
        assertEquals(Arrays.asList("Salary", "Loan", "Sales"), names(db.getAllInExcomeCategory(1)));
        assertEquals(Arrays.asList("Food", "Travelling", "Service", "Other"), names(db.getAllInExcomeCategory(0)));
        int[] ids = {R.id.txt_current_balance, R.id.txt_income, R.id.txt_expense, R.id.txt_pre_balance};
        String[] shown = {"$ 350.0", "$ 500.0", "$ 150.0", "$ 20.0"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) home.findViewById(ids[i])).getText().toString());
        }
        assertOpened(home, R.id.img_income_menu, AddIncomeActivity.class);
        assertOpened(home, R.id.img_exoense_menu, AddIncomeActivity.class);
        assertOpened(home, R.id.img_movement_list_menu, MovementListActivity.class);
        assertOpened(home, R.id.img_report_menu, ReportActivity.class);
        assertOpened(home, R.id.img_frequent_record, FrequentRecordActivity.class);
        assertOpened(home, R.id.img_setting_menu, SettingActivity.class);
    }

    /** A store that answers every request with BILLING_UNAVAILABLE (3) and records the buy requests. */
    private List<Object[]> bindUnavailableStore() {
        final List<Object[]> buys = new ArrayList<>();
        Binder binder = new Binder();
        IInAppBillingService store = (IInAppBillingService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
                    // Every int method answers 3, every Bundle method a Bundle whose RESPONSE_CODE
                    // is 3, asBinder the binder below, and anything else null; only getBuyIntent
                    // calls have their arguments kept.
                    if (method.getName().equals("getBuyIntent")) buys.add(args);
                    if (method.getReturnType() == int.class) return 3;
                    if (method.getReturnType() != Bundle.class) return method.getName().equals("asBinder") ? binder : null;
                    Bundle answer = new Bundle();
                    answer.putInt("RESPONSE_CODE", 3);
                    return answer;
                });
        // Attaching the proxy under the interface name makes a local lookup on the binder return
        // the proxy itself, so no parcel marshalling is involved.
        binder.attachInterface(store, IInAppBillingService.class.getName());
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Robolectric hands this binder to any bindService call made with an intent of this action
        // and package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), binder);
        return buys;
    }

    @Test
    public void removeAdsConfirmsThenAsksTheStoreAndAdsStayWhileUnpaid() {
        List<Object[]> buys = bindUnavailableStore();
        HomeScreenactivity home = home();
        // Lets the service-connection callback run, so the store is connected before the tap.
        idleMainLooper();
        ImageView removeAds = home.findViewById(R.id.img_remove_adds);
        assertEquals(R.drawable.ic_remove_ads, shadowOf(removeAds.getDrawable()).getCreatedFromResId());
        removeAds.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.remove_ad_msg), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the confirm tap posted before the buy requests are counted.
        idleMainLooper();
        assertEquals(1, buys.size());
        // In getBuyIntent's parameter order, index 2 is the product id and index 3 the item type.
        assertEquals(home.getString(R.string.ads_product_key), buys.get(0)[2]);
        assertEquals("inapp", buys.get(0)[3]);
        // With response code 3 the purchase does not go through, so the flag stays false and the
        // more-apps icon and remove-ads picture stay as they were.
        assertFalse(SharedPrefs.getBoolean(home, "is_ads_removed"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_more_app).getVisibility());
        assertEquals(R.drawable.ic_remove_ads, shadowOf(removeAds.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutAdsShowsRateIconAndBackOpensExitDialogThatRatesAndOpensDeveloperPage() {
        // Saved before the screen starts, so it opens in its ads-removed look: rate icon, hidden
        // more-apps icon, no more-apps background.
        SharedPrefs.savePref(app, "is_ads_removed", true);
        HomeScreenactivity home = home();
        ImageView rateIcon = home.findViewById(R.id.img_remove_adds);
        assertEquals(R.drawable.ic_rate_app, shadowOf(rateIcon.getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.img_more_app).getVisibility());
        assertNull(home.findViewById(R.id.iv_more_app).getBackground());
        rateIcon.performClick();
        assertStorePage(home);

        // With ads removed, back shows the exit dialog and leaves the activity running.
        home.findViewById(R.id.img_back).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(home.isFinishing());
        SmileRating rating = exit.findViewById(R.id.smile_rating);
        // An OKAY rating only thanks by toast and starts nothing, while GOOD opens the store page.
        rating.setSelectedSmile(SmileRating.OKAY);
        assertEquals("Thanks for review", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        rating.setSelectedSmile(SmileRating.GOOD);
        assertStorePage(home);
        // The yes button opens the first entry of EXIT_URLs.
        exit.findViewById(R.id.btn_yes).performClick();
        Intent developer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals(HomeScreenactivity.EXIT_URLs[0], developer.getDataString());
    }

    @Test
    public void withAdsShareOffersStoreLinkAndBackCloses() {
        // No ads flag is saved here, and Robolectric resets preferences between tests, so the
        // screen runs with ads.
        HomeScreenactivity home = home();
        home.findViewById(R.id.img_share_app).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // With ads, back finishes the activity at once instead of showing the exit dialog.
        home.findViewById(R.id.img_back).performClick();
        assertTrue(home.isFinishing());
    }
}
