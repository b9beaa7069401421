/*
 * Robolectric tests that drive the add screen as a user would. Each test builds the home screen,
 * clicks a menu icon, checks the intent that click starts, and builds AddIncomeActivity from that
 * same intent. Helpers pick a category from the popup, type and save, then read rows back through
 * DatabaseHelper, so assertions cover both the toasts and the stored data. The calculator test
 * goes through Calculatoractivity and hands its result back to the stopped add screen.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torvavel.expenses.money.income.budget.manager.notes.Activity.ReportTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3 add an income, J4 add an expense, J5 calculator; all reached from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class AddIncomeTest {

    /**
     * JUnit creates a new instance for each test, so each test starts from a fresh home screen.
     * That screen also serves as the context for DatabaseHelper.
     */
    private final HomeScreenactivity home = Robolectric.buildActivity(HomeScreenactivity.class).setup().get();

    private ActivityController<AddIncomeActivity> open(int menu, String type) {
        home.findViewById(menu).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AddIncomeActivity.class.getName(), intent.getComponent().getClassName());
        // The type extra is "Income" or "expense". Reusing this intent gives the built screen the
        // same extras.
        assertEquals(type, intent.getStringExtra("incomeexpense"));
        return Robolectric.buildActivity(AddIncomeActivity.class, intent).setup();
    }

    /** Opens the category popup, picks the named category and returns all names offered. */
    private static List<String> pick(AddIncomeActivity add, String category) {
        add.findViewById(R.id.con_category).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            offered.add(menu.getItem(i).getTitle().toString());
            // The listener is called with the item, as a tap would be. The loop continues after a
            // match, so every offered title is still returned.
            if (offered.get(i).equals(category)) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
        }
        return offered;
    }

    /** Types amount and description, taps save, returns the toast shown (null for none). */
    private static String save(AddIncomeActivity add, String amount, String description) {
        ((EditText) add.findViewById(R.id.edit_income)).setText(amount);
        ((EditText) add.findViewById(R.id.edit_description)).setText(description);
        // Resetting first makes a save that shows no toast return null rather than an earlier
        // toast.
        ShadowToast.reset();
        add.findViewById(R.id.txt_save).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private List<Income> rows() {
        // As the expense test shows, -1 returns rows of both kinds, while 0 returns expenses only.
        return new DatabaseHelper(home).getAllInExcomedata(-1, 1);
    }

    /** The add screen as the movement list opens it to edit this row. */
    private AddIncomeActivity edit(String type, Income row) {
        // Passing the row's id, amount and category makes save update that row instead of adding
        // one.
        return Robolectric.buildActivity(AddIncomeActivity.class, new Intent(home, AddIncomeActivity.class)
                .putExtra("incomeexpense", type).putExtra("frommovement", "movement").putExtra("editorcopy", "edit")
                .putExtra("id", row.getId()).putExtra("income", row.getIncome()).putExtra("cat", row.getIncategory())).setup().get();
    }

    @Test
    public void incomeIsSavedWithPickedCategoryOnlyOnceAmountCategoryAndDescriptionAreGiven() {
        AddIncomeActivity add = open(R.id.img_income_menu, "Income").get();
        // The checks run in the order amount, category, description, and a blank of spaces counts
        // as empty. The empty table at the end shows no refused save wrote a row.
        assertEquals("Enter amount", save(add, " ", "Pay"));
        assertEquals("Enter category", save(add, "500", "Pay"));
        assertEquals(Arrays.asList("Salary", "Loan", "Sales"), pick(add, "Loan"));
        assertEquals("Loan", text(add, R.id.txt_catname));
        assertEquals("Enter Description !!", save(add, "500", " "));
        assertTrue(rows().isEmpty());

        // This time is taken so the stored date and time can each be checked to within a minute.
        long before = System.currentTimeMillis();
        assertNull(save(add, "500", "June pay"));
        List<Income> rows = rows();
        assertEquals(1, rows.size());
        Income saved = rows.get(0);
        // An income row is stored with status 1.
        assertEquals(1, saved.getStatus());
        assertEquals(500.0, saved.getIncome(), 0);
        assertEquals("Loan", saved.getIncategory());
        assertEquals("June pay", saved.getIndescription());
        assertEquals(R.drawable.money_9, saved.getIncatimage());
        assertTrue(Math.abs(saved.getIndate() - before) < 60_000 && Math.abs(saved.getIntime() - before) < 60_000);
        // After saving, the balance label is updated and the amount field cleared, so another
        // entry can follow on the same screen.
        assertEquals("₹ 500.0", text(add, R.id.txt_current_balance));
        assertEquals("", text(add, R.id.edit_income));

        add.findViewById(R.id.con_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so this picks 15 January 2020; the positive button applies it
        // as a tap would.
        picker.updateDate(2020, 0, 15);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("15-01-2020", text(add, R.id.txt_date));
        for (String description : new String[]{"Bonus", "Tip"}) { // the second with the date reset
            pick(add, "Salary");
            assertNull(save(add, "100", description));
        }
        List<String> dates = new ArrayList<>();
        for (Income in : rows()) dates.add(in.getIndescription() + " " + DateFormat.format("dd-MM-yyyy", in.getIndate()));
        // containsAll is used because row order is not asserted. Bonus carries the picked date and
        // Tip carries today's date.
        assertTrue(dates.toString(), dates.containsAll(Arrays.asList("Bonus 15-01-2020",
                "Tip " + DateFormat.format("dd-MM-yyyy", System.currentTimeMillis()))));
    }

    @Test
    public void expenseIsRefusedBeforeAnyIncomeAndAboveTheBalanceThenSavedWithStatusZero() {
        AddIncomeActivity expense = open(R.id.img_exoense_menu, "expense").get();
        assertEquals(Arrays.asList("Food", "Travelling", "Service", "Other"), pick(expense, "Food"));
        // An expense is refused before any income exists. The toast, including its trailing space,
        // must match exactly.
        assertEquals("Please enter income first ", save(expense, "100", "Lunch"));
        assertTrue(rows().isEmpty());

        AddIncomeActivity income = open(R.id.img_income_menu, "Income").get();
        pick(income, "Salary");
        assertNull(save(income, "500", "Pay"));

        // 500.5 exceeds the 500 balance and is refused, while exactly 500 is saved, so the limit
        // is inclusive.
        assertEquals("Please enter value less than 500.0", save(expense, "500.5", "Lunch"));
        assertEquals(1, rows().size());
        assertNull(save(expense, "500", "Lunch"));
        List<Income> expenses = new DatabaseHelper(home).getAllInExcomedata(0, 1);
        assertEquals(2, rows().size());
        assertEquals(1, expenses.size());
        Income saved = expenses.get(0);
        assertEquals(500.0, saved.getIncome(), 0);
        assertEquals("Food", saved.getIncategory());
        assertEquals("₹ 0.0", text(expense, R.id.txt_current_balance));
        assertEquals("₹ 500.0", text(expense, R.id.txt_expense));
        assertNull(save(edit("expense", saved), "400", "Lunch")); // its own 500 is added back to the limit
        assertEquals(400.0, new DatabaseHelper(home).getAllInExcomedata(0, 1).get(0).getIncome(), 0);
    }

    @Test
    public void adClosedAfterGiftWritesNothingAndAfterEditSaveWritesBeforeClosing() {
        AddIncomeActivity add = open(R.id.img_income_menu, "Income").get();
        pick(add, "Salary");
        assertNull(save(add, "500", "Pay")); // no ad loaded: written at once
        // onLoad and onClosed are called directly to stand for the ad callbacks. Closing after the
        // iv_more_app tap leaves the row count at 1.
        add.onLoad();
        add.findViewById(R.id.iv_more_app).performClick();
        add.onClosed();
        assertEquals(1, rows().size());

        AddIncomeActivity update = edit("Income", rows().get(0));
        update.onLoad();
        assertNull(save(update, "450", "Pay"));
        assertFalse(update.isFinishing()); // the ad shows first
        update.onClosed();
        // The update is written only in onClosed, and the screen finishes after it.
        assertEquals(450.0, rows().get(0).getIncome(), 0);
        assertTrue(update.isFinishing());
    }

    @Test
    public void calculatorResultComesBackIntoTheAmountOnce() {
        ActivityController<AddIncomeActivity> controller = open(R.id.img_income_menu, "Income");
        AddIncomeActivity add = controller.get();
        add.findViewById(R.id.img_calculator).performClick();
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Calculatoractivity.class.getName(), request.intent.getComponent().getClassName());
        // Pausing and stopping here lets the later restart and resume run the path taken when
        // returning from the calculator.
        controller.pause().stop();

        Calculatoractivity calculator = Robolectric.buildActivity(Calculatoractivity.class, request.intent).setup().get();
        // These keys build "12+3", and OK evaluates it to 15 without equals being pressed.
        for (int key : new int[]{R.id.btn_1, R.id.btn_2, R.id.btn_plus, R.id.btn_3, R.id.btn_ok}) {
            calculator.findViewById(key).performClick();
        }
        assertTrue(calculator.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(calculator).getResultCode());
        // The data is null because the value travels through the shared Bean, not the result
        // intent.
        shadowOf(add).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.restart().start().resume();
        assertEquals("15.0", text(add, R.id.edit_income));

        ((EditText) add.findViewById(R.id.edit_income)).setText("7");
        controller.pause().resume();
        // A later resume keeps the typed 7, so the calculator value is applied only once.
        assertEquals("7", text(add, R.id.edit_income));
    }
}
