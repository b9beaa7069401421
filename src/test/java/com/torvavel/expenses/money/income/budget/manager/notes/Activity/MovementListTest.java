/*
 * Robolectric tests of the movement list. They cover sorting; the type, year, month and category
 * filters with their running total; the bottom sheet's edit, copy and delete round trips through
 * the add screen; and the CSV export offered through a content provider. seed puts three rows into
 * the database before each test, two in one March and one in a later January. The helpers read
 * what the RecyclerView has laid out, drive its popup menus and feed an add screen's result back
 * to the list.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.opencsv.CSVReader;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** J6 movement list and J7 CSV export and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for every row
public class MovementListTest {

    private DatabaseHelper db;

    /**
     * Date and time get the same epoch millis built from the given hour, which the CSV test reads
     * back as the time column, such as hour 13 as "01:00 PM".
     */
    static Income row(int y, int m, int d, int h, double amount, String cat, String desc, int status) {
        Calendar c = Calendar.getInstance();
        c.set(y, m, d, h, 0, 0);
        Income in = new Income();
        in.setIndate(c.getTimeInMillis());
        in.setIntime(c.getTimeInMillis());
        in.setIncome(amount);
        in.setIncategory(cat);
        in.setIndescription(desc);
        in.setIncatimage(R.drawable.money_4);
        in.setStatus(status);
        return in;
    }

    @Before
    public void seed() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // A 500 Salary income and a 200 Food expense in one March, and a 300 Sales income the next
        // January; Calendar months start at 0.
        db.addincomeandexpesnedata(row(2019, Calendar.MARCH, 5, 10, 500, "Salary", "pay", 1));
        db.addincomeandexpesnedata(row(2019, Calendar.MARCH, 20, 13, 200, "Food", "lunch", 0));
        db.addincomeandexpesnedata(row(2020, Calendar.JANUARY, 10, 9, 300, "Sales", "sold", 1));
    }

    private static List<View> rows(Activity a) {
        // Idles the main looper for 50 ms so work posted with a short delay runs before the
        // children are read. Only laid-out children count, and a hidden list yields no rows.
        idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        RecyclerView rv = a.findViewById(R.id.rvc_displaydata);
        List<View> rows = new ArrayList<>();
        if (rv.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    private static String shown(Activity a) {
        StringBuilder s = new StringBuilder();
        for (View r : rows(a)) s.append(((TextView) r.findViewById(R.id.txt_desc)).getText()).append(' ');
        // Descriptions in list order, then the total text, for example "pay sold ₹ 800.0".
        return s + ((TextView) a.findViewById(R.id.txt_total)).getText().toString();
    }

    private static void pick(Activity a, int viewId, String title) {
        a.findViewById(viewId).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                // Calls the popup's click listener directly rather than clicking a view; an
                // unknown title fails the test.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError(title + " not offered");
    }

    @Test
    public void listsSortsFiltersAndTotals() {
        // Adds a Sales income category and a Food expense category, the names the category filter
        // picks below.
        for (String name : new String[]{"Sales", "Food"}) {
            Incomecatecat cat = new Incomecatecat();
            cat.setIncatname(name);
            cat.setStatus(name.equals("Sales") ? 1 : 0);
            db.addincomeexpensecategory(cat);
        }
        MovementListActivity a = Robolectric.buildActivity(MovementListActivity.class).setup().get();
        // Newest first by default, and with no saved currency symbol the total uses "₹ ": 500 +
        // 300 - 200 = 600.
        assertEquals("sold lunch pay ₹ 600.0", shown(a));
        a.findViewById(R.id.img_date_asc).performClick();
        assertEquals("pay lunch sold ₹ 600.0", shown(a));
        a.findViewById(R.id.image_date_desc).performClick();
        assertEquals("sold lunch pay ₹ 600.0", shown(a));
        a.findViewById(R.id.img_date_asc).performClick();
        assertEquals("pay lunch sold ₹ 600.0", shown(a));
        a.findViewById(R.id.image_all_expensedata).performClick(); // incomes only
        // Only incomes remain, so the total is 500 + 300 = 800.
        assertEquals("pay sold ₹ 800.0", shown(a));
        pick(a, R.id.con_year, "2020");
        assertEquals("sold ₹ 300.0", shown(a));
        // Year back to all so the month pick alone decides; March holds only pay among incomes.
        pick(a, R.id.con_year, "ALL");
        pick(a, R.id.con_month_select, "March");
        assertEquals("pay ₹ 500.0", shown(a));
        pick(a, R.id.con_month_select, "All");
        pick(a, R.id.con_category, "Sales");
        assertEquals("sold ₹ 300.0", shown(a));
        a.findViewById(R.id.image_all_icomedata).performClick(); // expenses only: no "Sales" there
        // Expenses with category Sales match nothing: empty list, zero total and the no-item view.
        assertEquals("₹ 0.0", shown(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.con_noitem).getVisibility());
        pick(a, R.id.con_category, "Food");
        // Expenses count negative in the total, so lunch alone gives -200.
        assertEquals("lunch ₹ -200.0", shown(a));
        pick(a, R.id.con_month_select, "January");
        // The Food filter stays set when the month changes, and January has no expense.
        assertEquals("₹ 0.0", shown(a));
    }

    /**
     * Taps a row, opens an option of its bottom sheet and returns the intent that option started,
     * or null when it starts none.
     */
    private Intent openSheet(MovementListActivity a, int index, int option) {
        rows(a).get(index).findViewById(R.id.con_data).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(option).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Runs the add screen with the given intent and saves a new amount. It then delivers the
     * result to the list under the request that started it, as the app would on return.
     */
    private void saveOn(MovementListActivity a, Intent toAdd, String amount) {
        AddIncomeActivity add = Robolectric.buildActivity(AddIncomeActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.edit_income)).setText(amount);
        add.findViewById(R.id.txt_save).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(a).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
    }

    @Test
    public void bottomSheetEditsCopiesAndDeletes() {
        MovementListActivity a = Robolectric.buildActivity(MovementListActivity.class).setup().get();
        // Read before any edit. The first income this query returns is pay, which the amount check
        // further down relies on too.
        int payId = db.getAllInExcomedata(1, 0).get(0).getId();
        pick(a, R.id.con_month_select, "March");
        a.findViewById(R.id.image_all_expensedata).performClick(); // incomes only

        Intent edit = openSheet(a, 0, R.id.txt_edit); // "pay"
        assertEquals(AddIncomeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("editorcopy"));
        assertEquals("movement", edit.getStringExtra("frommovement"));
        assertEquals("Income", edit.getStringExtra("incomeexpense"));
        assertEquals(payId, edit.getIntExtra("id", -1));
        // Saves the pay row with 450 in place of 500.
        saveOn(a, edit, "450");
        assertEquals("pay ₹ 450.0", shown(a)); // still March's incomes, their icon kept
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_only_income_data).getVisibility());
        a.findViewById(R.id.image_only_income_data).performClick(); // all types
        // Still three rows, so editing replaced the row rather than adding one.
        assertEquals(3, db.getAllInExcomedata(-1, 0).size());
        assertEquals(450.0, db.getAllInExcomedata(1, 0).get(0).getIncome(), 0);

        SharedPrefs.save(a, "incomesave", "true");
        Intent copy = openSheet(a, 0, R.id.txt_copy); // "lunch", an expense
        assertEquals("copy", copy.getStringExtra("editorcopy"));
        assertEquals("expense", copy.getStringExtra("incomeexpense"));
        saveOn(a, copy, "50");
        // A copy of lunch for 50 is a new expense: 450 - 200 - 50 = 200.
        assertEquals("lunch lunch pay ₹ 200.0", shown(a));

        openSheet(a, 2, R.id.txt_delete); // "pay"
        // Deleting pay leaves -200 - 50 = -250, and four rows less one gives three again.
        assertEquals("lunch lunch ₹ -250.0", shown(a)); // still March
        assertEquals(3, db.getAllInExcomedata(-1, 0).size());
    }

    @Test
    public void shareWritesCsvAndOffersItThroughFileProvider() throws Exception {
        MovementListActivity a = Robolectric.buildActivity(MovementListActivity.class).setup().get();
        a.findViewById(R.id.img_share).performClick();
        // The share button starts a chooser around a SEND intent whose stream is a content uri
        // under the package's provider authority.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(a.getPackageName() + ".provider", uri.getAuthority());

        // The CSV sits on external storage: a header, then one line per seeded row in date order,
        // with expenses written positive and typed Expense.
        File file = new File(Environment.getExternalStorageDirectory(), "MyFirstApp/mylog.csv");
        List<String[]> lines = new CSVReader(new FileReader(file)).readAll();
        assertArrayEquals(new String[]{"Date", "Time", "Income", "Category", "Description", "Type"}, lines.get(0));
        assertArrayEquals(new String[]{"March 05,2019", "10:00 AM", "500.0", "Salary", "pay", "Income"}, lines.get(1));
        assertArrayEquals(new String[]{"March 20,2019", "01:00 PM", "200.0", "Food", "lunch", "Expense"}, lines.get(2));
        assertArrayEquals(new String[]{"January 10,2020", "09:00 AM", "300.0", "Sales", "sold", "Income"}, lines.get(3));
        assertEquals(4, lines.size());
        // the content uri resolves through the app's provider to the same file
        List<String[]> viaProvider = new CSVReader(new InputStreamReader(
                a.getContentResolver().openInputStream(uri))).readAll();
        // Compares the last row as text, read once from the file and once through the provider.
        assertEquals(Arrays.toString(lines.get(3)), Arrays.toString(viaProvider.get(3)));
    }
}
