/*
 * Robolectric tests of the yearly bar chart. One test taps the report's graph card, picks a year,
 * and checks the started intent and the chart it opens. The other starts the chart directly with
 * year and month extras. Rows are seeded and popups driven through ReportTest's static helpers,
 * and bars flattens the chart's data into strings so a whole chart is compared in one assertion.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.content.Intent;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.torvavel.expenses.money.income.budget.manager.notes.Activity.ReportTest.MONTHS;
import static com.torvavel.expenses.money.income.budget.manager.notes.Activity.ReportTest.Y;
import static com.torvavel.expenses.money.income.budget.manager.notes.Activity.ReportTest.choose;
import static com.torvavel.expenses.money.income.budget.manager.notes.Activity.ReportTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J11: the yearly bar chart opened from the report's graph icon. */
@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    /** One line per bar set: its label, then its values in x order. */
    static List<String> bars(DisplayGraphActivity graph) {
        // Reads the data the activity has already put into the chart view, so the activity passed
        // in must have been through setup.
        BarData data = ((BarChart) graph.findViewById(R.id.barchart)).getData();
        List<String> out = new ArrayList<>();
        // The first line is the x-label list in its toString form, such as "[January, February]",
        // which is why the expected strings are built with brackets and ", ".
        out.add(String.valueOf(data.getXVals()));
        for (BarDataSet set : data.getDataSets()) {
            StringBuilder line = new StringBuilder(set.getLabel());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                // Each entry becomes " index:value", so a February income of 100 shows as
                // "1:100.0".
                line.append(' ').append(entry.getXIndex()).append(':').append(entry.getVal());
            }
            out.add(line.toString());
        }
        return out;
    }

    @Test
    public void graphIconThenYearOpensThatYearsMonthlyChart() {
        // The picked year gets a January income of 100 and a February expense of 30, and the
        // current year gets a row that must stay off the chart. February's income bar still shows
        // 100 because it carries January's remainder, and its total is 100 - 30 = 70.
        row(Y - 1, 0, 10, 100, 1);
        row(Y - 1, 1, 10, 30, 0);
        row(Y, 0, 10, 999, 1);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        choose(report, R.id.img_graph, String.valueOf(Y - 1));
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(DisplayGraphActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(Y - 1), next.getStringExtra("year"));

        // Built from the intent the report started, so the year extra reaches the chart as it
        // would in the app.
        DisplayGraphActivity graph = Robolectric.buildActivity(DisplayGraphActivity.class, next).setup().get();
        assertEquals(Arrays.asList("[" + MONTHS[0] + ", " + MONTHS[1] + "]",
                "Income 0:100.0 1:100.0", "Expense 0:0.0 1:30.0", "Total 0:100.0 1:70.0"), bars(graph));
    }

    @Test
    public void incomeBarsCarryTheRunningTotalFromMonthToMonth() {
        // Saved out of date order, several rows a month, a month of expense only, and a row of another year.
        row(Y - 1, 2, 3, 100, 0);
        row(Y - 1, 0, 20, 40, 0);
        row(Y - 1, 0, 5, 100, 1);
        row(Y - 1, 1, 9, 30, 0);
        row(Y - 1, 1, 2, 50, 1);
        row(Y - 1, 0, 25, 20, 1);
        // Falls two years back and must add nothing to any bar.
        row(Y - 2, 11, 31, 500, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayGraphActivity.class)
                .putExtra("month", MONTHS[0]).putExtra("year", String.valueOf(Y - 1));
        DisplayGraphActivity graph = Robolectric.buildActivity(DisplayGraphActivity.class, intent).setup().get();
        // January 120 in, 40 out: 80. February 50 + 80 in, 30 out: 100. March 0 + 100 in, 100 out: 0.
        assertEquals(Arrays.asList("[" + MONTHS[0] + ", " + MONTHS[1] + ", " + MONTHS[2] + "]",
                "Income 0:120.0 1:130.0 2:100.0", "Expense 0:40.0 1:30.0 2:100.0", "Total 0:80.0 1:100.0 2:0.0"),
                bars(graph));
    }
}
