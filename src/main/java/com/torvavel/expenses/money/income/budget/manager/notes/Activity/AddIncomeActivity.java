/*
 * Collects an amount, category, description, date and time for one income or expense entry and
 * writes it through DatabaseHelper, either as a new row or as an update of an existing id.
 * onCreate runs initview, which reads the launch extras, prefills the fields for the launch mode,
 * builds the pickers and shows the balance summary; initviewlistner then routes every click to
 * onClick. A save passes onClick's field checks and then savedataclick. When ads are due and an
 * interstitial is loaded, that call only shows the ad, and onClosed repeats savedataclick to do
 * the write. The fields datestamp, timestamp, incomeCategory, catImageRes and clickoncat carry the
 * user's choices between these steps.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.DailyExpenseApplication;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity that is its own click listener and its own interstitial listener, so onLoad, onFailed
 * and onClosed drive both the gift button and the deferred save.
 */
public class AddIncomeActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdHelper.onInterstitialAdListener {
    private static final String TAG = "AddIncomeActivity";

    private AddIncomeActivity activity;
    private ImageView imgback, imgcalender, imgclock, imgcalculator, imgsetting;
    private ImageView iv_more_app, iv_blast;
    private TextView txtheadertext, txtcurrentbalance, txtincome, txtpre_balance, txtexpense, txtdate, txttime;
    private TextView txtsave, txtaddcategory, txtincomeexpense, txtdatetime;
    private EditText editincome, editdescription;
    private ConstraintLayout condate, contime, concategory;

    private ImageView imgcat;
    private TextView txtcatname;
    /**
     * Formatted date and time strings shown in txtdate and txttime; the record itself stores
     * datestamp and timestamp.
     */
    private String fdate, ftime;
    /**
     * Epoch milliseconds written to the record's date and time; set from the launch extras, the
     * pickers, or the current time.
     */
    private long datestamp, timestamp;
    /**
     * incomeexpense must be "Income" or "expense" to pick a branch in the switches below; any
     * other value matches no case, so nothing is saved. incomeCategory is the category name that
     * is saved.
     */
    private String incomeexpense, incomeCategory, catname;
    /**
     * Row id passed to updateinexalldata in edit mode; incatimage is the category image taken from
     * the movement extras.
     */
    private int id, incatimage;
    private DatabaseHelper db;

    /**
     * Totals rebuilt from every stored row by calculatetotalvalue and calculatetotalvaluepre;
     * total is read again as the spending limit for expenses.
     */
    private double total = 0, income = 0, expense = 0;
    private ArrayList<Income> displaydata = new ArrayList<>();

    private boolean isspinerclick = false;
    private int check = 0;

    private Spinner spinnercategory;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ArrayList<Incomecatecat> incomecatecatsarray;
    /**
     * Set by onLoad only when ads are due and cleared by onFailed and onClosed; while true, a save
     * shows the ad instead of writing.
     */
    private boolean isInterstitialAdLoaded = false;

    /**
     * clickoncat must be true before a save is allowed. clickonsave marks that the ad on screen
     * came from a save, so onClosed repeats the save; the gift button clears it so closing that ad
     * does not save.
     */
    private boolean clickoncat = false, clickonsave = false;
    /**
     * Drawable resource id of the chosen category, stored with the record and loaded into imgcat
     * through Glide.
     */
    private int catImageRes = 0;

    /**
     * The calculator's value comes back through DailyExpenseApplication.userBeen, which onResume
     * reads because onClick sets the opened flag first.
     */
    private void Opencalculator() {
        startActivityForResult(new Intent(activity, Calculatoractivity.class), 1);
    }

