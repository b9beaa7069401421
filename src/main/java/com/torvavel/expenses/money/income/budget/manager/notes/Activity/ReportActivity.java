/*
 * Shows stored income and expense records as a report, either row by row or summed into week,
 * half-month, month or year groups, with a totals line underneath. Popup menus, a date picker and
 * a time period dialog pass the user's picks to setalldata and setallviewvisibility. These keep
 * the current mode in bydaydailybyperiodclick and clickonyearaftersomeselect, query DatabaseHelper
 * with the type filter displydata, and hand the rows either to setAdepter or to the grouping
 * builders that fill reportMonths. The refresh paths finish by calling calculatetotalvalue. The
 * graph icon reuses the year popup, and after the year pick it may show an interstitial ad before
 * opening DisplayGraphActivity.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavel.expenses.money.income.budget.manager.notes.Adepter.MonthlyDataDisplayAdepter;
import com.torvavel.expenses.money.income.budget.manager.notes.Adepter.ReportdisplaydataAdepter;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.DisplayMetricsHandler;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.DailyExpenseApplication;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.ReportMonth;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.ReportMonthSave;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as the click listener for its own cards and icons. It is also the listener handed to
 * InterstitialAdHelper.load, whose onLoad, onFailed and onClosed callbacks drive
 * isInterstitialAdLoaded and the delayed graph launch.
 */
