/*
 * Tests the category screen opened from settings and from the add-income screen, and the two-level
 * icon picker. Before each test, one income category ("Salary", status 1) and one expense category
 * ("Food", status 0) are seeded with the same icon. names() reads the laid-out rows of
 * rv_catrgories in order, and save() types a name into the add or copy dialog and taps save. The
 * tests check switching between the lists, refusal of blank and duplicate names with their toasts,
 * the default icon, copying under a new name and icon, and the result passed from
 * DisplayIconCatActivity through ImageCategory back to the dialog.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static com.torvavel.expenses.money.income.budget.manager.notes.AppStartTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** J8 categories and J9 icon picking. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private DatabaseHelper db;

    @Before
    public void seed() {
        // A new helper on the application context for each test, so the seeded rows land in the
        // database that the screens read.
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        String[][] cats = {{"Salary", "1"}, {"Food", "0"}};
        for (String[] c : cats) {
            Incomecatecat cat = new Incomecatecat();
            cat.setIncatname(c[0]);
            cat.setStatus(Integer.parseInt(c[1]));
            cat.setIncatimage(R.drawable.money_4);
            db.addincomeexpensecategory(cat);
        }
    }

    private static View row(Activity a, int index) {
        // Idling 50 ms first lets adapter changes get laid out. getChildAt returns null past the
        // last laid-out child, which is what ends the loop in names().
        idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        return ((RecyclerView) a.findViewById(R.id.rv_catrgories)).getChildAt(index);
    }

    private static String names(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_catrgories);
        StringBuilder s = new StringBuilder();
        // Stops at the first missing child, so only rows that are laid out are counted.
        for (int i = 0; row(a, i) != null; i++) {
            s.append(((TextView) rv.getChildAt(i).findViewById(R.id.txt_cat_name)).getText()).append(' ');
        }
        // trim drops the trailing space, giving for example "Salary Bonus".
        return s.toString().trim();
    }

    private static void save(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edit_new_cat)).setText(name);
        dialog.findViewById(R.id.txt_save).performClick();
    }

    private Incomecatecat stored(int status, String name) {
        // Exact-name search within one status; returns null when no row matches.
        for (Incomecatecat c : db.getAllInExcomeCategory(status)) if (c.getIncatname().equals(name)) return c;
        return null;
    }

    @Test
    public void settingsListsAndAddsCategoriesRefusingEmptyAndDuplicateNames() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.add_manage_cat).performClick();
        AddCategoryActivity a = follow(settings, AddCategoryActivity.class);
        assertEquals("Salary", names(a));
        // txt_expense switches the list to the status-0 categories.
        a.findViewById(R.id.txt_expense).performClick();
        assertEquals("Food", names(a));

        a.findViewById(R.id.img_addnewcat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A name made only of spaces counts as empty.
        save(dialog, "  ");
        assertEquals("Please Enter Category Name!!", ShadowToast.getTextOfLatestToast());
        // "FOOD" is refused against the stored "Food", so the duplicate check ignores case. The
        // dialog stays open and the expense list keeps its 1 row.
        save(dialog, "FOOD");
        assertEquals("Category name already contain !!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, db.getAllInExcomeCategory(0).size());
        save(dialog, "Fuel");
        assertFalse(dialog.isShowing());
        assertEquals("Food Fuel", names(a));
        assertEquals(R.drawable.clothes_1, stored(0, "Fuel").getIncatimage()); // no icon picked: default
        assertEquals(1, db.getAllInExcomeCategory(1).size());
    }

    @Test
    public void addingToAnEmptyListShowsTheNewRow() {
        // Emptying the income list first checks that the first add makes the RecyclerView visible.
        db.deleterowfromincomecat(stored(1, "Salary").getId());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.add_manage_cat).performClick();
        AddCategoryActivity a = follow(settings, AddCategoryActivity.class);
        a.findViewById(R.id.img_addnewcat).performClick();
        save(ShadowDialog.getLatestDialog(), "Bonus");
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_catrgories).getVisibility());
        assertEquals("Bonus", names(a));
    }

    @Test
    public void addScreenCopiesCategoryUnderNewNameAndIcon() {
        Intent toAdd = new Intent(RuntimeEnvironment.getApplication(), AddIncomeActivity.class)
                .putExtra("incomeexpense", "Income").putExtra("frommovement", "home");
        AddIncomeActivity add = Robolectric.buildActivity(AddIncomeActivity.class, toAdd).setup().get();
        add.findViewById(R.id.txt_addcategory).performClick();
        AddCategoryActivity a = follow(add, AddCategoryActivity.class);
        // When opened from the add screen, the income/expense switch setting_inex is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.setting_inex).getVisibility());
        assertEquals("Salary", names(a));

        row(a, 0).findViewById(R.id.con_foredit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_copy).performClick();
        Dialog copy = ShadowDialog.getLatestDialog();
        // The copy dialog is prefilled with the source name, so saving it unchanged runs into the
        // duplicate check.
        assertEquals("Salary", ((EditText) copy.findViewById(R.id.edit_new_cat)).getText().toString());
        copy.findViewById(R.id.txt_save).performClick();
        assertEquals("Category name already contain !!", ShadowToast.getTextOfLatestToast());
        assertTrue(copy.isShowing());

        copy.findViewById(R.id.img_icon).performClick();
        Intent toIcons = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageCategory.class.getName(), toIcons.getComponent().getClassName());
        // Answers the icon picker with sport_2 under the "image" key, as ImageCategory would.
        shadowOf(a).receiveResult(toIcons, Activity.RESULT_OK, new Intent().putExtra("image", R.drawable.sport_2));
        save(copy, "Bonus");
        assertFalse(copy.isShowing());
        assertEquals("Salary Bonus", names(a));
        assertEquals(R.drawable.sport_2, stored(1, "Bonus").getIncatimage());
        // Copying gives the new row its own icon and leaves the source row's icon unchanged.
        assertEquals(R.drawable.money_4, stored(1, "Salary").getIncatimage());
    }

    @Test
    public void iconPickedFromGroupReturnsToAddDialogAndIsStored() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddCategoryActivity.class)
                .putExtra("incomeexpense", "Income").putExtra("incomeexpensefrom", "clickonnewcatsetting");
        AddCategoryActivity a = Robolectric.buildActivity(AddCategoryActivity.class, start).setup().get();
        a.findViewById(R.id.img_addnewcat).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_icon).performClick();
        // Peeking leaves the intent queued for follow() to consume, while the test keeps it for
        // the later receiveResult.
        Intent toGroups = shadowOf(a).peekNextStartedActivity();
        ImageCategory groups = follow(a, ImageCategory.class);
        // 12 icon groups are shown; the one at index 5 is "Game", with 6 icons, and the icon at
        // index 4 is tapped.
        assertEquals(12, ((RecyclerView) groups.findViewById(R.id.rv_catrgories)).getAdapter().getItemCount());
        assertEquals("Game", ((TextView) row(groups, 5).findViewById(R.id.txt_cat_name)).getText().toString());

        row(groups, 5).findViewById(R.id.con_foredit).performClick();
        Intent toIcons = shadowOf(groups).peekNextStartedActivity();
        DisplayIconCatActivity icons = follow(groups, DisplayIconCatActivity.class);
        assertEquals("Game", ((TextView) icons.findViewById(R.id.txt_cat)).getText().toString());
        assertEquals(6, ((RecyclerView) icons.findViewById(R.id.rv_catrgories)).getAdapter().getItemCount());
        row(icons, 4).findViewById(R.id.img_icon).performClick();
        // Tapping an icon sets RESULT_OK and finishes the screen. The test then hands the results
        // back up the chain by hand: icons to groups, which also finishes, and groups to the
        // category screen.
        assertTrue(icons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(icons).getResultCode());

        shadowOf(groups).receiveResult(toIcons, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        assertTrue(groups.isFinishing());
        shadowOf(a).receiveResult(toGroups, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
        save(dialog, "Games");
        // The icon picked through both levels is the one stored with the new category.
        assertEquals(R.drawable.game_5, stored(1, "Games").getIncatimage());
    }
}