    /**
     * Rebuilds the totals from all rows. Status 1 adds to income and total, status 0 adds to
     * expense and subtracts from total, and any other status is skipped. For example, incomes of
     * 500 and 200 and an expense of 150 give income 700, expense 150 and total 550.
     */
    private void calculatetotalvalue() {

        try {
            // The new list is assigned before the query, so if the query throws, the list stays
            // empty and every total shows 0.
            displaydata = new ArrayList<>();
            displaydata.addAll(db.getAllInExcomedata(-1, 1));

        } catch (Exception e) {
            e.printStackTrace();

        }
        total = 0;
        income = 0;
        expense = 0;

        for (int i = 0; i < displaydata.size(); i++) {

            if (displaydata.get(i).getStatus() == 1) {
                income += displaydata.get(i).getIncome();
                total += displaydata.get(i).getIncome();
            }
            if (displaydata.get(i).getStatus() == 0) {
                expense += displaydata.get(i).getIncome();
                total -= displaydata.get(i).getIncome();


            }

        }


        // Each figure is prefixed with the currency symbol saved under "currnecysymbol", with the
        // rupee sign as the default.
        txtcurrentbalance.setText(SharedPrefs.getString(activity, "currnecysymbol", "\u20b9 ") + "" + String.valueOf(total));
        txtincome.setText(SharedPrefs.getString(activity, "currnecysymbol", "\u20b9 ") + "" + String.valueOf(income));
        // The previous balance is the string that calculatetotalvaluepre stored before the latest
        // save, not a value computed here.
        txtpre_balance.setText(SharedPrefs.getString(activity, "currnecysymbol", "\u20b9 ") + "" + SharedPrefs.getString(activity, "previousbal", "0.0"));


        txtexpense.setText(SharedPrefs.getString(activity, "currnecysymbol", "\u20b9 ") + "" + String.valueOf(expense));

    }

    /**
     * Same totals as calculatetotalvalue, but no views are touched. It only stores the balance
     * under "previousbal". savedataclick calls it before writing, so the stored value is the
     * balance without the new entry.
     */
    private void calculatetotalvaluepre() {

        try {
            displaydata = new ArrayList<>();
            displaydata.addAll(db.getAllInExcomedata(-1, 1));

        } catch (Exception e) {
            e.printStackTrace();

        }
        total = 0;
        income = 0;
        expense = 0;

        for (int i = 0; i < displaydata.size(); i++) {

            if (displaydata.get(i).getStatus() == 1) {
                income += displaydata.get(i).getIncome();
                total += displaydata.get(i).getIncome();
            }
            if (displaydata.get(i).getStatus() == 0) {
                expense += displaydata.get(i).getIncome();
                total -= displaydata.get(i).getIncome();
            }

        }

        SharedPrefs.save(activity, "previousbal", String.valueOf(total));

    }

    /**
     * Resets the form for the next entry. Clearing clickoncat forces a new category choice.
     * savedataclick has already copied the fields into its Income object before calling this, so
     * the pending write is not affected.
     */
    private void cleardata() {
        clickoncat = false;
        datestamp = timestamp = System.currentTimeMillis();
        editdescription.setText("");
        editincome.setText("");
    }