public class ReportActivity extends AppCompatActivity implements View.OnClickListener,
        InterstitialAdHelper.onInterstitialAdListener {

    private static final String TAG = "ReportActivity";

    private ReportActivity activity;
    /**
     * Holds the last kind of pick handed to setalldata: "ALLINEX", "DAILY", "MONTH" or "year". The
     * lower-case "year" must match the switch in setalldata character for character.
     */
    private String pickKind;
    private RecyclerView rvcreportdata;
    private ReportdisplaydataAdepter reportdisplaydataAdepter;
    private MonthlyDataDisplayAdepter monthlyDataDisplayAdepter;
    private TextView txtselectedallinex, txtselectedmonth, txtselectedyear, txtselecteddaily, txttimeperiod, txtcal;
    private ConstraintLayout contimeperiod, connoitem;
    private CardView cardallinex, carddaily, cardmonth, cardyear;
    /**
     * Menu texts for the type card. setalldata maps these exact strings to displydata, so renaming
     * one here needs the same change there.
     */
    private String[] inexall = {"All", "Income", "Expense"};
    /**
     * Mode menu texts. setallviewvisibility switches on these exact strings, so a text added here
     * without a matching case there would only change the label.
     */
    private String[] dailyarray = {"By day", "By period", "Daily", "Weekly", "Biweekly", "Monthly", "Annual"};
    /**
     * Month names offered by the month popup. The picked one becomes selectedmonth and is passed
     * unchanged to the month and year queries.
     */
    private String[] montharray = {"January", "February", "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};

    /**
     * Year strings for the year popup. setyearfordropdown fills it once from initView and nothing
     * clears it, so with no stored records the popup opens with no items.
     */
    private ArrayList<String> years = new ArrayList<>();
    /**
     * initView replaces the month and year defaults with today's month name and year. It sets
     * selecteddateforbyday to today in dd-MM-yyyy, and afterwards only the By day picker changes
     * it.
     */
    private String selectedallinex = "All", selectedmonth = "January", selectedyear = "2019",
            selecteddaily = "Daily", selecteddateforbyday;
    /**
     * Rows of the current view. Each reload assigns a new list rather than clearing this one, so
     * an adapter built earlier keeps the list it was given.
     */
    private ArrayList<Income> displaydata = new ArrayList<>();
    ArrayList<Income> incomeRecords = new ArrayList<>();
    private DatabaseHelper db;
    /**
     * Type filter code passed as the first argument of every DatabaseHelper query here except the
     * years load. setalldata sets it to -1 for All, 1 for Income and 0 for Expense, and the
     * starting -1 matches the "All" label.
     */
    private int displydata = -1;
    /**
     * Shared by the By day picker and the from and to pickers of the period dialog. Each builder
     * replaces it, and the caller then shows it.
     */
    private DatePickerDialog mDatePickerDialog;
    private String fdate;
    /**
     * Millisecond time of the most recent date picked in any picker. setDateTimeField uses it as
     * the minimum selectable date, which is why the from field resets it to 0 before building its
     * picker.
     */
    private long datestamp;
    private TextView txtfromdisplay, txttodisplay;
    /**
     * Mode keys. bydaydailybyperiodclick holds Daily, ByDay, Byperiod, Weekly or Biweekly and
     * steers reloads after a type or month pick. clickonyearaftersomeselect holds Daily, Weekly,
     * Biweekly or Monthly and steers reloads after a year pick. ByDay and Byperiod are spelled
     * differently from the menu texts that set them.
     */
    private String bydaydailybyperiodclick = "Daily", clickonyearaftersomeselect = "Daily";
    private ImageView imgback, imggraph;
    /**
     * Running sums that only calculatetotalvalue reads or writes; it rebuilds them on every call.
     */
    private double total = 0.0, income = 0.0, expense = 0.0;
    /**
     * Groups built by the weekly, biweekly, monthly and annual builders. They append without
     * clearing, so every caller assigns a fresh list just before calling one.
     */
    private ArrayList<ReportMonthSave> reportMonths = new ArrayList<>();
    /**
     * Last range text in the form "<from> To <to>", written by the period dialog's OK button and
     * by the Byperiod reloads. Being public and static, it belongs to the class, is shared by
     * every instance and outlives this one.
     */
    public static String timeperiod;
    /**
     * Set when the graph icon opens the year popup, so that the year pick goes on to the graph. It
     * is cleared wherever DisplayGraphActivity is started.
     */
    private Boolean clickongraph = false;
    /**
     * True only after onLoad ran while Share.isNeedToAdShow allowed ads. It is reset on close or
     * failure.
     */
    private boolean isInterstitialAdLoaded = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Replaced by a fresh load after each close or failure, so the next graph visit can find an ad
     * ready.
     */
    private InterstitialAd interstitial;


    /**
     * Rows with status 1 add to income and to total, rows with status 0 add to expense and
     * subtract from total, and other statuses are skipped. For income rows of 500 and 250 and an
     * expense row of 200, the sums are 750.0, 200.0 and 550.0, and the text reads
     * "<symbol>750.0(Income) - <symbol>200.0(Expense) = <symbol>550.0". An empty list writes
     * zeros.
     */
    private void calculatetotalvalue(ArrayList<Income> displaydata) {

        // The fields keep values from the previous refresh, so without this reset the totals would
        // keep growing across picks.
        total = 0.0;
        income = 0.0;
        expense = 0.0;
        for (int i = 0; i < displaydata.size(); i++) {

            if (displaydata.get(i).getStatus() == 1) {

                // The same amount feeds both income and the net total, so total always equals
                // income minus expense over the rows with status 0 or 1.
                income = income + displaydata.get(i).getIncome();
                total = total + displaydata.get(i).getIncome();
            }

            if (displaydata.get(i).getStatus() == 0) {

                expense = expense + displaydata.get(i).getIncome();
                total = total - displaydata.get(i).getIncome();
            }


        }

        // The symbol is read from SharedPrefs under "currnecysymbol" once per amount, with the
        // literal default used when nothing is stored. The sums are doubles, so whole amounts
        // print with a trailing ".0".
        String result = SharedPrefs.getString(activity, "currnecysymbol", "\u20b9 ")
                + income + "(Income)" + " - "
                + SharedPrefs.getString(activity, "currnecysymbol", "\u20b9 ")
                + expense + "(Expense)" + " = "
                + SharedPrefs.getString(activity, "currnecysymbol", "\u20b9 ") +
                total;


        txtcal.setText(result);

    }


    /**
     * Finds the views first and loads data last. The final setAdepter call writes to
     * rvcreportdata, connoitem and txtcal, and calculatetotalvalue reads activity, so all of these
     * must be assigned before it runs.
     */
    private void initView() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activity = this;
        db = new DatabaseHelper(this);
        rvcreportdata = findViewById(R.id.rvc_reportdata);
        // One vertical list serves both the row adapter and the grouped MonthlyDataDisplayAdepter,
        // which replace each other on it.
        rvcreportdata.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        cardallinex = findViewById(R.id.card_all_inex);
        carddaily = findViewById(R.id.card_daily);
        cardmonth = findViewById(R.id.card_month);
        cardyear = findViewById(R.id.card_year);
        contimeperiod = findViewById(R.id.con_timeperiod);
        imggraph = findViewById(R.id.img_graph);
        connoitem = findViewById(R.id.con_noitem);
        txtselectedallinex = findViewById(R.id.txt_selected_allinex);
        txtselectedallinex.setText(selectedallinex);
        txtselecteddaily = findViewById(R.id.txt_selected_daily);
        txtselecteddaily.setText(selecteddaily);

        // The MMMM pattern gives the full month name, matching the style of montharray. The name
        // follows the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMMM-yyyy");
        String result = sdf.format(Calendar.getInstance().getTime());
        Log.e(TAG, "initView: selecteddateforbyday   --->     " + result);

        // Splitting on "-" gives three pieces: the day, the full month name and the four-digit
        // year. Only the last two are kept.
        String[] date = result.split("-");

        selectedmonth = date[1];
        selectedyear = date[2];

        txtselectedmonth = findViewById(R.id.txt_selected_month);
        txtselectedmonth.setText(selectedmonth);
        txtselectedyear = findViewById(R.id.txt_selected_year);
        txtselectedyear.setText(selectedyear);
        txttimeperiod = findViewById(R.id.txt_timeperiod);
        // The time period bar starts hidden for Daily mode. Only the By day and By period branches
        // of setallviewvisibility show it.
        contimeperiod.setVisibility(View.GONE);
        txtcal = findViewById(R.id.txt_cal);
        imgback = findViewById(R.id.img_back);

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
        // Uses the same dd-MM-yyyy pattern the By day picker writes, so getAllInExvaluebyDate
        // always receives one format.
        selecteddateforbyday = sdf1.format(Calendar.getInstance().getTime());

        displaydata = new ArrayList<>();
        // Loads records with type code -1 only to collect their years for the year popup. This
        // list is replaced a few lines further on.
        displaydata.addAll(db.getAllInExcomedata(-1, 1));

        // Must run before any year popup opens, since years is the popup's only source.
        setyearfordropdown(displaydata);

        // Ads are set up early so an interstitial may already be loaded by the time the graph icon
        // is used. This activity receives the load callbacks.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);

        displaydata = new ArrayList<>();
        // Starts in Daily mode for today's month and year, with the type filter at its initial -1.
        displaydata.addAll(db.getAllInExvaluebyDaymonthyear(displydata, selectedmonth, selectedyear, 1));

        setAdepter(displaydata, "daily");


    }

    private void initViewAction() {

    }

    /**
     * setOnClickListener also makes each view clickable. That is why the later setClickable(false)
     * calls in setallviewvisibility, which run after this, are what lock a card in some modes.
     */
    private void initViewListner() {
        cardallinex.setOnClickListener(this);
        carddaily.setOnClickListener(this);
        cardmonth.setOnClickListener(this);
        cardyear.setOnClickListener(this);
        contimeperiod.setOnClickListener(this);
        imgback.setOnClickListener(this);
        imggraph.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.card_all_inex:
                // Each popup is anchored to the card that was tapped, so the menu opens next to
                // its label.
                openPopUpforselectallinex(cardallinex);
                break;


            case R.id.card_daily:
                openPopUpforselectDaily(carddaily);
                break;

            case R.id.card_month:

                Log.e(TAG, "Report onClick: click on month");
                openPopUpforselectmonth(cardmonth);
                break;

            case R.id.img_graph:

                // setalldata reads this flag in its year branch after the year is chosen, and
                // clears it where the graph is started.
                clickongraph = true;
                // falls through: the graph opens after a year is picked

            case R.id.card_year:
                openPopUpforselectyear(cardyear);
                break;


            // The bar is clickable only in By period mode. In By day it merely displays the picked
            // date.
            case R.id.con_timeperiod:
                opendialogeforselecttimeperiod();
                break;

            case R.id.img_back:
                onBackPressed();
                break;


        }

    }

    /**
     * Lists dailyarray under the mode card. The picked text goes to setalldata, whose DAILY branch
     * switches the mode through setallviewvisibility.
     */
    private void openPopUpforselectDaily(CardView cardview) {
        PopupMenu popupMenu = new PopupMenu(activity, cardview);
        for (String sort : dailyarray) {
            popupMenu.getMenu().add(sort);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Log.e(TAG, "onMenuItemClick: click id ote,   " + menuItem.toString());
                // The menu item's text is the exact dailyarray string, and later switches compare
                // against it.
                selecteddaily = menuItem.toString();

                pickKind = "DAILY";
                setalldata(pickKind, menuItem.toString());

                txtselecteddaily.setText(selecteddaily);

                return true;
            }
        });
        popupMenu.show();

    }

    /**
     * A type pick runs setalldata's ALLINEX branch, which maps the text to displydata and reloads
     * the rows for the current mode.
     */
    private void openPopUpforselectallinex(CardView cardview) {
        PopupMenu popupMenu = new PopupMenu(activity, cardview);
        for (String inex : inexall) {
            popupMenu.getMenu().add(inex);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Log.e(TAG, "onMenuItemClick: click id ote,   " + menuItem.toString());

                pickKind = "ALLINEX";
                // setalldata records selectedallinex and the label itself, so this branch behaves
                // the same no matter when the lines after it run.
                setalldata(pickKind, menuItem.toString());

                selectedallinex = menuItem.toString();

                txtselectedallinex.setText(selectedallinex);
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * The picked month name goes unchanged to setalldata's MONTH branch, which reloads according
     * to bydaydailybyperiodclick.
     */
    private void openPopUpforselectmonth(CardView cardview) {
        PopupMenu popupMenu = new PopupMenu(activity, cardview);
        for (String month : montharray) {
            popupMenu.getMenu().add(month);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Log.e(TAG, "Report openPopUpforselectmonth: click on month" + menuItem.toString());

                selectedmonth = menuItem.toString();

                pickKind = "MONTH";
                // The month branch returns early from setalldata for each known mode, so nothing
                // after its switch runs for those modes.
                setalldata(pickKind, menuItem.toString());

                txtselectedmonth.setText(selectedmonth);
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Items come from years, in the order setyearfordropdown collected them.
     */
    private void openPopUpforselectyear(CardView cardview) {
        PopupMenu popupMenu = new PopupMenu(activity, cardview);
        for (String year : years) {
            popupMenu.getMenu().add(year);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                pickKind = "year";
                selectedyear = menuItem.toString();
                txtselectedyear.setText(selectedyear);

                // The year branch of setalldata reloads with the new year and, when clickongraph
                // is set, goes on to the ad or the graph.
                setalldata(pickKind, menuItem.toString());
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Builds a new dialog on each open. txtfromdisplay and txttodisplay are stored in fields, so
     * the Byperiod reloads in setalldata can read the last chosen range after the dialog closes.
     */
    private void opendialogeforselecttimeperiod() {

        final Dialog timeperiodDialog = new Dialog(activity);
        timeperiodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeperiodDialog.setContentView(R.layout.dialoge_set_timeperiod_new);
        timeperiodDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        timeperiodDialog.setCancelable(true);


        // These lookups use the dialog's own layout, not the activity's, because the views live in
        // dialoge_set_timeperiod_new.
        txtfromdisplay = (TextView) timeperiodDialog.findViewById(R.id.txt_from_display);
        txttodisplay = (TextView) timeperiodDialog.findViewById(R.id.txt_to_display);
        TextView txtyes = (TextView) timeperiodDialog.findViewById(R.id.txt_yes);
        TextView txtno = (TextView) timeperiodDialog.findViewById(R.id.txt_no);

        txtfromdisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing datestamp before building the picker drops the lower limit left by an
                // earlier pick, so any from date can be chosen.
                datestamp = 0;
                setDateTimeField(txtfromdisplay, "fromdate");
                mDatePickerDialog.show();

            }
        });


        txttodisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A from date must be picked first. The userBeen flag is set by a from pick and
                // cleared by a to pick, so each new to pick needs a fresh from pick.
                if (!DailyExpenseApplication.userBeen.getIsfromdateset()) {

                    Toast.makeText(activity, "Please Date First !! ", Toast.LENGTH_SHORT).show();

                } else {

                    // datestamp still holds the from date here, so the to picker cannot go earlier
                    // than it.
                    setDateTimeField(txttodisplay, "todate");
                    mDatePickerDialog.show();
                }

            }
        });


        txtyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bar joins the two field texts with " to ", while timeperiod below uses " To
                // ".
                txttimeperiod.setText(txtfromdisplay.getText().toString() + " to " + txttodisplay.getText().toString());


                contimeperiod.setVisibility(View.VISIBLE);

                // The dialog is dismissed before the query, so the dialog closes no matter what
                // the query returns.
                if (timeperiodDialog != null && timeperiodDialog.isShowing()) {
                    timeperiodDialog.dismiss();
                }

                if (txtfromdisplay.getText().toString() != null && txttodisplay.getText().toString() != null) {

                    timeperiod = txtfromdisplay.getText().toString() + " To " + txttodisplay.getText().toString();

                    // set adepetr here

                    displaydata = new ArrayList<>();
                    // Rows are queried by the text of the two fields and displydata, then shown in
                    // "timeperiod" mode with fresh totals.
                    displaydata.addAll(db.getAllInExvaluebytimeperiod(displydata, txtfromdisplay.getText().toString(),
                            txttodisplay.getText().toString(), 1));
                    setAdepter(displaydata, "timeperiod");
                }

            }
        });

        // Cancel only closes the dialog. The list, the bar and timeperiod keep their previous
        // state.
        txtno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (timeperiodDialog != null && timeperiodDialog.isShowing()) {
                    timeperiodDialog.dismiss();
                }


            }
        });

        Window window = timeperiodDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Sets the width to 90 percent of DisplayMetricsHandler.getScreenWidth(), so a width of
        // 1080 gives 972. The height wraps the content.
        int width = (int) (DisplayMetricsHandler.getScreenWidth() * 0.9);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);


        if (!timeperiodDialog.isShowing()) {
            timeperiodDialog.show();
        }
    }

    /**
     * Central handler for menu picks. pickKind selects the branch, and the stored mode keys decide
     * which query and display run. ALLINEX and MONTH reload according to bydaydailybyperiodclick,
     * year reloads according to clickonyearaftersomeselect, and DAILY hands off to
     * setallviewvisibility.
     */
    private void setalldata(String pickKind, String selected) {

        Log.e(TAG, "Report setalldata: click on month  is " + pickKind);

        // pickKind names the kind of pick (ALLINEX, DAILY, MONTH or year).
        // selected is the menu text.
        switch (pickKind) {

            case "ALLINEX":

                txtselectedallinex.setText(selected);

                selectedallinex = selected;

                // Maps the menu text to the filter code: "All" gives -1, "Income" gives 1 and
                // "Expense" gives 0. Any other text leaves displydata as it was.
                switch (selectedallinex) {

                    case "All":
                        displydata = -1;
                        break;

                    case "Income":
                        displydata = 1;
                        break;

                    case "Expense":
                        displydata = 0;
                        break;

                }

                // Reloads the current mode with the new filter. Weekly and Biweekly have no case
                // here, and their branches in setallviewvisibility make this card unclickable.
                switch (bydaydailybyperiodclick) {

                    case "Daily":

                        displaydata = new ArrayList<>();

                        // Queries by the stored month name and year, so a type change keeps the
                        // month and year currently shown.
                        displaydata.addAll(db.getAllInExvaluebyDaymonthyear(displydata, selectedmonth, selectedyear, 1));

                        setAdepter(displaydata, "daily");
                        break;

                    case "ByDay":
                        displaydata = new ArrayList<>();
                        // Uses the last date picked in By day mode, or today's date set in
                        // initView if none was picked.
                        displaydata.addAll(db.getAllInExvaluebyDate(displydata,
                                selecteddateforbyday, 1));

                        setAdepter(displaydata, "byday");

                        break;

                    case "Byperiod":
                        // Before the time period dialog has opened there is no period to reload;
                        // its OK button applies the new filter.
                        if (txtfromdisplay == null) {
                            break;
                        }
                        // Re-reads the range from the dialog fields kept since the last time the
                        // dialog was opened.
                        timeperiod = txtfromdisplay.getText().toString() + " To " + txttodisplay.getText().toString();
                        displaydata = new ArrayList<>();
                        displaydata.addAll(db.getAllInExvaluebytimeperiod(displydata, txtfromdisplay.getText().toString(),
                                txttodisplay.getText().toString(), 1));

                        setAdepter(displaydata, "timeperiod");
                        break;

                }

                break;


            // The mode switch itself, including any reload, happens in setallviewvisibility.
            case "DAILY":

                txtselecteddaily.setText(selected);
                selecteddaily = selected;
                setallviewvisibility(selected, "true");
                break;


            case "MONTH":

                // Sets the isclickondaily flag on the shared userBeen before reloading. The year
                // branch sets the same flag.
                DailyExpenseApplication.userBeen.setIsclickondaily(true);

                Log.e("TAG", "monthSelectEvent: MONTH  is  --->   " + selected);

                txtselectedmonth.setText(selected);
                selectedmonth = selected;

                // Each case returns immediately, so the break after this switch runs only when the
                // mode has no case here.
                switch (bydaydailybyperiodclick) {

                    case "Daily":

                        displaydata = new ArrayList<>();

                        // The month name is passed as the menu shows it, together with the year
                        // already selected.
                        displaydata.addAll(db.getAllInExvaluebyDaymonthyear(displydata, selectedmonth, selectedyear, 1));

                        setAdepter(displaydata, "daily");
                        return;

                    case "ByDay":
                        displaydata = new ArrayList<>();
                        displaydata.addAll(db.getAllInExvaluebyDate(displydata,
                                selecteddateforbyday, 1));

                        setAdepter(displaydata, "byday");

                        return;

                    case "Byperiod":
                        Log.e(TAG, "setalldata: txtfromdisplay.getText().toString()   --- >  " + txtfromdisplay.getText().toString());
                        Log.e(TAG, "setalldata: txttodisplay.getText().toString()   --- >  " + txttodisplay.getText().toString());
                        // Rebuilds timeperiod from the dialog fields before querying, keeping it
                        // in step with the rows shown.
                        timeperiod = txtfromdisplay.getText().toString() + " To " + txttodisplay.getText().toString();
                        Log.e(TAG, "setalldata: timeperiod   --- >  " + timeperiod);
                        displaydata = new ArrayList<>();
                        displaydata.addAll(db.getAllInExvaluebytimeperiod(displydata, txtfromdisplay.getText().toString(),
                                txttodisplay.getText().toString(), 1));

                        setAdepter(displaydata, "timeperiod");
                        return;

                    case "Weekly":
                        // setWeeklydata and setBiWeeklydata append to reportMonths, so the list is
                        // replaced first to drop the previous month's groups.
                        reportMonths = new ArrayList<>();
                        setWeeklydata();
                        return;

                    case "Biweekly":
                        reportMonths = new ArrayList<>();
                        setBiWeeklydata();
                        return;
                }


                break;


            case "year":

                DailyExpenseApplication.userBeen.setIsclickondaily(true);

                Log.e("TAG", "monthSelectEvent: year  is  --->   " + selected);

                txtselectedyear.setText(selected);
                selectedyear = selected;


                displaydata = new ArrayList<>();

                // Year reloads follow clickonyearaftersomeselect, which By day, By period and
                // Annual leave unchanged. A year picked through the graph icon in those modes
                // therefore reloads using whichever of Daily, Weekly, Biweekly or Monthly was set
                // last.
                switch (clickonyearaftersomeselect) {
                    case "Daily":
                        displaydata = new ArrayList<>();
                        displaydata.addAll(db.getAllInExvaluebyDaymonthyear(displydata, selectedmonth, selectedyear, 1));
                        setAdepter(displaydata, "daily");
                        break;

                    case "Weekly":
                        reportMonths = new ArrayList<>();
                        setWeeklydata();
                        break;

                    case "Biweekly":
                        reportMonths = new ArrayList<>();
                        setBiWeeklydata();
                        break;

                    case "Monthly":
                        reportMonths = new ArrayList<>();
                        // Monthly groups every month of selectedyear, so here only the year
                        // affects the result.
                        setMonthlydata();
                        break;

                }


                Log.e(TAG, "monthSelectEvent: clickongraph   ==?  " + clickongraph);
                Log.e(TAG, "monthSelectEvent: Share.isNeedToAdShow(activity)   ==?  " + Share.isNeedToAdShow(activity));
                Log.e(TAG, "monthSelectEvent: isInterstitialAdLoaded   ==?  " + isInterstitialAdLoaded);

                // Graph path. When ads are allowed and one has loaded, the ad is shown and
                // onClosed opens the graph. Otherwise the graph opens at once.
                if (clickongraph) {


                    if (Share.isNeedToAdShow(activity)) {

                        if (isInterstitialAdLoaded) {

                            // clickongraph stays set here and is cleared in onClosed after the
                            // graph starts.
                            interstitial.show();

                        } else {

                            Log.e(TAG, "onClick: else ========== 2-------");
                            Intent intent = new Intent(activity, DisplayGraphActivity.class);

                            // The graph receives the month name and year as strings under the keys
                            // "month" and "year".
                            intent.putExtra("month", selectedmonth);
                            intent.putExtra("year", selectedyear);
                            startActivity(intent);
                            clickongraph = false;
                        }

                    } else {

                        Log.e(TAG, "onClick: else ========== 2-------");
                        Intent intent = new Intent(activity, DisplayGraphActivity.class);

                        intent.putExtra("month", selectedmonth);
                        intent.putExtra("year", selectedyear);
                        startActivity(intent);
                        clickongraph = false;

                    }

                }

                break;


        }


    }

    /**
     * Switches the report mode for a dailyarray text. It records the mode keys, enables cards or
     * greys them with R.color.viewcolorcat or white, shows the time period bar only for By day and
     * By period, and loads data right away for the modes that need no further input.
     */
    private void setallviewvisibility(String selected, String s) {

        switch (selected) {

            case "By day":

                // Stored as "ByDay" rather than the menu text, because setalldata's switches test
                // for that key.
                bydaydailybyperiodclick = "ByDay";

                cardallinex.setVisibility(View.VISIBLE);
                cardallinex.setClickable(true);
                carddaily.setVisibility(View.VISIBLE);
                carddaily.setClickable(true);
                cardmonth.setVisibility(View.VISIBLE);
                // The month and year cards are locked because this mode's query takes only the
                // picked date, not selectedmonth or selectedyear.
                cardmonth.setClickable(false);
                cardmonth.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                cardyear.setVisibility(View.VISIBLE);
                cardyear.setClickable(false);
                cardyear.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                contimeperiod.setVisibility(View.VISIBLE);
                contimeperiod.setClickable(false);


                // The picker opens on today's date and is shown at once, with no minimum date set.
                // Until a date is picked, the list keeps its previous rows.
                final Calendar c = Calendar.getInstance();

                mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Calendar newDate = Calendar.getInstance();

                        newDate.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = newDate.getTime();
                        // datestamp is the same field setDateTimeField reads as the minimum date
                        // for the period pickers.
                        datestamp = newDate.getTime().getTime();


                        // Uses the dd-MM-yyyy pattern that initView also uses, so the bar text and
                        // the date query get the same string.
                        fdate = dateFormatter.format(date);

                        txttimeperiod.setText(fdate);

                        selecteddateforbyday = fdate;

                        Log.e(TAG, "onDateSet: selected date is  --->   " + selecteddateforbyday);

                        displaydata = new ArrayList<>();
                        displaydata.addAll(db.getAllInExvaluebyDate(displydata,
                                selecteddateforbyday, 1));

                        // The rows for the picked day are also filtered by the current displydata,
                        // and the totals are recomputed for them.
                        setAdepter(displaydata, "byday");

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                mDatePickerDialog.show();

                break;

            case "By period":

                bydaydailybyperiodclick = "Byperiod";

                // No reload happens here. The rows change only when OK is pressed in the period
                // dialog.
                txttimeperiod.setText("Select TimePeriod");
                cardallinex.setVisibility(View.VISIBLE);
                cardallinex.setClickable(true);
                carddaily.setVisibility(View.VISIBLE);
                carddaily.setClickable(true);
                cardmonth.setVisibility(View.VISIBLE);
                cardmonth.setClickable(false);
                cardmonth.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                cardyear.setVisibility(View.VISIBLE);
                cardyear.setClickable(false);
                cardyear.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                contimeperiod.setVisibility(View.VISIBLE);
                // The bar is the only way into the period dialog, which is why this mode alone
                // makes it clickable.
                contimeperiod.setClickable(true);

                break;


            case "Daily":

                bydaydailybyperiodclick = "Daily";
                clickonyearaftersomeselect = "Daily";
                cardallinex.setVisibility(View.VISIBLE);
                cardallinex.setClickable(true);
                // White backgrounds and clickable cards are restored here, because Weekly,
                // Biweekly, Monthly and Annual may have greyed them.
                cardallinex.setCardBackgroundColor(getResources().getColor(R.color.white));
                carddaily.setVisibility(View.VISIBLE);
                carddaily.setClickable(true);
                cardmonth.setVisibility(View.VISIBLE);
                cardmonth.setClickable(true);
                cardmonth.setCardBackgroundColor(getResources().getColor(R.color.white));
                cardyear.setVisibility(View.VISIBLE);
                cardyear.setClickable(true);
                cardyear.setCardBackgroundColor(getResources().getColor(R.color.white));
                contimeperiod.setVisibility(View.GONE);
                contimeperiod.setClickable(false);

                displaydata = new ArrayList<>();
                displaydata.addAll(db.getAllInExvaluebyDaymonthyear(displydata, selectedmonth, selectedyear, 1));
                // Reloads at once for the stored month and year, so switching back to Daily
                // refreshes the list without another pick.
                setAdepter(displaydata, "daily");

                break;


            case "Weekly":

                bydaydailybyperiodclick = "Weekly";
                clickonyearaftersomeselect = "Weekly";
                cardallinex.setVisibility(View.VISIBLE);
                // The type card is locked in the grouped modes. Their builders still pass
                // displydata, which keeps the last type chosen.
                cardallinex.setClickable(false);
                cardallinex.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                carddaily.setVisibility(View.VISIBLE);
                carddaily.setClickable(true);
                cardmonth.setVisibility(View.VISIBLE);
                cardmonth.setClickable(true);
                cardmonth.setCardBackgroundColor(getResources().getColor(R.color.white));
                cardyear.setVisibility(View.VISIBLE);
                cardyear.setClickable(true);
                cardyear.setCardBackgroundColor(getResources().getColor(R.color.white));
                contimeperiod.setVisibility(View.GONE);
                contimeperiod.setClickable(false);

                reportMonths = new ArrayList<>();
                // A fresh reportMonths is needed because setWeeklydata appends its groups to it.
                setWeeklydata();

                break;


            case "Biweekly":

                clickonyearaftersomeselect = "Biweekly";
                bydaydailybyperiodclick = "Biweekly";
                cardallinex.setVisibility(View.VISIBLE);
                cardallinex.setClickable(false);
                cardallinex.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                carddaily.setVisibility(View.VISIBLE);
                carddaily.setClickable(true);
                cardmonth.setVisibility(View.VISIBLE);
                cardmonth.setClickable(true);
                cardmonth.setCardBackgroundColor(getResources().getColor(R.color.white));
                cardyear.setVisibility(View.VISIBLE);
                cardyear.setClickable(true);
                cardyear.setCardBackgroundColor(getResources().getColor(R.color.white));
                contimeperiod.setVisibility(View.GONE);
                contimeperiod.setClickable(false);

                reportMonths = new ArrayList<>();
                setBiWeeklydata();

                break;


            case "Monthly":

                // Monthly changes clickonyearaftersomeselect but leaves bydaydailybyperiodclick as
                // it was.
                clickonyearaftersomeselect = "Monthly";
                cardallinex.setVisibility(View.VISIBLE);
                cardallinex.setClickable(false);
                cardallinex.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                carddaily.setVisibility(View.VISIBLE);
                carddaily.setClickable(true);
                cardmonth.setVisibility(View.VISIBLE);
                cardmonth.setClickable(false);
                cardmonth.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                cardyear.setVisibility(View.VISIBLE);
                cardyear.setClickable(true);
                cardyear.setCardBackgroundColor(getResources().getColor(R.color.white));
                contimeperiod.setVisibility(View.GONE);
                contimeperiod.setClickable(false);

                reportMonths = new ArrayList<>();
                setMonthlydata();

                break;


            case "Annual":

                // Annual locks the type, month and year cards and changes neither mode key.
                cardallinex.setVisibility(View.VISIBLE);
                cardallinex.setClickable(false);
                cardallinex.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                carddaily.setVisibility(View.VISIBLE);
                carddaily.setClickable(true);
                cardmonth.setVisibility(View.VISIBLE);
                cardmonth.setClickable(false);
                cardmonth.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                cardyear.setVisibility(View.VISIBLE);
                cardyear.setClickable(false);
                cardyear.setCardBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                contimeperiod.setVisibility(View.GONE);
                contimeperiod.setClickable(false);


                reportMonths = new ArrayList<>();

                // Builds groups from all records matching displydata, not only those of
                // selectedyear.
                setAnnualData();

                break;


        }


    }

    /**
     * Shows the rows through a new ReportdisplaydataAdepter, passing displayMode through
     * unchanged, or shows the empty view when there are no rows. Totals are recomputed in both
     * cases, so an empty result shows zero sums rather than the previous ones.
     */
    private void setAdepter(ArrayList<Income> displaydata, String displayMode) {
        Log.e(TAG, "setAdepter: displaydata.size() ------------->  " + displaydata.size());
        // A size of 0 hides the list, so no adapter is built for an empty result.
        if (displaydata.size() > 0) {
            reportdisplaydataAdepter = new ReportdisplaydataAdepter(activity, displaydata, this, displayMode);
            rvcreportdata.setAdapter(reportdisplaydataAdepter);
            rvcreportdata.setVisibility(View.VISIBLE);
            connoitem.setVisibility(View.GONE);

        } else {
            rvcreportdata.setVisibility(View.GONE);
            connoitem.setVisibility(View.VISIBLE);

        }

        calculatetotalvalue(displaydata);

    }

    /**
     * Builds a picker without showing it. The picker opens at today and writes its date as
     * dd-MM-yyyy into edt. Its minimum is the value datestamp holds when this runs, and a pick
     * overwrites datestamp. A "fromdate" pick sets the userBeen from-date flag, a "todate" pick
     * clears it, and any other dateType leaves the flag alone.
     */
    private void setDateTimeField(final TextView edt, final String dateType) {
        Calendar newCalendar = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();

                newDate.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                Date date = newDate.getTime();
                // Updating datestamp on every pick is what lets a following to picker use the from
                // date as its floor.
                datestamp = newDate.getTime().getTime();
                switch (dateType) {
                    case "fromdate":
                        DailyExpenseApplication.userBeen.setIsfromdateset(true);
                        break;

                    case "todate":
                        DailyExpenseApplication.userBeen.setIsfromdateset(false);
                        break;
                }

                fdate = dateFormatter.format(date);
                edt.setText(fdate);
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        // Applied after the dialog is built, using the value from before this picker's own pick. A
        // value of 0 gives no practical lower bound.
        mDatePickerDialog.getDatePicker().setMinDate(datestamp);

    }

    /**
     * Adds the first row's year, then the year of each row whose year differs from the row before
     * it. Only neighbours are compared, so years A, A, B, A give A, B, A. Distinct entries
     * therefore depend on the rows arriving grouped by year.
     */
    private void setyearfordropdown(ArrayList<Income> displaydata) {
        ArrayList<String> allyear = new ArrayList<>();

        for (int i = 0; i < displaydata.size(); i++) {

            String day = DateFormat.format("yyyy", displaydata.get(i).getIndate()).toString();
            if (i > 0) {
                String year = DateFormat.format("yyyy", displaydata.get(i).getIndate()).toString();
                Log.e(TAG, "setyearfordropdown: date 1  -->  " + year);
                String previousYear = DateFormat.format("yyyy", displaydata.get(i - 1).getIndate()).toString();
                Log.e(TAG, "setyearfordropdown: date 12  -->  " + previousYear);
                // Comparing with the previous row only catches repeats that sit next to each
                // other.
                if (!year.equalsIgnoreCase(previousYear)) {
                    String yearToAdd = DateFormat.format("yyyy", displaydata.get(i).getIndate()).toString();
                    allyear.add(yearToAdd);
                }
            } else {
                String yearToAdd = DateFormat.format("yyyy", displaydata.get(i).getIndate()).toString();
                Log.e(TAG, "setyearfordropdown: date 11  -->  " + yearToAdd);
                allyear.add(yearToAdd);
            }
        }

        // The years are appended to the field, so calling this twice would list them twice.
        years.addAll(allyear);

    }

    /**
     * Groups every row matching the current type filter by calendar year. Each row is labelled
     * with its year, then runs of equal adjacent labels are summed into ReportMonthSave entries.
     * Status 1 counts as income and any other status as expense, whereas calculatetotalvalue skips
     * statuses other than 0 and 1.
     */
    private void setAnnualData() {
        ArrayList<ReportMonth> displayyearlydata = new ArrayList<>();
        displaydata = new ArrayList<>();
        displaydata.addAll(db.getAllInExcomedata(displydata, 1));
        try {
            for (int i = 0; i < displaydata.size(); i++) {

                ReportMonth reportMonth = new ReportMonth();
                reportMonth.setIncome(displaydata.get(i).getIncome());
                // The label is the four-digit year, so rows of the same year must be adjacent to
                // form one group.
                String year = DateFormat.format("yyyy", displaydata.get(i).getIndate()).toString();
                reportMonth.setMonth(year);
                reportMonth.setStatus(displaydata.get(i).getStatus());
                displayyearlydata.add(reportMonth);
            }

            Double incomevalue = 0.0;
            Double expensevalue = 0.0;
            String groupLabel = "";
            // A group is flushed when the label changes and once more after the last row. Rows
            // labelled A (income 100), A (expense 40) and B (income 10) give A with 100 and 40,
            // then B with 10 and 0. An empty list adds nothing and shows the empty view.
            for (int i = 0; i < displayyearlydata.size(); i++) {

                if (i > 0) {

                    String label = displayyearlydata.get(i).getMonth();
                    String previousLabel = displayyearlydata.get(i - 1).getMonth();

                    if (!label.equals(previousLabel)) {


                        // Closes the previous run with the sums gathered so far, before they are
                        // reset for this row.
                        ReportMonthSave reportMonthSave = new ReportMonthSave();
                        reportMonthSave.setExpense(expensevalue);
                        reportMonthSave.setIncome(incomevalue);
                        reportMonthSave.setMonth(groupLabel);
                        reportMonths.add(reportMonthSave);

                        // then new position

                        groupLabel = displayyearlydata.get(i).getMonth();
                        incomevalue = 0.0;
                        expensevalue = 0.0;
                        if (displayyearlydata.get(i).getStatus() == 1) {

                            incomevalue = incomevalue + displayyearlydata.get(i).getIncome();

                        } else {
                            expensevalue = expensevalue + displayyearlydata.get(i).getIncome();
                        }

                        // A run that starts on the last row would otherwise never be flushed.
                        if (i == (displayyearlydata.size() - 1)) {
                            ReportMonthSave reportMonthSave1 = new ReportMonthSave();
                            reportMonthSave1.setExpense(expensevalue);
                            reportMonthSave1.setIncome(incomevalue);
                            reportMonthSave1.setMonth(groupLabel);
                            reportMonths.add(reportMonthSave1);

                        }


                    } else {

                        groupLabel = displayyearlydata.get(i).getMonth();

                        if (displayyearlydata.get(i).getStatus() == 1) {

                            incomevalue = incomevalue + displayyearlydata.get(i).getIncome();

                        } else {
                            expensevalue = expensevalue + displayyearlydata.get(i).getIncome();
                        }

                        // When the last row continues a run, this is the only flush that run gets.
                        if (i == (displayyearlydata.size() - 1)) {
                            ReportMonthSave reportMonthSave = new ReportMonthSave();
                            reportMonthSave.setExpense(expensevalue);
                            reportMonthSave.setIncome(incomevalue);
                            reportMonthSave.setMonth(groupLabel);
                            reportMonths.add(reportMonthSave);

                        }
                    }


                } else {

                    groupLabel = displayyearlydata.get(i).getMonth();

                    if (displayyearlydata.get(i).getStatus() == 1) {

                        incomevalue = incomevalue + displayyearlydata.get(i).getIncome();

                    } else {
                        expensevalue = expensevalue + displayyearlydata.get(i).getIncome();
                    }

                    // With a single row the loop never reaches the i > 0 branch, so that row is
                    // flushed here.
                    if ((displayyearlydata.size()) == 1) {
                        ReportMonthSave reportMonthSave = new ReportMonthSave();
                        reportMonthSave.setExpense(expensevalue);
                        reportMonthSave.setIncome(incomevalue);
                        reportMonthSave.setMonth(groupLabel);
                        reportMonths.add(reportMonthSave);

                    }
                }


            }


            if (reportMonths.size() > 0) {

                // The mode "annuual" is passed exactly as written, together with selectedyear.
                monthlyDataDisplayAdepter =
                        new MonthlyDataDisplayAdepter(activity, reportMonths, selectedyear,
                                "annuual", 0);
                rvcreportdata.setAdapter(monthlyDataDisplayAdepter);
                rvcreportdata.setVisibility(View.VISIBLE);
                connoitem.setVisibility(View.GONE);


            } else {
                rvcreportdata.setVisibility(View.GONE);
                connoitem.setVisibility(View.VISIBLE);

            }

            // Totals use the raw rows, so calculatetotalvalue's status rules apply here, not the
            // grouping's.
            calculatetotalvalue(displaydata);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits the selected month's rows into two halves: days 1 to 15, and day 16 to the month's
     * last day. Day 20 of a 30-day month is labelled "16,<month> <year> - 30,<month> <year>".
     * Adjacent equal labels are then summed as in setAnnualData, with selectedyear rather than the
     * row's own year in the label.
     */
    private void setBiWeeklydata() {
        ArrayList<ReportMonth> labelledRecords = new ArrayList<>();
        displaydata = new ArrayList<>();
        displaydata.addAll(db.getAllInExvaluebyDaymonthyear(displydata, selectedmonth, selectedyear, 1));
        try {
            for (int i = 0; i < displaydata.size(); i++) {

                ReportMonth reportMonth = new ReportMonth();
                reportMonth.setIncome(displaydata.get(i).getIncome());

                // The month number and name come from the row's date. Calendar months start at 0,
                // so the number is lowered by 1 before use.
                String monthNumber = DateFormat.format("MM", displaydata.get(i).getIndate()).toString();
                String monthname = DateFormat.format("MMMM", displaydata.get(i).getIndate()).toString();

                String daysforshowing = "";

                String day = DateFormat.format("dd", displaydata.get(i).getIndate()).toString();


                int dayOfMonth = Integer.parseInt(day);

                // Get the number of days in that month; day 1 keeps a short month from rolling over
                Calendar mycal = Calendar.getInstance();
                mycal.set(Calendar.DAY_OF_MONTH, 1);
                mycal.set(Calendar.MONTH, Integer.parseInt(monthNumber) - 1);
                mycal.set(Calendar.YEAR, Integer.parseInt(selectedyear));
                // getActualMaximum returns 28 to 31. February of a leap selectedyear gives 29, so
                // the second half then ends at 29.
                int daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
                Log.e(TAG, "setBiWeeklydata: numDays " + daysInMonth);

                // Day 15 belongs to the first half and day 16 to the second.
                if (dayOfMonth <= 15) {

                    daysforshowing = "1," + monthname + " " + selectedyear + " - 15," +
                            monthname + " " + selectedyear;

                } else {

                    daysforshowing = "16," + monthname + " " + selectedyear + " - " + daysInMonth + "," +
                            monthname + " " + selectedyear;
                }


                reportMonth.setMonth(daysforshowing);
                reportMonth.setStatus(displaydata.get(i).getStatus());
                labelledRecords.add(reportMonth);
            }

            Double incomevalue = 0.0;
            Double expensevalue = 0.0;
            String groupLabel = "";
            // Uses the same run grouping as setAnnualData. Equal labels merge only when adjacent,
            // so each half forms one group only if the rows arrive in day order.
            for (int i = 0; i < labelledRecords.size(); i++) {

                if (i > 0) {

                    String label = labelledRecords.get(i).getMonth();
                    String previousLabel = labelledRecords.get(i - 1).getMonth();

                    if (!label.equals(previousLabel)) {


                        ReportMonthSave reportMonthSave = new ReportMonthSave();
                        reportMonthSave.setExpense(expensevalue);
                        reportMonthSave.setIncome(incomevalue);
                        reportMonthSave.setMonth(groupLabel);
                        reportMonths.add(reportMonthSave);

                        // then new position

                        groupLabel = labelledRecords.get(i).getMonth();
                        incomevalue = 0.0;
                        expensevalue = 0.0;
                        if (labelledRecords.get(i).getStatus() == 1) {

                            incomevalue = incomevalue + labelledRecords.get(i).getIncome();

                        } else {
                            expensevalue = expensevalue + labelledRecords.get(i).getIncome();
                        }

                        if (i == (labelledRecords.size() - 1)) {
                            ReportMonthSave reportMonthSave1 = new ReportMonthSave();
                            reportMonthSave1.setExpense(expensevalue);
                            reportMonthSave1.setIncome(incomevalue);
                            reportMonthSave1.setMonth(groupLabel);
                            reportMonths.add(reportMonthSave1);

                        }


                    } else {

                        groupLabel = labelledRecords.get(i).getMonth();

                        if (labelledRecords.get(i).getStatus() == 1) {

                            incomevalue = incomevalue + labelledRecords.get(i).getIncome();

                        } else {
                            expensevalue = expensevalue + labelledRecords.get(i).getIncome();
                        }

                        if (i == (labelledRecords.size() - 1)) {
                            ReportMonthSave reportMonthSave = new ReportMonthSave();
                            reportMonthSave.setExpense(expensevalue);
                            reportMonthSave.setIncome(incomevalue);
                            reportMonthSave.setMonth(groupLabel);
                            reportMonths.add(reportMonthSave);

                        }
                    }


                } else {

                    groupLabel = labelledRecords.get(i).getMonth();

                    if (labelledRecords.get(i).getStatus() == 1) {

                        incomevalue = incomevalue + labelledRecords.get(i).getIncome();

                    } else {
                        expensevalue = expensevalue + labelledRecords.get(i).getIncome();
                    }

                    if ((labelledRecords.size()) == 1) {
                        ReportMonthSave reportMonthSave = new ReportMonthSave();
                        reportMonthSave.setExpense(expensevalue);
                        reportMonthSave.setIncome(incomevalue);
                        reportMonthSave.setMonth(groupLabel);
                        reportMonths.add(reportMonthSave);

                    }
                }


            }


            if (reportMonths.size() > 0) {

                // The mode "biweekly" is passed as written. When the month has no rows, the empty
                // view is shown instead.
                monthlyDataDisplayAdepter = new MonthlyDataDisplayAdepter(activity, reportMonths, selectedyear,
                        "biweekly", 0);
                rvcreportdata.setAdapter(monthlyDataDisplayAdepter);
                rvcreportdata.setVisibility(View.VISIBLE);
                connoitem.setVisibility(View.GONE);


            } else {
                rvcreportdata.setVisibility(View.GONE);
                connoitem.setVisibility(View.VISIBLE);

            }

            // Totals cover the raw rows of the month, so they match the sum of the groups only
            // when every status is 0 or 1.
            calculatetotalvalue(displaydata);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Splits the selected month's rows into four spans: 1–7, 8–14, 15–21, and 22 to the month's
     * last day, so the last span has 7 to 10 days. Day 10 gets "8,<month> <year> - 14,<month>
     * <year>", and day 29 of a 31-day month gets "22,... - 31,...". This builder has no try block,
     * so an exception from it reaches the caller.
     */
    private void setWeeklydata() {
        ArrayList<ReportMonth> labelledRecords = new ArrayList<>();
        displaydata = new ArrayList<>();
        displaydata.addAll(db.getAllInExvaluebyDaymonthyear(displydata, selectedmonth, selectedyear, 1));

        for (int i = 0; i < displaydata.size(); i++) {

            ReportMonth reportMonth = new ReportMonth();
            reportMonth.setIncome(displaydata.get(i).getIncome());

            String monthNumber = DateFormat.format("MM", displaydata.get(i).getIndate()).toString();
            String monthname = DateFormat.format("MMMM", displaydata.get(i).getIndate()).toString();

            String daysforshowing = "";

            String day = DateFormat.format("dd", displaydata.get(i).getIndate()).toString();


            int dayOfMonth = Integer.parseInt(day);

            // Get the number of days in that month; day 1 keeps a short month from rolling over
            Calendar mycal = Calendar.getInstance();
            mycal.set(Calendar.DAY_OF_MONTH, 1);
            mycal.set(Calendar.MONTH, Integer.parseInt(monthNumber) - 1);
            mycal.set(Calendar.YEAR, Integer.parseInt(selectedyear));
            int daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
            Log.e(TAG, "setBiWeeklydata: numDays " + daysInMonth);


            // The bounds meet with no gaps, so each day from 1 to 31 falls into exactly one span.
            if (dayOfMonth >= 1 && dayOfMonth < 8) {

                daysforshowing = "" + 1 + "," + monthname + " " + selectedyear + " - 7" + "," +
                        monthname + " " + selectedyear;

            } else if (dayOfMonth > 7 && dayOfMonth < 15) {

                daysforshowing = "" + 8 + "," + monthname + " " + selectedyear + " - 14" + "," +
                        monthname + " " + selectedyear;


            } else if (dayOfMonth > 14 && dayOfMonth < 22) {


                daysforshowing = "" + 15 + "," + monthname + " " + selectedyear + " - 21" + "," +
                        monthname + " " + selectedyear;

            } else {

                // Only this last span uses daysInMonth. The other three end on fixed days.
                daysforshowing = "" + 22 + "," + monthname + " " + selectedyear + " - " + daysInMonth + "," +
                        monthname + " " + selectedyear;
            }


            reportMonth.setMonth(daysforshowing);
            reportMonth.setStatus(displaydata.get(i).getStatus());
            labelledRecords.add(reportMonth);
        }

        Double incomevalue = 0.0;
        Double expensevalue = 0.0;
        String groupLabel = "";
        // Uses the same grouping as setAnnualData: status 1 is summed as income and all other
        // statuses as expense.
        for (int i = 0; i < labelledRecords.size(); i++) {

            if (i > 0) {

                String label = labelledRecords.get(i).getMonth();
                String previousLabel = labelledRecords.get(i - 1).getMonth();

                if (!label.equals(previousLabel)) {


                    ReportMonthSave reportMonthSave = new ReportMonthSave();
                    reportMonthSave.setExpense(expensevalue);
                    reportMonthSave.setIncome(incomevalue);
                    reportMonthSave.setMonth(groupLabel);
                    reportMonths.add(reportMonthSave);

                    // then new position

                    groupLabel = labelledRecords.get(i).getMonth();
                    incomevalue = 0.0;
                    expensevalue = 0.0;
                    if (labelledRecords.get(i).getStatus() == 1) {

                        incomevalue = incomevalue + labelledRecords.get(i).getIncome();

                    } else {
                        expensevalue = expensevalue + labelledRecords.get(i).getIncome();
                    }

                    if (i == (labelledRecords.size() - 1)) {
                        ReportMonthSave reportMonthSave1 = new ReportMonthSave();
                        reportMonthSave1.setExpense(expensevalue);
                        reportMonthSave1.setIncome(incomevalue);
                        reportMonthSave1.setMonth(groupLabel);
                        reportMonths.add(reportMonthSave1);

                    }


                } else {

                    groupLabel = labelledRecords.get(i).getMonth();

                    if (labelledRecords.get(i).getStatus() == 1) {

                        incomevalue = incomevalue + labelledRecords.get(i).getIncome();

                    } else {
                        expensevalue = expensevalue + labelledRecords.get(i).getIncome();
                    }

                    if (i == (labelledRecords.size() - 1)) {
                        ReportMonthSave reportMonthSave = new ReportMonthSave();
                        reportMonthSave.setExpense(expensevalue);
                        reportMonthSave.setIncome(incomevalue);
                        reportMonthSave.setMonth(groupLabel);
                        reportMonths.add(reportMonthSave);

                    }
                }


            } else {

                groupLabel = labelledRecords.get(i).getMonth();

                if (labelledRecords.get(i).getStatus() == 1) {

                    incomevalue = incomevalue + labelledRecords.get(i).getIncome();

                } else {
                    expensevalue = expensevalue + labelledRecords.get(i).getIncome();
                }

                // A month with a single row is flushed here, giving one span entry.
                if ((labelledRecords.size()) == 1) {
                    ReportMonthSave reportMonthSave = new ReportMonthSave();
                    reportMonthSave.setExpense(expensevalue);
                    reportMonthSave.setIncome(incomevalue);
                    reportMonthSave.setMonth(groupLabel);
                    reportMonths.add(reportMonthSave);

                }
            }


        }


        // The mode "weekly" is passed as written, and selectedyear goes to the adapter alongside
        // it.
        if (reportMonths.size() > 0) {

            monthlyDataDisplayAdepter = new MonthlyDataDisplayAdepter(activity, reportMonths, selectedyear,
                    "weekly", 0);
            rvcreportdata.setAdapter(monthlyDataDisplayAdepter);
            rvcreportdata.setVisibility(View.VISIBLE);
            connoitem.setVisibility(View.GONE);


        } else {
            rvcreportdata.setVisibility(View.GONE);
            connoitem.setVisibility(View.VISIBLE);

        }

        calculatetotalvalue(displaydata);
    }

    /**
     * Groups every row of selectedyear by full month name, using the query overload that takes
     * only the year, so selectedmonth is ignored. Adjacent rows of the same month are summed as in
     * setAnnualData, giving at most twelve entries when the rows arrive in date order.
     */
    private void setMonthlydata() {
        ArrayList<ReportMonth> labelledRecords = new ArrayList<>();
        displaydata = new ArrayList<>();
        displaydata.addAll(db.getAllInExvaluebyDaymonthyear(displydata, selectedyear, 1));

        try {
            for (int i = 0; i < displaydata.size(); i++) {

                ReportMonth reportMonth = new ReportMonth();
                reportMonth.setIncome(displaydata.get(i).getIncome());
                // Labels are month names in the default locale, taken from each row's date.
                String month = DateFormat.format("MMMM", displaydata.get(i).getIndate()).toString();
                reportMonth.setMonth(month);
                reportMonth.setStatus(displaydata.get(i).getStatus());
                labelledRecords.add(reportMonth);
            }

            Double incomevalue = 0.0;
            Double expensevalue = 0.0;
            String groupLabel = "";
            for (int i = 0; i < labelledRecords.size(); i++) {

                if (i > 0) {

                    String label = labelledRecords.get(i).getMonth();
                    String previousLabel = labelledRecords.get(i - 1).getMonth();

                    if (!label.equals(previousLabel)) {


                        ReportMonthSave reportMonthSave = new ReportMonthSave();
                        reportMonthSave.setExpense(expensevalue);
                        reportMonthSave.setIncome(incomevalue);
                        reportMonthSave.setMonth(groupLabel);
                        reportMonths.add(reportMonthSave);

                        // then new position

                        groupLabel = labelledRecords.get(i).getMonth();
                        incomevalue = 0.0;
                        expensevalue = 0.0;
                        if (labelledRecords.get(i).getStatus() == 1) {

                            incomevalue = incomevalue + labelledRecords.get(i).getIncome();

                        } else {
                            expensevalue = expensevalue + labelledRecords.get(i).getIncome();
                        }

                        if (i == (labelledRecords.size() - 1)) {
                            ReportMonthSave reportMonthSave1 = new ReportMonthSave();
                            reportMonthSave1.setExpense(expensevalue);
                            reportMonthSave1.setIncome(incomevalue);
                            reportMonthSave1.setMonth(groupLabel);
                            reportMonths.add(reportMonthSave1);

                        }


                    } else {

                        groupLabel = labelledRecords.get(i).getMonth();

                        if (labelledRecords.get(i).getStatus() == 1) {

                            incomevalue = incomevalue + labelledRecords.get(i).getIncome();

                        } else {
                            expensevalue = expensevalue + labelledRecords.get(i).getIncome();
                        }

                        if (i == (labelledRecords.size() - 1)) {
                            ReportMonthSave reportMonthSave = new ReportMonthSave();
                            reportMonthSave.setExpense(expensevalue);
                            reportMonthSave.setIncome(incomevalue);
                            reportMonthSave.setMonth(groupLabel);
                            reportMonths.add(reportMonthSave);

                        }
                    }


                } else {

                    groupLabel = labelledRecords.get(i).getMonth();

                    if (labelledRecords.get(i).getStatus() == 1) {

                        incomevalue = incomevalue + labelledRecords.get(i).getIncome();

                    } else {
                        expensevalue = expensevalue + labelledRecords.get(i).getIncome();
                    }

                    if ((labelledRecords.size()) == 1) {
                        ReportMonthSave reportMonthSave = new ReportMonthSave();
                        reportMonthSave.setExpense(expensevalue);
                        reportMonthSave.setIncome(incomevalue);
                        reportMonthSave.setMonth(groupLabel);
                        reportMonths.add(reportMonthSave);

                    }
                }


            }


            // The mode "month" is passed as written. A year with no rows shows the empty view.
            if (reportMonths.size() > 0) {

                monthlyDataDisplayAdepter = new MonthlyDataDisplayAdepter(activity, reportMonths, selectedyear,
                        "month", 0);
                rvcreportdata.setAdapter(monthlyDataDisplayAdepter);
                rvcreportdata.setVisibility(View.VISIBLE);
                connoitem.setVisibility(View.GONE);


            } else {
                rvcreportdata.setVisibility(View.GONE);
                connoitem.setVisibility(View.VISIBLE);

            }

            // Totals cover the whole year's rows for the current type filter.
            calculatetotalvalue(displaydata);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * On API 19 and up the status bar is made translucent. The layout must be set before initView
     * looks up views, and initViewListner must follow initView, because it uses the fields
     * assigned there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_report_new);

        initView();
        initViewAction();
        initViewListner();
    }

    static String getLogTag() {
        return TAG;
    }

    /**
     * Called after the interstitial is dismissed. The only show() call in this class is on the
     * graph path, so closing the ad continues to DisplayGraphActivity with the current month and
     * year.
     */
    @Override
    public void onClosed() {
        Log.e(TAG, "onClosed: ");
        isInterstitialAdLoaded = false;
        // Requests the next ad before leaving, so a later graph visit may find one ready.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);

        Intent intent = new Intent(activity, DisplayGraphActivity.class);

        intent.putExtra("month", selectedmonth);
        intent.putExtra("year", selectedyear);
        startActivity(intent);
        clickongraph = false;
    }

    /**
     * Marks no ad as ready, so the graph path opens the graph directly, and requests another ad.
     */
    @Override
    public void onFailed() {
        Log.e(TAG, "onFailed: ");
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

    /**
     * The ready flag is set only while Share.isNeedToAdShow allows ads. Otherwise it stays false
     * and the graph opens without an ad.
     */
    @Override
    public void onLoad() {
        Log.e(TAG, "onLoad: ");
        if (Share.isNeedToAdShow(activity)) {
            isInterstitialAdLoaded = true;
        }
    }


}
