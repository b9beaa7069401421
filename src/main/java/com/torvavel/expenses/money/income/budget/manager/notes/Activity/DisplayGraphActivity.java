/*
 * Shows a bar chart of one year's records, with three bars per month. initView reads the "year"
 * extra and loads rows from DatabaseHelper. It turns each row into a ReportMonth labelled by full
 * month name, then merges adjacent rows of the same month into ReportMonthSave totals stored in
 * reportMonths. getXvalue and getBarValue then read reportMonths to build the axis labels and the
 * income, expense and running-total data sets, so the grouping must finish before the chart is
 * built. The rest of the class drives an optional interstitial ad through an animated icon and the
 * onLoad, onClosed and onFailed callbacks.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.ReportMonth;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.ReportMonthSave;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class DisplayGraphActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdHelper.onInterstitialAdListener {
    private static final String TAG="DisplayGraphActivity";
    private DisplayGraphActivity activity;
    private ImageView imgback;
    private BarChart barchart;
    /**
     * Raw rows for the chosen year; initView replaces it with a fresh list before filling it.
     */
    private ArrayList<Income> displaydata = new ArrayList<>();
    private ArrayList<String> lable;
    /**
     * One entry per run of same-month rows, in the order the rows arrive; written only by initView
     * and read by getXvalue and getBarValue.
     */
    private ArrayList<ReportMonthSave> reportMonths = new ArrayList<>();
    private DatabaseHelper db;
    private String selectmonth, selectyear;
    private BarData barData;
    /**
     * Fields rather than locals so getBarValue can carry one month's balance into the next
     * iteration; the first month resets both, so each call starts fresh.
     */
    private Double runningTotal = 0.0, incomeWithCarry = 0.0;

    /**
     * Builds three parallel data sets from reportMonths, using the month index as the x position.
     * The expense bar is the month's raw expense. The income bar adds the balance carried from
     * earlier months, and the total bar is what remains after the expense. Example: month 0 with
     * income 100 and expense 40 gives bars 100, 40 and 60; month 1 with income 50 and expense 30
     * gives 50 + 60 = 110, then 30 and 80. An empty reportMonths yields three empty sets.
     */
    private ArrayList<BarDataSet> getBarValue() {

        ArrayList<BarEntry> incomeEntries = new ArrayList<>();
        ArrayList<BarEntry> expenseEntries = new ArrayList<>();
        ArrayList<BarEntry> totalEntries = new ArrayList<>();

        montharray = new ArrayList<>();
        for (int i = 0; i < reportMonths.size(); i++) {
            montharray.add(reportMonths.get(i).getMonth());
        }
        // If a conversion throws NumberFormatException, the loop stops at that month; entries
        // already added are still charted, and the three sets can then differ in length.
        try {
            // Each month's income bar carries over the previous month's running total
            for (int i = 0; i < reportMonths.size(); i++) {
                BarEntry incomeEntry;
                BarEntry totalEntry;
                if (i == 0) {
                    incomeWithCarry = reportMonths.get(i).getIncome();
                    // Each Double goes through String.valueOf and Float.parseFloat to become the
                    // float that BarEntry takes.
                    incomeEntry = new BarEntry(Float.parseFloat(String.valueOf(reportMonths.get(i).getIncome())), i);
                    runningTotal = reportMonths.get(i).getIncome() - reportMonths.get(i).getExpense();
                    totalEntry = new BarEntry(Float.parseFloat(String.valueOf(runningTotal)), i);
                } else {
                    // The carry is whatever total the previous month left, so a negative balance
                    // lowers this month's income bar.
                    incomeWithCarry = reportMonths.get(i).getIncome() + runningTotal;
                    incomeEntry = new BarEntry(Float.parseFloat(String.valueOf(incomeWithCarry)), i);
                    runningTotal = incomeWithCarry - reportMonths.get(i).getExpense();
                    totalEntry = new BarEntry(Float.parseFloat(String.valueOf(runningTotal)), i);
                }
                totalEntries.add(totalEntry);
                incomeEntries.add(incomeEntry);
                BarEntry expenseEntry = new BarEntry(Float.parseFloat(String.valueOf(reportMonths.get(i).getExpense())), i);
                expenseEntries.add(expenseEntry);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The order they are added below sets the order of bars within each month.
        BarDataSet incomeDataSet = new BarDataSet(incomeEntries, "Income");
        BarDataSet expenseDataSet = new BarDataSet(expenseEntries, "Expense");
        BarDataSet totalDataSet = new BarDataSet(totalEntries, "Total");

        incomeDataSet.setColor(getResources().getColor(R.color.calclear));
        expenseDataSet.setColor(getResources().getColor(R.color.calnum));
        totalDataSet.setColor(getResources().getColor(R.color.textshape));
        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(incomeDataSet);
        dataSets.add(expenseDataSet);
        dataSets.add(totalDataSet);
        return dataSets;
    }

    private ArrayList<String> montharray;

    /**
     * Axis labels, one month name per group, in the same order and count as the entries from
     * getBarValue, so label i sits under the bars with x index i.
     */
    private ArrayList<String> getXvalue() {
        ArrayList<String> xvalue = new ArrayList<>();
        for (int i = 0; i < reportMonths.size(); i++) {
            xvalue.add(reportMonths.get(i).getMonth());
        }
        return xvalue;
    }

    /**
     * Must run after setContentView because it looks up views, and it must fill reportMonths
     * before the chart is built at its end.
     */
    private void initView() {
        activity = DisplayGraphActivity.this;
        db = new DatabaseHelper(activity);
        Intent intent = getIntent();
        selectmonth = intent.getStringExtra("month");
        selectyear = intent.getStringExtra("year");

        barchart = (BarChart) findViewById(R.id.barchart);
        imgback = (ImageView) findViewById(R.id.img_back);

        displaydata = new ArrayList<>();
        // Only adjacent rows with the same month name are merged below, so a month whose rows are
        // split by another month's rows becomes two groups.
        displaydata.addAll(db.getAllInExvaluebyDaymonthyear(-1, selectyear, 0));
        // The grouped result goes into this.reportMonths, which getXvalue and getBarValue read.
        ArrayList<ReportMonth> entries = new ArrayList<>();
        try {
            for (int i = 0; i < displaydata.size(); i++) {
                ReportMonth reportMonth = new ReportMonth();
                reportMonth.setIncome(displaydata.get(i).getIncome());
                // Only the full month name in the device locale is kept; the label carries no year
                // or day.
                reportMonth.setMonth(String.valueOf(DateFormat.format("MMMM", displaydata.get(i).getIndate())));
                reportMonth.setStatus(displaydata.get(i).getStatus());
                entries.add(reportMonth);
            }


            // Sum consecutive entries of the same month; status 1 is income, anything else expense
            String month = "";
            Double monthIncome = 0.0, monthExpense = 0.0;
            // Walks entries once. The first row starts a run, a row with the same month adds to
            // it, and a month change saves the finished run and starts a new one from the current
            // row. The last row saves whatever run is open. Example: March 50 income, March 20
            // expense, April 10 income gives March 50/20 and April 10/0. Empty entries produce no
            // groups.
            for (int i = 0; i < entries.size(); i++) {
                if (i > 0) {
                    if (!entries.get(i).getMonth().equals(entries.get(i - 1).getMonth())) {
                        // month, monthIncome and monthExpense still hold the previous run here,
                        // because month is updated only after the save.
                        ReportMonthSave reportMonthSave = new ReportMonthSave();
                        reportMonthSave.setExpense(monthExpense);
                        reportMonthSave.setIncome(monthIncome);
                        reportMonthSave.setMonth(month);
                        this.reportMonths.add(reportMonthSave);
                        month = entries.get(i).getMonth();
                        monthIncome = 0.0;
                        monthExpense = 0.0;
                        // The new run starts from this row's amount rather than adding to zero.
                        if (entries.get(i).getStatus() == 1) {
                            monthIncome = entries.get(i).getIncome();
                        } else {
                            monthExpense = entries.get(i).getIncome();
                        }

                        // A month change on the last row leaves a one-row run that no later
                        // iteration would save.
                        if (i == entries.size() - 1) {
                            ReportMonthSave reportMonthSave1 = new ReportMonthSave();
                            reportMonthSave1.setExpense(monthExpense);
                            reportMonthSave1.setIncome(monthIncome);
                            reportMonthSave1.setMonth(month);
                            this.reportMonths.add(reportMonthSave1);

                        }
                    } else {
                        month = entries.get(i).getMonth();
                        if (entries.get(i).getStatus() == 1) {
                            monthIncome += entries.get(i).getIncome();
                        } else {
                            monthExpense += entries.get(i).getIncome();
                        }
                        if (i == entries.size() - 1) {
                            ReportMonthSave reportMonthSave1 = new ReportMonthSave();
                            reportMonthSave1.setExpense(monthExpense);
                            reportMonthSave1.setIncome(monthIncome);
                            reportMonthSave1.setMonth(month);
                            this.reportMonths.add(reportMonthSave1);
                        }
                    }
                } else {
                    month = entries.get(i).getMonth();
                    if (entries.get(i).getStatus() == 1) {
                        monthIncome = entries.get(i).getIncome();
                    } else {
                        monthExpense = entries.get(i).getIncome();
                    }
                    // A single row never reaches the i > 0 branch, so it is saved here.
                    if (entries.size() == 1) {
                        ReportMonthSave reportMonthSave1 = new ReportMonthSave();
                        reportMonthSave1.setExpense(monthExpense);
                        reportMonthSave1.setIncome(monthIncome);
                        reportMonthSave1.setMonth(month);
                        this.reportMonths.add(reportMonthSave1);
                    }
                }
            }


        } catch (Exception e) {
        }

        // Both views must be found before loadgiftadd and the ad callbacks use them.
        iv_more_app = (ImageView) findViewById(R.id.iv_more_app);
        iv_blast=(ImageView)findViewById(R.id.iv_blast);
        if (Share.isNeedToAdShow(activity)) {
            loadgiftadd();
        }

        barData = new BarData(getXvalue(), getBarValue());
        barchart.setData(barData);
        barchart.setBackgroundColor(Color.WHITE);
        barchart.setBorderColor(Color.TRANSPARENT);
        // Animates both axes over 4000 ms each.
        barchart.animateXY(4000, 4000);
        barchart.getXAxis().setTextColor(Color.BLACK);
        barchart.setDescription("Yearly Chart");
        barchart.invalidate();
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the status bar is drawn translucent over the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_display_graph);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // initView needs the layout set above, and initViewListner needs imgback, which initView
        // looks up.
        initView();
        initViewListner();
    }

    private void initViewListner() {
        imgback.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    private ImageView iv_more_app,iv_blast;

    /**
     * Starts the animated gift icon and sets its tap handler. This class requests no ad before the
     * first tap: interstitial starts null and isInterstitialAdLoaded false. The first tap
     * therefore takes the else branch, requests a load and hides the icon until onLoad shows it
     * again.
     */
    private void loadgiftadd() {
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();
        iv_more_app.setOnClickListener(v -> {

            if (isInterstitialAdLoaded) {
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_blast.getBackground()).start();
                interstitial.show();
            } else {
                interstitial = InterstitialAdHelper.getInstance().load(activity, DisplayGraphActivity.this);
                iv_blast.setVisibility(View.GONE);
                iv_more_app.setVisibility(View.GONE);

            }
        });
    }

    private boolean isInterstitialAdLoaded = false;
    private InterstitialAd interstitial;

    /**
     * After an ad is dismissed, the flag is cleared and a new ad is requested at once. The gift
     * icon's animation restarts, but the icon stays hidden until onLoad makes it visible.
     */
    @Override
    public void onClosed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        if (Share.isNeedToAdShow(activity)) {
            iv_blast.setVisibility(View.GONE);
            iv_more_app.setVisibility(View.GONE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) iv_more_app.getBackground()).start();
        }
    }

    /**
     * Clears the flag and requests a new ad immediately, with no delay between attempts.
     */
    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

    /**
     * The flag is set and the icon shown only when ads are allowed; otherwise the tap handler
     * still sees false and will not show the loaded ad.
     */
    @Override
    public void onLoad() {
        if (Share.isNeedToAdShow(activity)) {
            isInterstitialAdLoaded = true;
            iv_more_app.setVisibility(View.VISIBLE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) iv_more_app.getBackground()).start();
        }
    }
}