    /**
     * Must run after setContentView, since every view lookup here depends on the inflated layout.
     */
    private void initview() {
        activity = AddIncomeActivity.this;
        db = new DatabaseHelper(AddIncomeActivity.this);
        DailyExpenseApplication.userBeen.setIscalculatoropen(false);
        incomeexpense = getIntent().getStringExtra("incomeexpense");
        MobileAds.initialize(activity, getString(R.string.admob_app_id));
        // Starts loading an interstitial; the helper reports back through onLoad or onFailed.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);

        imgback = findViewById(R.id.img_back);
        imgcalender = findViewById(R.id.img_calender);
        imgclock = findViewById(R.id.img_clock);
        imgcalculator = findViewById(R.id.img_calculator);

        txtheadertext = findViewById(R.id.txt_header_text);
        txtcurrentbalance = findViewById(R.id.txt_current_balance);
        txtincome = findViewById(R.id.txt_income);
        txtpre_balance = findViewById(R.id.txt_pre_balance);
        txtexpense = findViewById(R.id.txt_expense);
        txtdate = findViewById(R.id.txt_date);
        txttime = findViewById(R.id.txt_time);
        txtaddcategory = findViewById(R.id.txt_addcategory);
        txtsave = findViewById(R.id.txt_save);
        txtincomeexpense = findViewById(R.id.txt_income_expense);
        txtdatetime = findViewById(R.id.textView4);
        txtdatetime.setText("Select Date & Select Time");

        editincome = findViewById(R.id.edit_income);
        editdescription = findViewById(R.id.edit_description);
        concategory = findViewById(R.id.con_category);

        imgcat = findViewById(R.id.img_acatimage);

        txtcatname = findViewById(R.id.txt_catname);
        txtcatname.setText("Select Category ");
        incomecatecatsarray = new ArrayList<>();

        // Sets the header for the entry type; an unknown type leaves the layout's own text.
        switch (incomeexpense) {
            case "Income":
                txtheadertext.setText(getResources().getString(R.string.addincome));
                txtincomeexpense.setText("Add Income");
                break;
            case "expense":
                txtheadertext.setText(getResources().getString(R.string.addexpense));
                txtincomeexpense.setText(getResources().getString(R.string.addexpense));
                break;
        }
        final Intent intent = getIntent();
        // Every launch must supply "frommovement", because it is dereferenced directly below.
        // "movement" means editing or copying an existing entry, "notification" means prefilling
        // from a reminder, and anything else means a blank new entry.
        fromwhere = intent.getStringExtra("frommovement");

        // Movement mode: editorcopy "edit" later updates row id, and "copy" later inserts a new
        // row with the same values. clickoncat starts true because the category arrives prefilled.
        if (fromwhere.equalsIgnoreCase("movement")) {
            editorcopy = intent.getStringExtra("editorcopy");
            clickoncat = true;
            txtsave.setText("Update");
            txtdate.setText(String.valueOf(intent.getLongExtra("date", 0)));
            // The raw long set on the line above is replaced by the formatted date below. A
            // missing extra falls back to now for the stamp, but to 0 for that first text.
            datestamp = intent.getLongExtra("date", System.currentTimeMillis());
            txttime.setText(String.valueOf(intent.getLongExtra("time", 0)));
            timestamp = intent.getLongExtra("time", System.currentTimeMillis());

            String date = DateFormat.format("dd-MM-yyyy", datestamp).toString();
            String time = DateFormat.format("hh:mm aa", timestamp).toString();
            txtdate.setText(date);
            txttime.setText(time);

            editincome.setText(String.valueOf(intent.getDoubleExtra("income", 0)));
            catname = intent.getStringExtra("cat");
            incomeCategory = intent.getStringExtra("cat");
            editdescription.setText(intent.getStringExtra("desc"));
            incomeexpense = intent.getStringExtra("incomeexpense");
            incatimage = intent.getIntExtra("image", 0);
            catImageRes = incatimage;
            txtcatname.setText(incomeCategory);
            // Glide loads the resource id into imgcat; txtcatname already shows the prefilled
            // category.
            Glide.with(activity).load(incatimage).into(imgcat);
            id = intent.getIntExtra("id", 0);

        } else {
            txtsave.setText("Save");
            // Notification mode prefills the fields and what the save reads from the reminder.
            if (fromwhere.equalsIgnoreCase("notification")) {
                final Intent intentnoti = getIntent();

                // One reminder time feeds both datestamp and timestamp; the amount defaults to 0
                // when the extra is absent.
                long date = intentnoti.getLongExtra("notidate", System.currentTimeMillis());
                Double dbvalue = intentnoti.getDoubleExtra("notiamount", 0);
                String desc = intentnoti.getStringExtra("notidesc");
                catname = intentnoti.getStringExtra("noticatname");
                int image = intentnoti.getIntExtra("noticatimage", 0);
                clickoncat = true;
                incomeCategory = catname;
                catImageRes = image;
                datestamp = timestamp = date;
                Glide.with(activity).load(image).into(imgcat);

                String notidate = DateFormat.format("dd-MM-yyyy", date).toString();
                String notitime = DateFormat.format("hh:mm aa", date).toString();


                txtdate.setText(notidate);
                txttime.setText(notitime);

                editincome.setText(String.valueOf(dbvalue));
                txtcatname.setText(catname);
                editdescription.setText(desc);

            } else {

                // Blank entry: both stamps start at the current time, and the fields show today's
                // date and the current 12-hour time.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                sdf.setLenient(false);
                Date cur_date = new Date();
                datestamp = System.currentTimeMillis();
                timestamp = System.currentTimeMillis();
                fdate = sdf.format(cur_date);
                txtdate.setText(fdate);
                String ts = Long.toString(cur_date.getTime() / 1000);

                SimpleDateFormat sdft = new SimpleDateFormat("hh:mm aa");
                sdft.setLenient(false);
                Date curt_date = new Date();
                ftime = sdft.format(curt_date);
                txttime.setText(ftime);


            }

        }

        condate = findViewById(R.id.con_date);
        contime = findViewById(R.id.con_time);
        // Both dialogs open at the current date and time, even when the fields were prefilled from
        // an existing entry.
        setDateTimeField();
        settimeField();

        // Any failure while computing the summary is swallowed, so the screen still opens with the
        // default texts.
        try {
            calculatetotalvalue();
        } catch (Exception ex) {


        }
        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        // The animated gift icon is set up only when Share.isNeedToAdShow allows ads.
        if (Share.isNeedToAdShow(activity))
            loadgiftadd();

    }

