/*
 * Lists stored income and expense rows, lets the user narrow them by type, month, year and
 * category and flip their order, and shows a signed total of what is listed. A change of filter or
 * order goes to setdatabyorder or straight to setmonthyearcatfilter. That method reloads rows from
 * DatabaseHelper using the shared fields displydata and asc_dsc, filters them and hands the result
 * to setAdepter, which builds the adapter and the total. Tapping a row reaches datalisterner,
 * whose bottom sheet edits, copies or deletes it; edits and copies come back through
 * onActivityResult and trigger the same reload. Sharing writes the rows to a CSV file, and leaving
 * may first show an interstitial ad.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavel.expenses.money.income.budget.manager.notes.Adepter.DataDisplayAdepterinMove;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for every header view, as the row callback for DataDisplayAdepterinMove
 * and as the listener for interstitial load, fail and close events.
 */
public class MovementListActivity extends AppCompatActivity implements View.OnClickListener, DataDisplayAdepterinMove.MovemeListDataListner  ,InterstitialAdHelper.onInterstitialAdListener{

    private ImageView imgback, imgserach, imgshare, imagedatedesc, imgdateasc,
            imageallicomedata, imageonlyexpensedata, imageonlyincomedata, imageallexpensedata;
    private RecyclerView rvcdisplaydata;
    private ConstraintLayout conmonthselect, conyear, concategory, contotal, connoitem;
    private TextView txtselectedmonth, txtselectedyear, txtselectedcat, txttotal;
    /**
     * The first entry, All, is what the month filter treats as no month filter; the check ignores
     * case, so it also matches the starting value ALL. Other entries are compared with the month
     * name formatted from each row's date.
     */
    private String[] montharray = {"All", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private String[] yeararray = {"2015", "2016", "2017", "2018", "2019"};
    /**
     * Filled once in initView from the rows loaded at startup, with ALL first; the year menu
     * offers exactly these entries.
     */
    ArrayList<String> yearList = new ArrayList<>();

    ArrayList<Income> displayList = new ArrayList<>();
    /**
     * Rows that passed the month, year and category filter; when any filter is set, this list
     * itself is what the adapter receives.
     */
    ArrayList<Income> filteredList = new ArrayList<>();
    private DatabaseHelper db;
    /**
     * ALL, compared without case, means no filter for that field. These stay set when the type or
     * order changes, so every reload applies them again.
     */
    private String selectedmonth = "ALL", selectedyear = "ALL", selectedcat = "ALL";
    /**
     * These two flags drive the date sort icons. Every branch of both icon handlers sets
     * dateSortToggled to the opposite of dateDescending, and they start as true and false, so
     * either icon flips the order between codes 1 and 0.
     */
    boolean dateDescending=true;
    boolean dateSortToggled=false;
    /**
     * Order code handed to getAllInExcomedata; it starts at 1 and setdatabyorder overwrites it
     * with whatever order it loads.
     */
    private int asc_dsc = 1;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Type code handed to getAllInExcomedata and getAllInExcomeCategory: -1 at startup and after
     * either only icon, 0 after image_all_icomedata, 1 after image_all_expensedata.
     */
    private int displydata = -1;
    private DataDisplayAdepterinMove dataDisplayAdepterinMove;
    /**
     * Recomputed from zero by calculatetotalvalue for each list that is shown.
     */
    private double total = 0.0;
    ArrayList<Incomecatecat> categoryList = new ArrayList<>();
    private CardView cardviewcat;
    private Spinner spinner;

    private MovementListActivity activity;
    /**
     * Target of the CSV export; onClick sets it before toCSV writes to it, and the share intent
     * reads it afterwards.
     */
    private File file;

    private InterstitialAd interstitial;
    /**
     * Set only when an ad loads while ads are due and cleared on failure or close; onBackPressed
     * shows the ad only while it is true.
     */
    private boolean isInterstitialAdLoaded=false;
    private static final String TAG = "MovementListActivity";



    /**
     * After deleting, the list is reloaded with the current type, order and month, year and
     * category selection. status is not read.
     */
    private void deleteMovementRow(int id, int status) {
        db.deleterowfromincomeexpensedata(id);
        setdatabyorder(displydata, asc_dsc);
    }

    /**
     * Status 1 rows add their amount and status 0 rows subtract it; rows with any other status are
     * left out. For 500 with status 1 and 200 with status 0 the total is 300.0, shown after the
     * stored currency symbol, or after ₹ when none is stored.
     */
    private void calculatetotalvalue(ArrayList<Income> rows) {
        total = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getStatus() == 1) {
                total = total + rows.get(i).getIncome();
            }
            if (rows.get(i).getStatus() == 0) {
                total = total - rows.get(i).getIncome();
            }
        }
        txttotal.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(total));
    }

    /**
     * Shows the first two icons and hides the other two; the type handlers pass as the shown pair
     * the two icons that lead to the other type states.
     */
    private void imageVisibiltyOnOff(ImageView shown1, ImageView shown2, ImageView hidden1, ImageView hidden2) {
        shown1.setVisibility(View.VISIBLE);
        shown2.setVisibility(View.VISIBLE);
        hidden1.setVisibility(View.GONE);
        hidden2.setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView, since every findViewById here reads the inflated layout. The
     * first load uses type -1 and order 1, matching the field defaults, and calls setAdepter
     * directly rather than the filter because every filter starts at ALL.
     */
    private void initView() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        activity = MovementListActivity.this;

        db = new DatabaseHelper(MovementListActivity.this);
        imgback = findViewById(R.id.img_back);
        imgserach = findViewById(R.id.img_serach);
        imgshare = findViewById(R.id.img_share);
        imagedatedesc = findViewById(R.id.image_date_desc);
        imagedatedesc.setImageResource(R.drawable.ic_down_unselect_s);
        imgdateasc = findViewById(R.id.img_date_asc);
        imgdateasc.setImageResource(R.drawable.ic_up_unselect);

        imageallicomedata = findViewById(R.id.image_all_icomedata);
        imageonlyexpensedata = findViewById(R.id.image_only_expense_data);
        imageallexpensedata = findViewById(R.id.image_all_expensedata);
        imageonlyincomedata = findViewById(R.id.image_only_income_data);

        conmonthselect = findViewById(R.id.con_month_select);
        conyear = findViewById(R.id.con_year);
        concategory = findViewById(R.id.con_category);
        contotal = findViewById(R.id.con_caltotal);
        cardviewcat = findViewById(R.id.cardView4);
        connoitem = findViewById(R.id.con_noitem);
        txtselectedmonth = findViewById(R.id.txt_selected_month);
        txtselectedmonth.setText("ALL");
        txtselectedyear = findViewById(R.id.txt_selected_year);
        txtselectedyear.setText("ALL");
        txtselectedcat = findViewById(R.id.txt_selected_cat);
        txtselectedcat.setText("ALL");
        txttotal = findViewById(R.id.txt_total);

        // The ads SDK is initialized with the app id resource before the interstitial load is
        // requested.
        MobileAds.initialize(activity, getString(R.string.admob_app_id));
        // This activity is passed as listener, so onLoad, onFailed and onClosed report on this ad.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);

        rvcdisplaydata = findViewById(R.id.rvc_displaydata);
        rvcdisplaydata.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        displayList = new ArrayList<>();
        displayList.addAll(db.getAllInExcomedata(-1, asc_dsc));
        if (displayList.size() > 0) {
            setAdepter(displayList);
            rvcdisplaydata.setVisibility(View.VISIBLE);
            connoitem.setVisibility(View.GONE);
        } else {
            rvcdisplaydata.setVisibility(View.GONE);
            connoitem.setVisibility(View.VISIBLE);
        }
        // Years come only from this first load; later reloads do not rebuild the year menu.
        setyearfordropdown(displayList);

        // Greys out the category selector for the starting -1 type state; the icon call below
        // shows the icons of that same state.
        concategory.setClickable(false);
        concategory.setBackgroundColor(getResources().getColor(R.color.viewcolorcat));
        imageVisibiltyOnOff(imageallicomedata, imageallexpensedata, imageonlyexpensedata, imageonlyincomedata);


    }

    private void initViewAction() {

    }

    /**
     * Routes every tappable header view to onClick, which tells them apart by view id.
     */
    private void initViewListner() {
        imgback.setOnClickListener(this);
        imgserach.setOnClickListener(this);
        imgshare.setOnClickListener(this);
        imagedatedesc.setOnClickListener(this);
        imgdateasc.setOnClickListener(this);
        imageallicomedata.setOnClickListener(this);
        imageonlyexpensedata.setOnClickListener(this);
        imageallexpensedata.setOnClickListener(this);
        imageonlyincomedata.setOnClickListener(this);
        conmonthselect.setOnClickListener(this);
        conyear.setOnClickListener(this);
        concategory.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        PopupMenu popup;
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_serach:
                break;
            // Exports the rows of the current type to mylog.csv in a folder on external storage,
            // creating the folder when absent, then offers the file to a share chooser.
            case R.id.img_share:

                String filenameString = Environment.getExternalStorageDirectory() + "/MyFirstApp/";
                File dir = new File(filenameString);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The folder and file name are fixed, and FileWriter truncates an existing file,
                // so each export overwrites the previous mylog.csv.
                filenameString += "mylog.csv";

                file = new File(filenameString);
                displayList = new ArrayList<>();
                // The export uses the type code with order 0 and none of the month, year or
                // category choices, so it can hold more rows than the list shows. Replacing
                // displayList here does not affect the list, because each later filter call
                // refetches it.
                displayList.addAll(db.getAllInExcomedata(displydata, 0));
                // On an IOException a toast appears and the break leaves the switch, so no share
                // intent is sent.
                try {
                    toCSV(displayList);
                } catch (IOException e) {
                    Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                share.setType("*/*");
                // This second EXTRA_STREAM replaces the file URI put above, so the FileProvider
                // content URI is what gets sent. getUriForFile needs a provider declared with the
                // package name plus .provider as authority and a path covering the file, or it
                // throws IllegalArgumentException.
                share.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                                getBaseContext(),
                                getApplicationContext().getPackageName() + ".provider",
                                file));
                startActivity(Intent.createChooser(share, "Send With"));
                break;
            // When dateDescending is true this loads order 0, greys both icons and leaves through
            // the inner break, skipping the reset below; otherwise it loads order 1 with the up
            // icon selected.
            case R.id.img_date_asc:
                if(dateDescending){

                    setdatabyorder(displydata, 0);
                    asc_dsc = 0;
                    imagedatedesc.setImageResource(R.drawable.ic_down_unselect);
                    imgdateasc.setImageResource(R.drawable.ic_up_unselect);
                    dateDescending =false;
                    dateSortToggled =true;
                    break;
                }else {

                    asc_dsc = 1;
                    setdatabyorder(displydata, 1);
                    imagedatedesc.setImageResource(R.drawable.ic_down_unselect_s);
                    imgdateasc.setImageResource(R.drawable.ic_up_select);
                    dateDescending =true;
                }
                // Reached only from the else branch, which has just set dateDescending to true.
                dateSortToggled =false;
                break;
            // Same flip keyed on dateSortToggled; since that flag always holds the opposite of
            // dateDescending, this icon and the ascending one give the same result from the same
            // state.
            case R.id.image_date_desc:
                if(dateSortToggled){
                    setdatabyorder(displydata, 1);
                    asc_dsc = 1;
                    imagedatedesc.setImageResource(R.drawable.ic_down_unselect_s);
                    imgdateasc.setImageResource(R.drawable.ic_up_select);
                    dateDescending =true;
                    dateSortToggled =false;
                }else {

                    asc_dsc = 0;
                    dateDescending =false;
                    setdatabyorder(displydata, 0);
                    imagedatedesc.setImageResource(R.drawable.ic_down_unselect);
                    imgdateasc.setImageResource(R.drawable.ic_up_unselect);
                    dateSortToggled =true;
                }

                break;
            // The four type icons act as a three-state switch: from the -1 state,
            // image_all_icomedata leads to type 0 and image_all_expensedata to type 1, and each
            // state shows the two icons that lead to the other states. Types 0 and 1 make the
            // category selector white and clickable.
            case R.id.image_all_icomedata:
                concategory.setClickable(true);
                concategory.setBackgroundColor(getResources().getColor(R.color.white));
                displydata = 0;
                displayList = new ArrayList<>();
                displayList.addAll(db.getAllInExcomedata(0, asc_dsc));
                filteredList = new ArrayList<>();
                imageVisibiltyOnOff(imageonlyexpensedata, imageallexpensedata, imageallicomedata, imageonlyincomedata);
                setmonthyearcatfilter(selectedmonth, selectedyear, selectedcat, displayList);
                break;
            // This case and image_only_income_data both return to type -1 and the starting icon
            // pair, and grey out the category selector again.
            case R.id.image_only_expense_data:
                displydata = -1;
                concategory.setClickable(false);
                concategory.setBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                imageVisibiltyOnOff(imageallicomedata, imageallexpensedata, imageonlyexpensedata, imageonlyincomedata);
                displayList = new ArrayList<>();
                displayList.addAll(db.getAllInExcomedata(-1, asc_dsc));
                filteredList = new ArrayList<>();
                setmonthyearcatfilter(selectedmonth, selectedyear, selectedcat, displayList);

                break;
            case R.id.image_all_expensedata:
                displydata = 1;
                concategory.setClickable(true);
                concategory.setBackgroundColor(getResources().getColor(R.color.white));
                imageVisibiltyOnOff(imageonlyincomedata, imageallicomedata, imageonlyexpensedata, imageallexpensedata);
                displayList = new ArrayList<>();
                displayList.addAll(db.getAllInExcomedata(1, asc_dsc));
                filteredList = new ArrayList<>();
                setmonthyearcatfilter(selectedmonth, selectedyear, selectedcat, displayList);

                break;
            case R.id.image_only_income_data:
                displydata = -1;
                concategory.setClickable(false);
                concategory.setBackgroundColor(getResources().getColor(R.color.viewcolorcat));
                imageVisibiltyOnOff(imageallicomedata, imageallexpensedata, imageonlyexpensedata, imageonlyincomedata);
                displayList = new ArrayList<>();
                displayList.addAll(db.getAllInExcomedata(-1, asc_dsc));
                filteredList = new ArrayList<>();
                setmonthyearcatfilter(selectedmonth, selectedyear, selectedcat, displayList);

                break;
            // Menu items are the montharray names; choosing one stores it, shows it and reapplies
            // all three filters to the current type and order.
            case R.id.con_month_select:
                popup = new PopupMenu(activity, v);
                for (String m : montharray) {
                    popup.getMenu().add(m);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // item.toString() gives the menu item's title, which is the month name
                        // added above.
                        selectedmonth = item.toString();
                        txtselectedmonth.setText(item.toString());
                        filteredList = new ArrayList<>();
                        setmonthyearcatfilter(selectedmonth, selectedyear, selectedcat, displayList);
                        return true;
                    }
                });
                popup.show();

                break;
            // Offers the years collected at startup, with ALL first.
            case R.id.con_year:

                popup = new PopupMenu(activity, v);
                for (String yearofstr : yearList) {
                    popup.getMenu().add(yearofstr);
                }


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        selectedyear = item.toString();
                        txtselectedyear.setText(item.toString());
                        filteredList = new ArrayList<>();
                        setmonthyearcatfilter(selectedmonth, selectedyear, selectedcat, displayList);
                        return true;
                    }
                });
                popup.show();

                break;
            // The category menu is rebuilt on each tap from the categories of the current type
            // code, so its entries change with the type icons.
            case R.id.con_category:
                // Clearing before refilling keeps repeated taps from stacking up names.
                categoryList.clear();
                categoryList.addAll(db.getAllInExcomeCategory(displydata));
                ArrayList<String> categry = new ArrayList<>();
                for (int i = 0; i < categoryList.size(); i++) {
                    categry.add(categoryList.get(i).getIncatname());
                }
                popup = new PopupMenu(activity, v);
                for (String catname : categry) {
                    popup.getMenu().add(catname);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        selectedcat = item.toString();
                        txtselectedcat.setText(item.toString());
                        filteredList = new ArrayList<>();
                        setmonthyearcatfilter(selectedmonth, selectedyear, selectedcat, displayList);
                        return true;
                    }
                });
                popup.show();

                break;
        }
    }

    /**
     * Opens a sheet for one tapped row with edit, delete, copy and cancel. Edit and copy start
     * AddIncomeActivity with the same extras and request code 2222 and differ only in editorcopy;
     * inorexdata 1 adds incomeexpense Income, 0 adds expense, and any other value adds none.
     */
    private void openBottomSheetdialogeformovdata(final int position, final int id, final int image, final long indate, final long time, final String category, final double income, final String desc, final int inorexdata) {

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        TextView txtedit = bottomSheetDialog.findViewById(R.id.txt_edit);
        txtedit.setVisibility(View.VISIBLE);

        TextView txtdelete = bottomSheetDialog.findViewById(R.id.txt_delete);
        txtdelete.setVisibility(View.VISIBLE);

        TextView txtcopy = bottomSheetDialog.findViewById(R.id.txt_copy);
        TextView txtcancle = bottomSheetDialog.findViewById(R.id.txt_cancle);
        View viewedit = bottomSheetDialog.findViewById(R.id.view_edit);
        viewedit.setVisibility(View.VISIBLE);
        View viewdelete = bottomSheetDialog.findViewById(R.id.view_dlt);
        viewdelete.setVisibility(View.VISIBLE);

        txtedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bottomSheetDialog.dismiss();
                Intent editintent = new Intent(activity, AddIncomeActivity.class);
                editintent.putExtra("income", income);
                editintent.putExtra("cat", category);
                editintent.putExtra("desc", desc);
                editintent.putExtra("date", indate);
                editintent.putExtra("time", time);
                editintent.putExtra("frommovement","movement");
                editintent.putExtra("image", image);
                editintent.putExtra("id", id);
                editintent.putExtra("editorcopy","edit");
                if (inorexdata == 1) {
                    editintent.putExtra("incomeexpense", "Income");
                } else if (inorexdata == 0) {
                    editintent.putExtra("incomeexpense", "expense");
                }
                startActivityForResult(editintent, 2222);
            }
        });

        txtdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                // Deletes by row id at once, with no confirmation step, and reloads the list
                // through deleteMovementRow.
                deleteMovementRow(id, inorexdata);
            }
        });

        txtcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                Intent copyintent = new Intent(activity, AddIncomeActivity.class);
                copyintent.putExtra("income", income);
                copyintent.putExtra("cat", category);
                copyintent.putExtra("desc", desc);
                copyintent.putExtra("date", indate);
                copyintent.putExtra("time", time);
                copyintent.putExtra("frommovement","movement");
                copyintent.putExtra("image", image);
                copyintent.putExtra("id", id);
                copyintent.putExtra("editorcopy","copy");
                if (inorexdata == 1) {
                    copyintent.putExtra("incomeexpense", "Income");
                } else if (inorexdata == 0) {
                    copyintent.putExtra("incomeexpense", "expense");
                }
                startActivityForResult(copyintent, 2222);
            }
        });

        txtcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();

            }
        });

        bottomSheetDialog.show();
    }

    /**
     * A new adapter is built for every non-empty list. The total is always recomputed, so an empty
     * list shows 0.0 next to the empty-state view.
     */
    private void setAdepter(ArrayList<Income> rows) {
        if (rows.size() > 0) {
            rvcdisplaydata.setVisibility(View.VISIBLE);
            connoitem.setVisibility(View.GONE);
            dataDisplayAdepterinMove = new DataDisplayAdepterinMove(activity, rows, this);
            rvcdisplaydata.setAdapter(dataDisplayAdepterinMove);
        } else {
            rvcdisplaydata.setVisibility(View.GONE);
            connoitem.setVisibility(View.VISIBLE);
        }
        calculatetotalvalue(rows);
    }

    /**
     * Loads rows of type status in the given order and stores that order in the field, so later
     * filter reloads, which read the field, keep it.
     */
    private void setdatabyorder(int status, int asc_dsc) {
        this.asc_dsc = asc_dsc;
        displayList = new ArrayList<>();
        displayList.addAll(db.getAllInExcomedata(status, asc_dsc));
        // setmonthyearcatfilter appends to filteredList, so it is emptied here, as every caller of
        // the filter also does.
        filteredList = new ArrayList<>();
        setmonthyearcatfilter(selectedmonth, selectedyear, selectedcat, displayList);

    }

    /**
     * Exactly one of the eight all/not-all combinations of month, year and category matches, so
     * exactly one branch runs. Every branch refetches from the database using the displydata and
     * asc_dsc fields, and the display argument is never read. Results are appended to
     * filteredList, so callers must empty it first.
     */
    private void setmonthyearcatfilter(String month, String year, String catego, ArrayList<Income> display) {

        // No filter set: the fresh load goes to setAdepter unfiltered.
        if (month.equalsIgnoreCase("All") && year.equalsIgnoreCase("All") && catego.equalsIgnoreCase("All")) {
            displayList = new ArrayList<>();
            displayList.addAll(db.getAllInExcomedata(displydata, asc_dsc));
            setAdepter(displayList);
        }
        // Year and category set, month ALL.
        if (month.equalsIgnoreCase("All") && !year.equalsIgnoreCase("All") && !catego.equalsIgnoreCase("All")) {
            displayList = new ArrayList<>();
            displayList.addAll(db.getAllInExcomedata(displydata, asc_dsc));
            for (int i = 0; i < displayList.size(); i++) {
                // Each row's getIndate value is formatted as month name, comma, year and split on
                // the comma; a row dated in March 2019 gives March and 2019, which match the menu
                // choices March and 2019.
                String[] monthyear = DateFormat.format("MMMM,yyyy", displayList.get(i).getIndate()).toString().split(",");

                // catego is the receiver of equalsIgnoreCase, so a row with a null category simply
                // fails the match.
                if (monthyear[1].equalsIgnoreCase(year) &&
                        catego.equalsIgnoreCase(displayList.get(i).getIncategory())) {
                    filteredList.add(displayList.get(i));
                }
            }
            setAdepter(filteredList);
        }
        // Month and category set, year ALL.
        if (!month.equalsIgnoreCase("All") && year.equalsIgnoreCase("All") && !catego.equalsIgnoreCase("All")) {
            displayList = new ArrayList<>();
            displayList.addAll(db.getAllInExcomedata(displydata, asc_dsc));
            for (int i = 0; i < displayList.size(); i++) {
                String[] monthyear = DateFormat.format("MMMM,yyyy", displayList.get(i).getIndate()).toString().split(",");
                if (monthyear[0].equalsIgnoreCase(month) &&
                        catego.equalsIgnoreCase(displayList.get(i).getIncategory())) {
                    filteredList.add(displayList.get(i));
                }
            }
            setAdepter(filteredList);
        }
        // Month and year set, category ALL.
        if (!month.equalsIgnoreCase("All") && !year.equalsIgnoreCase("All") && catego.equalsIgnoreCase("All")) {
            displayList = new ArrayList<>();
            displayList.addAll(db.getAllInExcomedata(displydata, asc_dsc));
            for (int i = 0; i < displayList.size(); i++) {
                String[] monthyear = DateFormat.format("MMMM,yyyy", displayList.get(i).getIndate()).toString().split(",");

                if (monthyear[0].equalsIgnoreCase(month) &&
                        monthyear[1].equalsIgnoreCase(year)
                ) {
                    filteredList.add(displayList.get(i));
                }
            }
            setAdepter(filteredList);
        }
        // Only category set, so no date formatting is needed.
        if (month.equalsIgnoreCase("All") && year.equalsIgnoreCase("All") && !catego.equalsIgnoreCase("All")) {
            displayList = new ArrayList<>();
            displayList.addAll(db.getAllInExcomedata(displydata, asc_dsc));
            for (int i = 0; i < displayList.size(); i++) {
                if (catego.equalsIgnoreCase(displayList.get(i).getIncategory())) {
                    filteredList.add(displayList.get(i));
                }
            }
            setAdepter(filteredList);
        }
        // Only year set.
        if (month.equalsIgnoreCase("All") && !year.equalsIgnoreCase("All") && catego.equalsIgnoreCase("All")) {
            displayList = new ArrayList<>();
            displayList.addAll(db.getAllInExcomedata(displydata, asc_dsc));
            for (int i = 0; i < displayList.size(); i++) {
                String[] monthyear = DateFormat.format("MMMM,yyyy", displayList.get(i).getIndate()).toString().split(",");
                if (monthyear[1].equalsIgnoreCase(year)) {
                    filteredList.add(displayList.get(i));
                }
            }
            setAdepter(filteredList);
        }
        // Only month set.
        if (!month.equalsIgnoreCase("All") && year.equalsIgnoreCase("All") && catego.equalsIgnoreCase("All")) {
            displayList = new ArrayList<>();
            displayList.addAll(db.getAllInExcomedata(displydata, asc_dsc));
            for (int i = 0; i < displayList.size(); i++) {
                String[] monthyear = DateFormat.format("MMMM,yyyy", displayList.get(i).getIndate()).toString().split(",");
                if (monthyear[0].equalsIgnoreCase(month)) {
                    filteredList.add(displayList.get(i));
                }
            }
            setAdepter(filteredList);
        }
        // All three set; a row must match each of them.
        if (!month.equalsIgnoreCase("All") && !year.equalsIgnoreCase("All") && !catego.equalsIgnoreCase("All")) {
            displayList = new ArrayList<>();
            displayList.addAll(db.getAllInExcomedata(displydata, asc_dsc));
            for (int i = 0; i < displayList.size(); i++) {
                String[] monthyear = DateFormat.format("MMMM,yyyy", displayList.get(i).getIndate()).toString().split(",");

                if (monthyear[0].equalsIgnoreCase(month) &&
                        monthyear[1].equalsIgnoreCase(year) &&
                        catego.equalsIgnoreCase(displayList.get(i).getIncategory())) {
                    filteredList.add(displayList.get(i));
                }
            }
            setAdepter(filteredList);
        }
    }

    /**
     * A year is added only when it differs from the previous row's, so only back-to-back repeats
     * are dropped: rows in 2019, 2019, 2018 give ALL, 2019, 2018, while rows in 2019, 2018, 2019
     * give ALL, 2019, 2018, 2019.
     */
    private void setyearfordropdown(ArrayList<Income> rows) {
        ArrayList<String> years = new ArrayList<>();
        years.add("ALL");

        for (int i = 0; i < rows.size(); i++) {
            String yearofdata = DateFormat.format("yyyy", rows.get(i).getIndate()).toString();
            if (i > 0 && DateFormat.format("yyyy", rows.get(i).getIndate()).toString().
                    equalsIgnoreCase(DateFormat.format("yyyy", rows.get(i - 1).getIndate()).toString())) {
            } else {
                years.add(DateFormat.format("yyyy", rows.get(i).getIndate()).toString());
            }
        }
        // Appends rather than replaces, which suits the single call from initView.
        yearList.addAll(years);
    }

    /**
     * Writes a header row, then one row per entry: the date as month name, day and year, the time
     * in 12-hour form with AM or PM, then amount, category, description and type. Status 1 is
     * written as Income and every other status as Expense, unlike the total, which skips statuses
     * other than 0 and 1. The file field must be set first.
     */
    private void toCSV(ArrayList<Income> datalist) throws IOException {

        CSVWriter csvWriter = new CSVWriter(new FileWriter(file));
        List<String[]> data = new ArrayList<String[]>();
        data.add(new String[]{"Date", "Time", "Income", "Category", "Description", "Type"});
        for (Income in : datalist) {
            String indate = DateFormat.format("MMMM dd,yyyy", in.getIndate()).toString();
            String time = DateFormat.format("hh:mm a", in.getIntime()).toString();
            String typeofincome = (in.getStatus() == 1) ? "Income" : "Expense";
            data.add(new String[]{indate, time, String.valueOf(in.getIncome()), in.getIncategory(), in.getIndescription(), typeofincome});
        }
        for (String[] row : data)
            csvWriter.writeNext(row);
        // Closing the writer flushes the rows to the file before the share intent reads it.
        csvWriter.close();
    }

    /**
     * On KitKat and later the status bar is made translucent before the layout is set; the three
     * init calls must follow setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_movement_list);

        initView();
        initViewAction();
        initViewListner();

    }

    /**
     * Adapter callback for a tapped row; the row's fields arrive as arguments and go unchanged to
     * the bottom sheet.
     */
    @Override
    public void datalisterner(int position, int id, int image, long indate, long time, String category, double income, String desc, int inorexdata) {

        openBottomSheetdialogeformovdata(position, id, image, indate, time, category, income, desc, inorexdata);

    }

    /**
     * Request code 2222 is the one both the edit and copy launches in the bottom sheet use; other
     * codes and non-OK results leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Refreshes after an edit or copy using the current type, order and month, year and
        // category selection. The type icons stay as they are.
        if (requestCode == 2222 && resultCode == RESULT_OK) {
            // Get String data from Intent
            String returnString = data.getStringExtra("pos");
            setdatabyorder(displydata, asc_dsc);

        }

    }

    /**
     * Runs after onCreate and on each return. When the two icons of the -1 type state are both
     * visible the category card is disabled, otherwise it is enabled, so the card follows the type
     * chosen before the activity was left.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (imageallicomedata.getVisibility() == View.VISIBLE && imageallexpensedata.getVisibility() == View.VISIBLE) {

            cardviewcat.setClickable(false);
            cardviewcat.setEnabled(false);
            cardviewcat.setFocusable(false);
            cardviewcat.setFocusableInTouchMode(false);
        } else {
            cardviewcat.setClickable(true);
            cardviewcat.setEnabled(true);
            cardviewcat.setFocusable(true);
            cardviewcat.setFocusableInTouchMode(true);
        }

    }

    /**
     * When ads are due and one has loaded, showing it takes the place of finishing here, and
     * onClosed finishes once the ad is closed; otherwise the activity finishes at once.
     */
    @Override
    public void onBackPressed() {
        if(Share.isNeedToAdShow(getApplicationContext())){
            if(isInterstitialAdLoaded){
                interstitial.show();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }


    /**
     * Marks the ad ready only while ads are due, so onBackPressed skips it otherwise.
     */
    @Override
    public void onLoad() {
        if(Share.isNeedToAdShow(activity)){
            isInterstitialAdLoaded=true;
        }
    }

    /**
     * After a failed load a new one is requested straight away, with this activity as listener
     * again.
     */
    @Override
    public void onFailed() {
        isInterstitialAdLoaded=false;
        interstitial =InterstitialAdHelper.getInstance().load(activity,this);
    }

    /**
     * Requests the next ad, then finishes, which completes the back press that showed this one.
     */
    @Override
    public void onClosed() {
        isInterstitialAdLoaded=false;
        interstitial =InterstitialAdHelper.getInstance().load(activity,this);
        finish();
    }

}
