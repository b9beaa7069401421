/*
 * Tests the frequent-record screen, where recurring operations are added, edited, copied and
 * deleted through dialogs and popup menus. pick() taps a popup item by its title. bind() builds
 * and binds a row with the list's own adapter. summary() flattens a stored OperationModel into one
 * comparable line, and stored() gives that line for every operation row in the database. The tests
 * walk the add dialog's validation order, the repeat, count, income and switch options, and the
 * row sheet's edit, copy and delete, checking both the database and the row text.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.OperationModel;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J12: recurring operations on the frequent record screen. */
@RunWith(RobolectricTestRunner.class)
public class FrequentRecordTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /** Taps the item with this title in the popup just opened. */
    static void pick(String title) {
        // Always reads the newest popup, so it has to be called right after the tap that opened
        // that popup.
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        // Failing with the missing title makes the test stop there instead of going on without the
        // choice.
        throw new AssertionError(title + " not offered");
    }

    /** Binds row i of a list with its own adapter and returns the row view. */
    static View bind(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder directly returns a row view even when the RecyclerView has
        // laid out no children. The tests click views on these rows to reach the adapter's
        // handlers.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String summary(OperationModel op) {
        // Weekmonthdate is appended only for repeat status 2, for example "20.0 Food Gym inex=0
        // switch=1 repeat=2/2 times=0".
        return op.getAmount() + " " + op.getIncatname() + " " + op.getDescription() + " inex=" + op.getInExStatus()
                + " switch=" + op.getSwitchStatus() + " repeat=" + op.getRepeatDWMStatus()
                + (op.getRepeatDWMStatus() == 2 ? "/" + op.getWeekmonthdate() : "")
                + " times=" + op.getRepeatedtime();
    }

    List<String> stored() {
        List<String> out = new ArrayList<>();
        for (OperationModel op : db.getAllOperationData()) out.add(summary(op));
        return out;
    }

    static Dialog openAdd(FrequentRecordActivity screen) {
        screen.findViewById(R.id.img_addnewrecord).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void addFromHomeChecksAmountCategoryDescriptionInOrderThenSaves() {
        HomeScreenactivity home = Robolectric.buildActivity(HomeScreenactivity.class).setup().get();
        home.findViewById(R.id.img_frequent_record).performClick();
        FrequentRecordActivity screen = Robolectric.buildActivity(FrequentRecordActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Dialog dialog = openAdd(screen);
        // The dialog title numbers the next operation: with an empty table it is "Operation 1",
        // and after one save it is "Operation 2".
        assertEquals("Operation 1", text(dialog.getWindow().getDecorView(), R.id.txt_opertation));

        ((EditText) dialog.findViewById(R.id.txt_amount)).setText("."); // not a number: no amount
        ((EditText) dialog.findViewById(R.id.txt_amount)).setText("0");
        // The "." typed first is replaced by "0" before saving, and a zero amount is refused with
        // "Enter amount !".
        dialog.findViewById(R.id.txt_save).performClick();
        assertEquals("Enter amount !", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.txt_amount)).setText("250");
        dialog.findViewById(R.id.txt_save).performClick();
        // The checks run in the order amount, category, description. Each failure shows its own
        // toast, and nothing is stored until all three pass.
        assertEquals("Enter category name !", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.txt_category).performClick();
        pick("Food");
        dialog.findViewById(R.id.txt_save).performClick();
        assertEquals("Enter description !", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getAllOperationData().size());

        ((EditText) dialog.findViewById(R.id.txt_description)).setText("Rent");
        dialog.findViewById(R.id.txt_save).performClick();
        assertFalse(dialog.isShowing());
        // An untouched dialog stores an expense (inex=0) with the switch on (1), daily repeat (0)
        // and 0 times.
        assertEquals(Arrays.asList("250.0 Food Rent inex=0 switch=1 repeat=0 times=0"), stored());
        View row = bind(screen.findViewById(R.id.rv_frequentrecord), 0);
        assertEquals("  Operation 1", text(row, R.id.txt_operation));
        // The row shows the amount as ": ₹ " followed by the double's text, so 250 reads "250.0".
        // With the switch on, the last field reads ": True".
        assertEquals(": ₹ 250.0", text(row, R.id.txt_amountdisplay));
        assertEquals(": Daily", text(row, R.id.txt_repeatdis));
        assertEquals(": True", text(row, R.id.txt_txtrepeattimedis));
        assertEquals(View.GONE, screen.findViewById(R.id.con_noitem).getVisibility());
    }

    @Test
    public void repeatWeeklyOrOnAWeekdayWithCountTypeAndSwitch() {
        // One category of each type is seeded, because pick() needs exact titles and the category
        // popup follows the record's type.
        for (String[] cat : new String[][]{{"Salary", "1"}, {"Food", "0"}}) {
            Incomecatecat category = new Incomecatecat();
            category.setIncatname(cat[0]);
            category.setIncatimage(R.drawable.money_4);
            category.setStatus(Integer.parseInt(cat[1]));
            db.addincomeexpensecategory(category);
        }
        FrequentRecordActivity screen = Robolectric.buildActivity(FrequentRecordActivity.class).setup().get();

        Dialog dialog = openAdd(screen);
        // img_income makes the record income (inex=1), and img_switch turns the switch off
        // (switch=0).
        dialog.findViewById(R.id.img_income).performClick();
        dialog.findViewById(R.id.img_switch).performClick();
        dialog.findViewById(R.id.txt_notification).performClick();
        // Choosing "close" leaves the repeat at "Repeat Daily".
        pick("close");
        assertEquals("Repeat Daily", text(dialog.getWindow().getDecorView(), R.id.txt_notification));
        dialog.findViewById(R.id.txt_notification).performClick();
        pick("Repeat Weekly");
        dialog.findViewById(R.id.txt_repeattime).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        // Tapping item 3 of the count dialog sets times to 3 and closes that dialog.
        bind(count.findViewById(R.id.rcv_month), 3).findViewById(R.id.txt_month).performClick();
        assertFalse(count.isShowing());
        assertEquals("3|Repeat Weekly", text(dialog.getWindow().getDecorView(), R.id.txt_repeattime)
                + "|" + text(dialog.getWindow().getDecorView(), R.id.txt_notification));
        ((EditText) dialog.findViewById(R.id.txt_amount)).setText("1000");
        dialog.findViewById(R.id.txt_category).performClick();
        pick("Salary");
        ((EditText) dialog.findViewById(R.id.txt_description)).setText("Pay");
        dialog.findViewById(R.id.txt_save).performClick();

        dialog = openAdd(screen);
        assertEquals("Operation 2", text(dialog.getWindow().getDecorView(), R.id.txt_opertation));
        dialog.findViewById(R.id.txt_daystorepeat).performClick();
        // Picking Monday in txt_daystorepeat stores repeat status 2 with weekmonthdate 2, as the
        // later summary shows.
        pick("Monday");
        ((EditText) dialog.findViewById(R.id.txt_amount)).setText("20");
        dialog.findViewById(R.id.txt_category).performClick();
        pick("Food");
        ((EditText) dialog.findViewById(R.id.txt_description)).setText("Gym");
        dialog.findViewById(R.id.txt_save).performClick();

        assertEquals(Arrays.asList("1000.0 Salary Pay inex=1 switch=0 repeat=1 times=3",
                "20.0 Food Gym inex=0 switch=1 repeat=2/2 times=0"), stored());
        RecyclerView list = screen.findViewById(R.id.rv_frequentrecord);
        // txt_repeatdis shows "Weekly" or the weekday name, and the switch state shows as True or
        // False.
        assertEquals(": Weekly|: False", text(bind(list, 0), R.id.txt_repeatdis) + "|" + text(bind(list, 0), R.id.txt_txtrepeattimedis));
        assertEquals(": Monday|: True", text(bind(list, 1), R.id.txt_repeatdis) + "|" + text(bind(list, 1), R.id.txt_txtrepeattimedis));
        bind(list, 0).findViewById(R.id.con_oprationdata).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_category).performClick();
        // pick() throws if "Salary" is not offered, so this line is itself the check.
        pick("Salary"); // the income record is offered income categories
    }

    @Test
    public void rowSheetEditsCopiesAndDeletes() {
        OperationModel op = new OperationModel();
        op.setSwitchStatus(0); // shown off in the edit and copy dialogs
        op.setDatetimestamp(System.currentTimeMillis());
        op.setAmount(50);
        op.setIncatname("Food");
        op.setIncatimage(R.drawable.money_4);
        op.setDescription("Gym");
        op.setOpcount(1);
        db.addOperattionData(op);
        FrequentRecordActivity screen = Robolectric.buildActivity(FrequentRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_frequentrecord);

        bind(list, 0).findViewById(R.id.con_oprationdata).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        View content = edit.getWindow().getDecorView();
        // The edit dialog is prefilled from the row: 0 times shows "Forever" and repeat 0 shows
        // "Repeat Daily".
        assertEquals("  Operation 1|50.0|Food|Gym|Forever|Repeat Daily", text(content, R.id.txt_opertation) + "|"
                + text(content, R.id.txt_amount) + "|" + text(content, R.id.txt_category) + "|"
                + text(content, R.id.txt_description) + "|" + text(content, R.id.txt_repeattime) + "|"
                + text(content, R.id.txt_daystorepeat));
        ((EditText) edit.findViewById(R.id.txt_amount)).setText("75");
        edit.findViewById(R.id.txt_save).performClick();
        // Editing updates the row in place: there is still only one row, now with amount 75, and
        // the switch stays off.
        assertEquals(Arrays.asList("75.0 Food Gym inex=0 switch=0 repeat=0 times=0"), stored());

        bind(list, 0).findViewById(R.id.con_oprationdata).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_copy).performClick();
        // Saving the copy dialog unchanged adds a second row, which comes after the original in
        // getAllOperationData.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        int copyId = db.getAllOperationData().get(1).getId();

        bind(list, 0).findViewById(R.id.con_oprationdata).performClick();
        // Deleting row 0 removes the original. The copy, with the same summary, stays, and the
        // adapter count drops to 1 without the screen being rebuilt.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        List<OperationModel> left = db.getAllOperationData();
        assertEquals(1, left.size());
        assertEquals(copyId, left.get(0).getId());
        assertEquals("75.0 Food Gym inex=0 switch=0 repeat=0 times=0", summary(left.get(0)));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
