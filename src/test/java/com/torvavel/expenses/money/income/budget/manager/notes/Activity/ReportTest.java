/*
 * Robolectric tests of the report screen: its default selections, the type, month and year popups,
 * the by-day and by-period date pickers, and the weekly, biweekly, monthly and annual groupings
 * with the summary line under them. The static helpers are shared with GraphTest. row writes a
 * record straight through the database, choose and pickDate drive popups and date dialogs, and
 * rows binds every adapter position so groupings can be compared as strings. Rows are placed
 * relative to the current month, so expected texts are built from Y, M and OTHER.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J10: the report screen, its pickers, its groupings and its summary line. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Default-locale month names, indexed like Calendar months with 0 for January.
     */
    static final String[] MONTHS = new DateFormatSymbols().getMonths();
    static final Calendar NOW = Calendar.getInstance();
    /**
     * Taken once when the class loads. OTHER is six months from M within the same year, for
     * example M = 9 gives 3, so it never equals M.
     */
    static final int Y = NOW.get(Calendar.YEAR), M = NOW.get(Calendar.MONTH), OTHER = (M + 6) % 12;

    /** Saves a row the way the add screen does: date and time as epoch millis, status 1 income, 0 expense. */
    static void row(int year, int month, int day, double amount, int status) {
        // Noon keeps the stored time well inside the chosen day.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, 12, 0, 0);
        Income income = new Income();
        income.setIndate(c.getTimeInMillis());
        income.setIntime(c.getTimeInMillis());
        income.setIncome(amount);
        income.setIncategory(status == 1 ? "Salary" : "Food");
        income.setIndescription("row");
        income.setIncatimage(R.drawable.money_4);
        income.setStatus(status);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).addincomeandexpesnedata(income);
    }

    /** Opens the popup behind a card and taps the item with this title; returns all titles. */
    static List<String> choose(Activity activity, int card, String title) {
        // Collects every title so a missing one fails with the full list, and returns them for
        // checks on what the popup offers.
        activity.findViewById(card).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        List<String> titles = new ArrayList<>();
        MenuItem hit = null;
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
            if (title.equals(titles.get(i))) hit = menu.getItem(i);
        }
        if (hit == null) fail(title + " not in " + titles);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(hit);
        return titles;
    }

    static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Presses OK, then idles the main looper so the date listener's updates are done before
        // the caller reads the screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Binds each row of the report list with the app's adapter and joins the row's texts. */
    static List<String> rows(Activity activity, int... ids) {
        RecyclerView list = activity.findViewById(R.id.rvc_reportdata);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position binds rows the list has not laid out, so every group is
            // seen however short the screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder line = new StringBuilder();
            for (int id : ids) {
                line.append(line.length() > 0 ? "|" : "").append(((TextView) holder.itemView.findViewById(id)).getText());
            }
            out.add(line.toString());
        }
        return out;
    }

    /**
     * Builds the expected summary text; with doubles, sum(600, 200) gives "₹ 600.0(Income) - ₹
     * 200.0(Expense) = ₹ 400.0".
     */
    static String sum(double income, double expense) {
        return "₹ " + income + "(Income) - ₹ " + expense + "(Expense) = ₹ " + (income - expense);
    }

    @Test
    public void reportOpensFromHomeOnCurrentMonthAndFollowsFilterMonthAndYear() {
        // Three rows in the current month, 70 in OTHER, and 30 in OTHER of last year, so each
        // filter change moves the sum.
        row(Y, M, 2, 500, 1);
        row(Y, M, 9, 100, 1);
        row(Y, M, 16, 200, 0);
        row(Y, OTHER, 5, 70, 1);
        row(Y - 1, OTHER, 5, 30, 1);
        HomeScreenactivity home = Robolectric.buildActivity(HomeScreenactivity.class).setup().get();
        home.findViewById(R.id.img_report_menu).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // Opened from home's intent, the report starts as Daily on the current month and year,
        // with three rows and 600 - 200 = 400.
        assertEquals("Daily", text(report, R.id.txt_selected_daily));
        assertEquals(MONTHS[M], text(report, R.id.txt_selected_month));
        assertEquals(String.valueOf(Y), text(report, R.id.txt_selected_year));
        assertEquals(3, rows(report, R.id.txt_date).size());
        assertEquals("₹ 600.0(Income) - ₹ 200.0(Expense) = ₹ 400.0", text(report, R.id.txt_cal));

        choose(report, R.id.card_all_inex, "Income");
        assertEquals(sum(600, 0), text(report, R.id.txt_cal));
        choose(report, R.id.card_all_inex, "Expense");
        assertEquals(sum(0, 200), text(report, R.id.txt_cal));
        // Back to All so the month and year checks count both types.
        choose(report, R.id.card_all_inex, "All");

        choose(report, R.id.card_month, MONTHS[OTHER]);
        assertEquals(MONTHS[OTHER], text(report, R.id.txt_selected_month));
        assertEquals(sum(70, 0), text(report, R.id.txt_cal));
        // Exactly the two years with rows are offered, newest first. The month stays OTHER, so the
        // sum becomes last year's 30.
        List<String> years = choose(report, R.id.card_year, String.valueOf(Y - 1));
        assertEquals(Arrays.asList(String.valueOf(Y), String.valueOf(Y - 1)), years);
        assertEquals(sum(30, 0), text(report, R.id.txt_cal));
    }

    @Test
    public void byDayAndByPeriodShowThePickedDates() {
        row(Y, M, 2, 500, 1);
        row(Y, M, 9, 100, 1);
        row(Y, M, 16, 200, 0);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Date suffix of the displayed texts, "-MM-yyyy" with a 1-based month, so M = 2 gives
        // "-03-" and then the year.
        String mm = String.format("-%02d-%d", M + 1, Y);

        choose(report, R.id.card_daily, "By day");
        // The 9th alone holds the 100 income.
        pickDate(Y, M, 9);
        assertEquals("09" + mm, text(report, R.id.txt_timeperiod));
        assertEquals(sum(100, 0), text(report, R.id.txt_cal));

        choose(report, R.id.card_daily, "By period");
        choose(report, R.id.card_all_inex, "All"); // before any period is picked
        report.findViewById(R.id.con_timeperiod).performClick();
        Dialog period = ShadowDialog.getLatestDialog();
        // Picking the end before the start only raises a toast.
        period.findViewById(R.id.txt_to_display).performClick();
        assertEquals("Please Date First !! ", ShadowToast.getTextOfLatestToast());
        period.findViewById(R.id.txt_from_display).performClick();
        pickDate(Y, M, 2);
        period.findViewById(R.id.txt_to_display).performClick();
        pickDate(Y, M, 16);
        period.findViewById(R.id.txt_yes).performClick();
        // Both ends are inclusive: the 16th's 200 expense counts with the 2nd's 500 and the 9th's
        // 100.
        assertEquals("02" + mm + " to 16" + mm, text(report, R.id.txt_timeperiod));
        assertEquals(sum(600, 200), text(report, R.id.txt_cal));
        choose(report, R.id.card_all_inex, "Expense");
        assertEquals(sum(0, 200), text(report, R.id.txt_cal));
    }

    @Test
    public void weeklyBiweeklyMonthlyAndAnnualGroupRowsAndSumTheirRecords() {
        // The current month has incomes of 100, 50 and 10 on the 3rd, 10th and 25th, and expenses
        // of 30 and 20 on the 5th and 20th. OTHER adds 40 in and 15 out, and last year adds 1000
        // in.
        row(Y, M, 3, 100, 1);
        row(Y, M, 5, 30, 0);
        row(Y, M, 10, 50, 1);
        row(Y, M, 20, 20, 0);
        row(Y, M, 25, 10, 1);
        row(Y, OTHER, 5, 40, 1);
        row(Y, OTHER, 6, 15, 0);
        row(Y - 1, M, 5, 1000, 1);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        Calendar month = Calendar.getInstance();
        month.set(Y, M, 1);
        // my is ",Month Y", and last is the month's final day, 28 to 31, followed by it.
        String my = "," + MONTHS[M] + " " + Y, last = month.getActualMaximum(Calendar.DAY_OF_MONTH) + my;
        int[] cells = {R.id.txt_month, R.id.txt_inocme_dis, R.id.txt_exp_disply, R.id.txt_total};

        // Weeks start on the 1st, 8th, 15th and 22nd, the last one running to month end, listed
        // newest first. The summary covers the month: 160 in and 50 out.
        choose(report, R.id.card_daily, "Weekly");
        assertEquals(Arrays.asList(
                "22" + my + " - " + last + "|₹ 10.0|₹ 0.0|₹ 10.0",
                "15" + my + " - 21" + my + "|₹ 0.0|₹ 20.0|₹ -20.0",
                "8" + my + " - 14" + my + "|₹ 50.0|₹ 0.0|₹ 50.0",
                "1" + my + " - 7" + my + "|₹ 100.0|₹ 30.0|₹ 70.0"), rows(report, cells));
        assertEquals(sum(160, 50), text(report, R.id.txt_cal));

        // Halves run from the 1st to the 15th and from the 16th to month end: 100 + 50 = 150 in
        // and 30 out, then 10 in and 20 out.
        choose(report, R.id.card_daily, "Biweekly");
        assertEquals(Arrays.asList(
                "16" + my + " - " + last + "|₹ 10.0|₹ 20.0|₹ -10.0",
                "1" + my + " - 15" + my + "|₹ 150.0|₹ 30.0|₹ 120.0"), rows(report, cells));
        assertEquals(sum(160, 50), text(report, R.id.txt_cal));

        // Each month of the year with rows gets a line, later month first, and the summary grows
        // to the whole year: 200 - 65.
        choose(report, R.id.card_daily, "Monthly");
        String thisMonth = MONTHS[M] + " , " + Y + "|₹ 160.0|₹ 50.0|₹ 110.0";
        String otherMonth = MONTHS[OTHER] + " , " + Y + "|₹ 40.0|₹ 15.0|₹ 25.0";
        assertEquals(OTHER > M ? Arrays.asList(otherMonth, thisMonth) : Arrays.asList(thisMonth, otherMonth),
                rows(report, cells));
        assertEquals(sum(200, 65), text(report, R.id.txt_cal));

        // One line per year, newest first, and the summary takes in last year's 1000: 1200 - 65.
        choose(report, R.id.card_daily, "Annual");
        assertEquals(Arrays.asList(Y + "|₹ 200.0|₹ 65.0|₹ 135.0", (Y - 1) + "|₹ 1000.0|₹ 0.0|₹ 1000.0"),
                rows(report, cells));
        assertEquals(sum(1200, 65), text(report, R.id.txt_cal));
    }
}
