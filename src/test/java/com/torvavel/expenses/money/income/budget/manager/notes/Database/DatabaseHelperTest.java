/*
 * Tests DatabaseHelper's readers against seven income rows that are seeded before each test. The
 * rows run from late February 2019 to March 2020, have status 1 or 0, and two of them share a date
 * but differ in time. The list readers take a status first, where -1 takes every row, and a sort
 * flag last. descs() joins the descriptions of the result with spaces, so one assertion checks
 * both which rows come back and their order. Two more checks cover reading an operation back by id
 * and renaming a category.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Database;

import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.OperationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Rules of DatabaseHelper's readers: status, order and the date filters; operation and category rows. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper db;

    /**
     * Month is zero-based as Calendar expects, and seconds are zeroed. Milliseconds keep the
     * current clock's value, so stamps vary between runs but keep their order.
     */
    private static long at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.set(y, m, d, h, min, 0);
        return c.getTimeInMillis();
    }

    /**
     * Uses the date as the time too, so only the four-argument form gives a row a different time.
     */
    private void add(String desc, int status, long date) {
        add(desc, status, date, date);
    }

    private void add(String desc, int status, long date, long time) {
        Income in = new Income();
        in.setIndate(date);
        in.setIntime(time);
        // Every row has the same amount and category, so only the description tells the rows
        // apart.
        in.setIncome(10);
        in.setIncategory("Cat");
        in.setIndescription(desc);
        in.setStatus(status);
        db.addincomeandexpesnedata(in);
    }

    private static String descs(List<Income> rows) {
        List<String> s = new ArrayList<>();
        for (Income in : rows) s.add(in.getIndescription());
        return String.join(" ", s);
    }

    @Before
    public void seed() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        long mar10 = at(2019, Calendar.MARCH, 10, 12, 0);
        add("feb28", 1, at(2019, Calendar.FEBRUARY, 28, 23, 30));
        add("mar10", 1, mar10);
        add("mar1", 0, at(2019, Calendar.MARCH, 1, 0, 5));
        // Shares mar10's date but has an 8:00 time, so only the time can order these two rows.
        add("mar10early", 0, mar10, at(2019, Calendar.MARCH, 10, 8, 0)); // same date, earlier time
        add("mar31late", 0, at(2019, Calendar.MARCH, 31, 23, 59));
        add("apr1", 1, at(2019, Calendar.APRIL, 1, 0, 0));
        add("mar2020", 1, at(2020, Calendar.MARCH, 10, 12, 0));
    }

    @Test
    public void statusFilterAndSortOrder() {
        // Flag 0 sorts oldest first and flag 1 newest first. Within 10 March the 8:00 row leads
        // when ascending and trails when descending, so time breaks ties between equal dates.
        assertEquals("feb28 mar1 mar10early mar10 mar31late apr1 mar2020", descs(db.getAllInExcomedata(-1, 0)));
        assertEquals("mar2020 apr1 mar31late mar10 mar10early mar1 feb28", descs(db.getAllInExcomedata(-1, 1)));
        // For these rows, flag 2 with status 1 gives the same newest-first order as flag 1.
        assertEquals("mar2020 apr1 mar10 feb28", descs(db.getAllInExcomedata(1, 2)));
        assertEquals("mar1 mar10early mar31late", descs(db.getAllInExcomedata(0, 0)));
    }

    @Test
    public void dayMonthYearAndPeriodFilters() {
        // The day filter takes a dd-MM-yyyy string, and with flag 1 the 12:00 row comes before the
        // 8:00 row.
        assertEquals("mar10 mar10early", descs(db.getAllInExvaluebyDate(-1, "10-03-2019", 1)));
        assertEquals("mar10", descs(db.getAllInExvaluebyDate(1, "10-03-2019", 0)));
        // Month names match in either case. feb28 at 23:30 and apr1 at 0:00 stay out, so the month
        // bounds are exact to the minute.
        assertEquals("mar31late mar10 mar10early mar1", descs(db.getAllInExvaluebyDaymonthyear(-1, "march", "2019", 1)));
        assertEquals("mar10", descs(db.getAllInExvaluebyDaymonthyear(1, "March", "2019", 0)));
        // The three-argument form filters by year alone.
        assertEquals("feb28 mar1 mar10early mar10 mar31late apr1", descs(db.getAllInExvaluebyDaymonthyear(-1, "2019", 0)));
        assertEquals("mar2020", descs(db.getAllInExvaluebyDaymonthyear(1, "2020", 0)));
        // both bounds kept, the whole last day included
        assertEquals("mar1 mar10early mar10 mar31late", descs(db.getAllInExvaluebytimeperiod(-1, "01-03-2019", "31-03-2019", 0)));
        assertEquals("mar10", descs(db.getAllInExvaluebytimeperiod(1, "01-03-2019", "31-03-2019", 0)));
        // A start date after the end date returns no rows; the bounds are not swapped.
        assertEquals("", descs(db.getAllInExvaluebytimeperiod(-1, "31-03-2019", "01-03-2019", 0)));
    }

    @Test
    public void operationByIdKeepsItsCountAndRenamedCategoryStaysListed() {
        OperationModel op = new OperationModel();
        op.setOpcount(3);
        // addOperattionData returns the new id as a long, which is cast to int to read the row
        // back.
        assertEquals(3, db.getAllOperationDatabyId((int) db.addOperattionData(op)).get(0).getOpcount());

        Incomecatecat cat = new Incomecatecat();
        cat.setIncatname("Food");
        int id = (int) db.addincomeexpensecategory(cat);
        // Renames the category by its id and sets its image value to 7; the category reader must
        // then list it with both changes.
        db.updateinexallcatbyid(id, "Meals", 7);
        assertEquals("Meals 7", db.getAllInExcomeCategory(0).get(0).getIncatname() + " " + db.getAllInExcomeCategory(0).get(0).getIncatimage());
    }
}