    private void initviewaction() {

    }

    private void initviewlistner() {

        // All seven clickable views share onClick, which tells them apart by view id.
        imgback.setOnClickListener(this);
        condate.setOnClickListener(this);
        contime.setOnClickListener(this);
        imgcalculator.setOnClickListener(this);
        txtsave.setOnClickListener(this);
        txtaddcategory.setOnClickListener(this);
        concategory.setOnClickListener(this);

    }

    private InterstitialAd interstitial;

    /**
     * Starts the gift icon's animation. A tap shows the interstitial if one is loaded, clearing
     * clickonsave so onClosed restores the icon instead of saving. Otherwise it requests a new ad
     * and hides both icons until onLoad shows the gift again.
     */
    private void loadgiftadd() {

        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();
        iv_more_app.setOnClickListener(view -> {

            if (isInterstitialAdLoaded) {
                clickonsave = false;
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_blast.getBackground()).start();
                interstitial.show();
            } else {
                interstitial = InterstitialAdHelper.getInstance().load(activity, AddIncomeActivity.this);
                iv_blast.setVisibility(View.GONE);
                iv_more_app.setVisibility(View.GONE);
            }
        });


    }


    /**
     * Fills a popup with the names of categories of one type, 1 for income and 0 for expense, the
     * same values used as row status. Picking a name sets the category, its image and clickoncat.
     */
    private void openPopupforcat(String incomeexpense, final TextView txtcat, final ImageView catimg, ConstraintLayout v) {

        switch (incomeexpense) {

            case "Income":
                txtincomeexpense.setText("Add Income");
                incomecatecatsarray.clear();
                incomecatecatsarray.addAll(db.getAllInExcomeCategory(1));
                break;
            case "expense":
                txtincomeexpense.setText("Add Expense");
                incomecatecatsarray.clear();
                incomecatecatsarray.addAll(db.getAllInExcomeCategory(0));
                break;
        }
        // names is built in the same order as incomecatecatsarray, so an index in one is valid in
        // the other.
        final ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < incomecatecatsarray.size(); i++) {
            names.add(incomecatecatsarray.get(i).getIncatname());
        }


        PopupMenu popupMenu = new PopupMenu(activity, v);
        for (String s : names) {
            popupMenu.getMenu().add(s);
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            incomeCategory = item.toString();
            // indexOf returns the first match, so when two categories share a name, the first
            // one's image is used.
            catImageRes = incomecatecatsarray.get(names.indexOf(incomeCategory)).getIncatimage();
            catimg.setVisibility(View.VISIBLE);
            Glide.with(activity).load(catImageRes).into(catimg);
            txtcat.setText(incomeCategory);
            // Only a chosen category, or a prefilled movement or notification entry, lets the save
            // go ahead.
            clickoncat = true;
            return true;
        });

        popupMenu.show();
    }

    /**
     * Copies the form into an Income object, then writes it or defers the write to the ad. Income
     * branches always save. Expense branches save only after an income has been recorded and when
     * the amount fits the balance.
     */
    private void savedataclick() {
        // Runs before the write so "previousbal" holds the balance without this entry. On the
        // deferred path it runs again from onClosed, still before the write.
        calculatetotalvaluepre();
        Income income = new Income();
        income.setIndate(datestamp);
        income.setIntime(timestamp);
        // Only a single space is mapped to 0, and onClick already rejects blank text. Any
        // non-numeric text makes parseDouble throw here.
        income.setIncome(Double.parseDouble(editincome.getText().toString().equalsIgnoreCase(" ") ? "0" : editincome.getText().toString()));
        income.setIncategory(incomeCategory);
        income.setIndescription(editdescription.getText().toString());
        income.setIncatimage(catImageRes);
        // Status reported back to the caller in movement mode; income rows are also stored with
        // status 1.
        int status = 1;

        switch (incomeexpense) {
            case "Income":


                income.setStatus(1);

                if (fromwhere.equalsIgnoreCase("movement")) {
                    if (editorcopy.equalsIgnoreCase("edit")) {
                        txtsave.setText("Update");
                        // When ads are due and one is loaded, only the ad is shown. onClosed,
                        // having cleared isInterstitialAdLoaded, calls savedataclick again and
                        // takes the write branch.
                        if (Share.isNeedToAdShow(activity) && isInterstitialAdLoaded)
                            interstitial.show();
                        else {
                            cleardata();
                            db.updateinexalldata(id, income);
                        }

                    } else
                        if (editorcopy.equalsIgnoreCase("copy")) {
                        txtsave.setText("Save");
                        if (Share.isNeedToAdShow(activity) && isInterstitialAdLoaded)
                            interstitial.show();
                        else {
                            cleardata();
                            db.addincomeandexpesnedata(income);
                        }
                    }
                    // Movement saves return RESULT_OK with status 1 and close the screen once
                    // written; with an ad shown, that is when onClosed repeats the save.
                    if (!(Share.isNeedToAdShow(activity) && isInterstitialAdLoaded)) {
                        Intent intent = new Intent();
                        intent.putExtra("status", status);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    if (Share.isNeedToAdShow(activity) && isInterstitialAdLoaded)
                        interstitial.show();
                    else {
                        cleardata();
                        db.addincomeandexpesnedata(income);
                    }
                    // Marks that an income has been entered; the expense branch refuses to save
                    // until this is "true". It is set even when the write waits on the ad.
                    SharedPrefs.save(activity, "incomesave", "true");
                }
                // Refreshes the summary and resets the shown date, time and category label to a
                // fresh state for the next entry.
                calculatetotalvalue();
                String date = DateFormat.format("dd-MM-yyyy", System.currentTimeMillis()).toString();
                String time = DateFormat.format("hh:mm aa", System.currentTimeMillis()).toString();
                txtdate.setText(date);
                txttime.setText(time);
                imgcat.setVisibility(View.GONE);
                txtcatname.setText("Select Category");

                break;
            case "expense":
                // Recomputed first so the limit below uses the current balance, including any
                // income just saved.
                calculatetotalvalue();
                if (SharedPrefs.getString(activity, "incomesave", "false").equalsIgnoreCase("true")) {
                    // The limit is the balance just recomputed, plus the amount of an edited
                    // expense, which that balance already subtracts; equality is allowed. With
                    // incomes of 500 and 200 and an expense of 150, total is 550: 550 passes and
                    // 600 is refused.
                    double limit = total + (fromwhere.equalsIgnoreCase("movement") && editorcopy.equalsIgnoreCase("edit") ? getIntent().getDoubleExtra("income", 0) : 0);
                    // Amounts up to and including the limit pass; larger ones fall through to the
                    // toast below.
                    if (Double.parseDouble(editincome.getText().toString()) <= limit) {
                        income.setStatus(0);

                        // The same edit, copy and new-entry split as the income branch, with
                        // status 0 stored in the row.
                        if (fromwhere.equalsIgnoreCase("movement")) {
                            if (editorcopy.equalsIgnoreCase("edit")) {
                                txtsave.setText("Update");
                                if (Share.isNeedToAdShow(activity) && isInterstitialAdLoaded)
                                    interstitial.show();
                                else {
                                    cleardata();
                                    db.updateinexalldata(id, income);
                                }

                            } else
                                if (editorcopy.equalsIgnoreCase("copy")) {
                                txtsave.setText("Save");
                                if (Share.isNeedToAdShow(activity) && isInterstitialAdLoaded)
                                    interstitial.show();
                                else {
                                    cleardata();
                                    db.addincomeandexpesnedata(income);
                                }
                            }
                            // Expense movement saves return status 0 to the caller, once
                            // written.
                            if (!(Share.isNeedToAdShow(activity) && isInterstitialAdLoaded)) {
                                Intent intent = new Intent();
                                intent.putExtra("status", 0);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            if (Share.isNeedToAdShow(activity) && isInterstitialAdLoaded)
                                interstitial.show();
                            else {
                                cleardata();
                                db.addincomeandexpesnedata(income);
                            }
                        }

                        // Resets the shown date, time and category, then refreshes the summary
                        // after the write.
                        String date1 = DateFormat.format("dd-MM-yyyy", System.currentTimeMillis()).toString();
                        String time1 = DateFormat.format("hh:mm aa", System.currentTimeMillis()).toString();
                        txtdate.setText(date1);
                        txttime.setText(time1);
                        imgcat.setVisibility(View.GONE);
                        txtcatname.setText("Select Category");
                        calculatetotalvalue();

                    } else {
                        // The refusal message reports the computed limit, so an edited expense
                        // shows the balance plus its old amount.
                        Toast.makeText(activity, "Please enter value less than " + limit, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // No save happens until "incomesave" is set by a non-movement income save.
                    Toast.makeText(activity, "Please enter income first ", Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }


    /**
     * fromwhere selects the launch mode. editorcopy is read from the intent only in movement mode
     * and only read here when fromwhere is "movement".
     */
    private String fromwhere, editorcopy;

    private DatePickerDialog mDatePickerDialog;
    private TimePickerDialog mTimePicker;

    /**
     * Builds the date dialog, which opens on today's date. Choosing a day keeps the current clock
     * time in datestamp, because the Calendar starts at now and only year, month and day are
     * replaced.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();

        mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, as Calendar.set expects, so it is passed through
                // unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy");
                Date date = newDate.getTime();
                datestamp = newDate.getTime().getTime();
                fdate = sdff.format(date);


                txtdate.setText(fdate);

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Builds a 12-hour time dialog that opens at the current time. A chosen time becomes today's
     * date with that hour and minute in timestamp, not combined with datestamp.
     */
    private void settimeField() {
        Calendar newCalendar = Calendar.getInstance();
        int hour = newCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = newCalendar.get(Calendar.MINUTE);

        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String AM_PM = null;
                if (selectedHour >= 0 && selectedHour < 12) {
                    AM_PM = "AM";
                } else {
                    AM_PM = "PM";
                }

                // Maps the 0 to 23 hour onto 1 to 12: hour 0 gives (0+11)%12+1 = 12, hour 13 gives
                // 24%12+1 = 1, and hour 12 gives 23%12+1 = 12.
                ftime = String.format(Locale.US, "%02d:%02d %s", (selectedHour + 11) % 12 + 1, selectedMinute, AM_PM);
                txttime.setText(ftime);
                Calendar newTime = Calendar.getInstance();
                newTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                newTime.set(Calendar.MINUTE, selectedMinute);
                timestamp = newTime.getTime().getTime();


            }
        }, hour, minute, false);
        mTimePicker.setTitle("Select Time");

    }

    /**
     * Dispatches every click set in initviewlistner by view id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.con_date:
                mDatePickerDialog.show();
                break;
            case R.id.con_time:
                mTimePicker.show();
                break;
            case R.id.img_calculator:

                // The flag is set before the calculator starts so onResume knows to copy its
                // result into the amount field.
                DailyExpenseApplication.userBeen.setIscalculatoropen(true);
                Opencalculator();
                break;
            case R.id.con_category:
                openPopupforcat(incomeexpense, txtcatname, imgcat, concategory);


                break;

            case R.id.txt_save:

                // Set before validation, so the ad's close callback knows the ad came from a save.
                clickonsave = true;
                // Checks run in order: amount, then category, then description. Only the first
                // failing check shows a toast.
                if (editincome.getText().toString().trim().length() > 0) {
                    if (clickoncat) {
                        if (editdescription.getText().toString().trim().length() > 0) {
                            savedataclick();
                        } else {
                            Toast.makeText(activity, "Enter Description !!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Enter category", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Enter amount", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.txt_addcategory:
                Intent intent = new Intent(activity, AddCategoryActivity.class);
                // Passes the current entry type on, so the new category is created for income or
                // for expense.
                switch (incomeexpense) {
                    case "Income":
                        intent.putExtra("incomeexpense", "Income");
                        break;
                    case "expense":
                        intent.putExtra("incomeexpense", "expense");

                        break;

                }
                // Tells AddCategoryActivity it was opened from this screen.
                intent.putExtra("incomeexpensefrom", "clickonnewcataddincome");
                startActivity(intent);
                break;

        }
    }

    /**
     * The layout must be set before initview looks up views, and initview must run before the
     * listeners are attached to the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        setContentView(R.layout.activity_add_income);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initview();
        initviewaction();
        initviewlistner();
    }

    /**
     * Marks the ad as ready only when ads are due, so otherwise saves write directly, and shows
     * the gift icon.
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

    /**
     * A failed load is retried at once, and saves write directly meanwhile.
     */
    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

    /**
     * Clears the loaded flag before repeating the save, so that savedataclick call writes instead
     * of showing another ad. A new ad is requested for the next save.
     */
    @Override
    public void onClosed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        if (clickonsave) {
            savedataclick();
            clickonsave = false;
        } else {
            iv_blast.setVisibility(View.GONE);
            iv_more_app.setVisibility(View.GONE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) iv_more_app.getBackground()).start();
        }
    }


    /**
     * Copies the calculator's value into the amount field only after the calculator was opened
     * from here and a value exists. Clearing the flag stops later resumes from overwriting the
     * user's input.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (DailyExpenseApplication.userBeen.getIscalculatoropen() && DailyExpenseApplication.userBeen.getIncomeexpensecal() != null && DailyExpenseApplication.userBeen.getIncomeexpensecal().toString().length() > 0) {
            editincome.setText(Double.toString(DailyExpenseApplication.userBeen.getIncomeexpensecal()));
            DailyExpenseApplication.userBeen.setIscalculatoropen(false);
        }
    }
}
