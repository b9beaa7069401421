/*
 * Shows the stored recurring income and expense records in a list, or an empty-state view when
 * there are none, and lets the user add, edit, copy or delete them. The add image opens a form
 * dialog. Tapping a listed row, reported back through the OperationDataDisplayAdepter click
 * callback, opens a bottom sheet: edit and copy reuse one prefilled form, and delete removes the
 * row by id. Both forms write the user's choices into shared activity fields through click
 * listeners, popup menus, a date picker and a repeat-count list dialog, and save copies those
 * fields into an OperationModel for DatabaseHelper. Each add, edit, copy or delete then calls
 * setOperationdata, which reloads all rows, rebuilds the adapter and recomputes the next operation
 * number.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavel.expenses.money.income.budget.manager.notes.Adepter.CatSelectAdepter;
import com.torvavel.expenses.money.income.budget.manager.notes.Adepter.OperationDataDisplayAdepter;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.DisplayMetricsHandler;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.OperationModel;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is the click listener for its own header images, the CatSelectAdepter listener for
 * the repeat-count list and the row-click listener for the record list, so those adapters call
 * straight back into its methods.
 */
public class FrequentRecordActivity extends AppCompatActivity implements View.OnClickListener, CatSelectAdepter.CatSelectListner, OperationDataDisplayAdepter.layoutclicklistner {
    private static final String TAG = "FrequentRecordActivity";
    TextView notificationText;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView imgback, imgaddnewrecord;
    /**
     * Same object as this; used as the Context for dialogs, popups and adapters.
     */
    private FrequentRecordActivity activity;
    private DatabaseHelper db;
    private ConstraintLayout connoitem;
    private RecyclerView rvfrequentrecord;
    /**
     * True means the switch shows off. The toggle flips from this flag, not from the image; each
     * dialog sets it when it sets the image.
     */
    private boolean switchonoff = false;
    /**
     * 1 means the record is switched on and 0 means off; saved as the model's switch status.
     */
    private int switchstatus = 1;
    /**
     * 1 for income, 0 for expense; saved with the record, while incomeExpense picks which
     * categories the popup lists.
     */
    private int inExstatus = 0;
    /**
     * 0 repeats daily, 1 weekly and 2 on the single weekday held in weekmonthdate.
     */
    private int RepeatDWMStatus = 0;
    /**
     * Epoch milliseconds of the chosen start date; only this value is stored, the date labels are
     * display only.
     */
    private long datestamp;
    /**
     * Repeat count with 0 meaning "Forever"; it is parsed from the label only when save is
     * pressed.
     */
    private int repeatedtime;
    /**
     * A Calendar weekday constant, SUNDAY (1) to SATURDAY (7), meaningful when RepeatDWMStatus is
     * 2.
     */
    private int weekmonthdate;
    /**
     * Working copy of the amount typed in whichever dialog is open, kept current by its text
     * watcher.
     */
    private double amount;
    private String description = null, catname = null, fdate;
    private int catimage;
    /**
     * nextOpCount is always the row count plus one, recomputed in setOperationdata; it labels a new
     * dialog and becomes the new row's opcount.
     */
    private int count = 0, nextOpCount = 1;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Last item picked from either repeat popup, and the text the next add dialog shows as its
     * notification label, so it can read "Monday" as well as "Repeat Daily".
     */
    private String repeat_when = "Repeat Daily";
    /**
     * Either "income" or "expense"; it selects the category query in openPopUpForCategory.
     */
    private String incomeExpense = "expense";
    private CatSelectAdepter catSelectAdepter;
    private ArrayList<OperationModel> operationAllData = new ArrayList<>();
    /**
     * Becomes true when a category is picked or a stored record is loaded; the add dialog's save
     * refuses to insert while it is false.
     */
    private boolean catselect = false;
    private OperationDataDisplayAdepter operationDataDisplayAdepter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is requested only on KitKat (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_frequent_record);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // initView must run first because initViewListner attaches listeners to the views it looks
        // up.
        initView();
        initViewListner();
    }

    private void initView() {
        activity = FrequentRecordActivity.this;
        db = new DatabaseHelper(this);
        imgback = findViewById(R.id.img_back);
        imgaddnewrecord = findViewById(R.id.img_addnewrecord);
        rvfrequentrecord = findViewById(R.id.rv_frequentrecord);
        // The default start time is now, until a dialog or the date picker replaces it.
        datestamp = System.currentTimeMillis();
        rvfrequentrecord.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // connoitem has to be found before setOperationdata runs, because the reload sets its
        // visibility.
        connoitem = findViewById(R.id.con_noitem);
        // The first load fills the list, or shows the empty view, and sets nextOpCount for the
        // first add.
        setOperationdata();

    }

    private void initViewListner() {
        imgback.setOnClickListener(this);
        imgaddnewrecord.setOnClickListener(this);

    }

    /**
     * Builds a fresh form for a new record, labelled "Operation N" from nextOpCount. Its listeners
     * write into the shared fields, and save inserts one row only after the amount, category and
     * description checks all pass.
     */
    private void OpenDialogForNewFrequentRecord() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addnew_frequentrecord);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        final TextView operation = dialog.findViewById(R.id.txt_opertation);
        final ImageView switchImage = dialog.findViewById(R.id.img_switch);
        final ImageView incomeImage = dialog.findViewById(R.id.img_income);
        final ImageView expenseImage = dialog.findViewById(R.id.img_expense);
        // Kept in a field. Only this dialog assigns it; the edit dialog uses its own local view.
        notificationText = dialog.findViewById(R.id.txt_notification);
        final TextView dateText = dialog.findViewById(R.id.txt_selectdate);
        final TextView repeatedtime = dialog.findViewById(R.id.txt_repeattime);
        final TextView daystorepeat = dialog.findViewById(R.id.txt_daystorepeat);
        final EditText amount = dialog.findViewById(R.id.txt_amount);
        final TextView category = dialog.findViewById(R.id.txt_category);
        final EditText description = dialog.findViewById(R.id.txt_description);

        final TextView save = dialog.findViewById(R.id.txt_save);
        TextView cancel = dialog.findViewById(R.id.txt_cancle);
        // The field is reset to a single space before its watcher is attached, so this.description
        // stays "" and an untouched field fails the description check.
        if (description.getText() != null) {
            description.setText(" ");
            this.description = "";
        }
        // Amount, type and switch (shown on) are reset for every new record. Repeat mode, weekday
        // and category fields keep whatever the last dialog left.
        this.amount = 0.0;
        inExstatus = 0;
        switchstatus = 1;
        switchonoff = false;
        operation.setText("Operation " + nextOpCount);
        // The label repeats the last popup choice, while RepeatDWMStatus also keeps its last
        // value, so both carry over from the previous dialog.
        notificationText.setText(repeat_when);
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchonoff true means the image shows off, so a tap turns the switch on and
                // stores 1; otherwise it stores 0 and shows the off image.
                if (switchonoff) {
                    switchstatus = 1;
                    switchImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_on));
                    switchonoff = false;
                } else {
                    switchstatus = 0;
                    switchonoff = true;
                    switchImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_off));
                }
            }
        });
        // Expense starts selected at full alpha with income dimmed, matching inExstatus 0 set
        // above.
        incomeImage.setAlpha(0.5f);
        expenseImage.setAlpha(1f);
        incomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inExstatus = 1;
                incomeImage.setAlpha(1f);
                incomeExpense = "income";
                expenseImage.setAlpha(0.5f);
            }
        });
        expenseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inExstatus = 0;
                expenseImage.setAlpha(1f);
                incomeExpense = "expense";
                incomeImage.setAlpha(0.5f);
            }
        });
        notificationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openpopupfordailyweekly(view, notificationText, daystorepeat);
            }

        });
        // The start date defaults to today: datestamp gets the current instant and the label shows
        // it as dd/MM/yyyy.
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = c.getTime();
        datestamp = c.getTimeInMillis();
        fdate = dateFormat.format(date);
        dateText.setText(fdate);


        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePickerDialoge(dateText);
            }
        });
        repeatedtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogeForRepeatedTime(repeatedtime);
            }
        });
        daystorepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopupforsundaymonday(view, daystorepeat, notificationText);
            }
        });
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty or unparsable text such as a lone "." counts as 0, which the save check
                // treats as "Enter amount".
                try {
                    if (amount.getText().toString().isEmpty()) {
                        FrequentRecordActivity.this.amount = 0.0;
                    } else {
                        FrequentRecordActivity.this.amount = Double.parseDouble(charSequence.toString().trim());
                    }
                } catch (NumberFormatException e) {
                    FrequentRecordActivity.this.amount = 0.0;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Resets the category source to expense to match the default type, even if the previous
        // dialog left "income".
        incomeExpense = "expense";
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopUpForCategory(view, incomeExpense, category);
            }
        });
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FrequentRecordActivity.this.description = editable.toString();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order (amount above zero, then a picked category, then a
                // description with non-space text), and the first one that fails shows its toast
                // and leaves the dialog open.
                if (FrequentRecordActivity.this.amount > 0.0) {
                    if (catselect) {
                        if (!FrequentRecordActivity.this.description.equalsIgnoreCase(null) && FrequentRecordActivity.this.description.trim().length() > 0) {
                            // "Forever" becomes 0; any other label is cut at spaces and its first
                            // piece parsed, so "5 time " gives 5.
                            if (repeatedtime.getText().toString().equalsIgnoreCase("Forever")) {
                                FrequentRecordActivity.this.repeatedtime = 0;
                            } else {
                                String[] parts = repeatedtime.getText().toString().split(" ");
                                FrequentRecordActivity.this.repeatedtime = Integer.parseInt(parts[0]);
                            }
                            OperationModel model = new OperationModel();
                            model.setSwitchStatus(switchstatus);
                            model.setInExStatus(inExstatus);
                            model.setRepeatDWMStatus(RepeatDWMStatus);
                            model.setDatetimestamp(datestamp);
                            model.setRepeatedtime(FrequentRecordActivity.this.repeatedtime);
                            model.setWeekmonthdate(weekmonthdate);
                            model.setAmount(FrequentRecordActivity.this.amount);
                            model.setDescription(FrequentRecordActivity.this.description);
                            model.setIncatname(catname);
                            model.setIncatimage(catimage);
                            model.setOpcount(nextOpCount);
                            // Insert, then rebuild the list so nextOpCount advances before the next add.
                            db.addOperattionData(model);
                            setOperationdata();
                            // Clears the category flag so the next record must pick a category
                            // again.
                            catselect = false;
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        } else {
                            Toast.makeText(activity, "Enter description !", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Enter category name !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Enter amount !", Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Offers edit, delete, copy and cancel for the tapped row. Edit and copy open the same
     * prefilled form and differ only in the mode string passed on. Delete removes the row by its
     * database id at once and reloads the list.
     */
    private void openBottomsheetforrecord(final int pos, final int operationid, final String operationno) {
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(activity);
        bottomSheet.setContentView(R.layout.bottom_sheet);
        bottomSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bottomSheet.setCanceledOnTouchOutside(true);
        TextView edit = bottomSheet.findViewById(R.id.txt_edit);
        edit.setVisibility(View.VISIBLE);
        TextView dlt = bottomSheet.findViewById(R.id.txt_delete);
        dlt.setVisibility(View.VISIBLE);
        TextView copy = bottomSheet.findViewById(R.id.txt_copy);
        TextView cancle = bottomSheet.findViewById(R.id.txt_cancle);
        View editview = bottomSheet.findViewById(R.id.view_edit);
        editview.setVisibility(View.VISIBLE);
        View dltview = bottomSheet.findViewById(R.id.view_dlt);
        dltview.setVisibility(View.VISIBLE);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
                OpeneditOperationValue(pos, operationid, operationno, "edit");
            }
        });
        dlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
                db.deleterowfromoperation(operationid);
                setOperationdata();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();
                OpeneditOperationValue(pos, operationid, operationno, "copy");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.dismiss();

            }
        });
        bottomSheet.show();
    }

    /**
     * Loads the row with operationid, copies its values into both the dialog views and the shared
     * fields, and on save either updates that row ("edit") or inserts a new row numbered
     * nextOpCount ("copy").
     */
    private void OpeneditOperationValue(int pos, final int operationid, String operationno, final String editocopy) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addnew_frequentrecord);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        final TextView operation = dialog.findViewById(R.id.txt_opertation);
        final ImageView switchImage = dialog.findViewById(R.id.img_switch);
        final ImageView incomeImage = dialog.findViewById(R.id.img_income);
        final ImageView expenseImage = dialog.findViewById(R.id.img_expense);
        final TextView notificationText = dialog.findViewById(R.id.txt_notification);
        final TextView dateText = dialog.findViewById(R.id.txt_selectdate);
        final TextView repeatedtime = dialog.findViewById(R.id.txt_repeattime);
        final TextView daystorepeat = dialog.findViewById(R.id.txt_daystorepeat);
        final EditText amount = dialog.findViewById(R.id.txt_amount);
        final TextView category = dialog.findViewById(R.id.txt_category);
        EditText description = dialog.findViewById(R.id.txt_description);
        final TextView save = dialog.findViewById(R.id.txt_save);
        TextView cancel = dialog.findViewById(R.id.txt_cancle);

        ArrayList<OperationModel> getallOperationData = new ArrayList<>();
        // Only the first returned row is used; the row with this id is expected to exist.
        getallOperationData.addAll(db.getAllOperationDatabyId(operationid));
        operation.setText(operationno);
        // The image, switchstatus and switchonoff follow the stored switch status.
        switchImage.setImageResource(getallOperationData.get(0).getSwitchStatus() == 1 ? R.drawable.ic_on : R.drawable.ic_off);
        switchstatus = getallOperationData.get(0).getSwitchStatus();
        switchonoff = switchstatus != 1;
        // Restores the income or expense choice, so the category popup lists the matching
        // categories.
        if (getallOperationData.get(0).getInExStatus() == 1) {
            inExstatus = 1;
            incomeExpense = "income";
            incomeImage.setImageResource(R.drawable.ic_income);
            incomeImage.setAlpha(1f);
            expenseImage.setAlpha(0.5f);
        } else {
            inExstatus = 0;
            incomeExpense = "expense";
            expenseImage.setImageResource(R.drawable.ic_expense);
            incomeImage.setAlpha(0.5f);
            expenseImage.setAlpha(1f);
        }

        // The weekday label reflects the stored mode, and mode 2 shows the stored weekday name
        // through setdayname.
        if (getallOperationData.get(0).getRepeatDWMStatus() == 0) {
            daystorepeat.setText("Repeat Daily");
        } else {
            if (getallOperationData.get(0).getRepeatDWMStatus() == 1) {
                daystorepeat.setText("Repeat Weekly");
            } else {
                setdayname(daystorepeat, getallOperationData.get(0).getWeekmonthdate());
            }
        }


        // The loaded record already has a category, so the flag is set; the add button clears it
        // again before a new record.
        catselect = true;
        RepeatDWMStatus = getallOperationData.get(0).getRepeatDWMStatus();
        datestamp = getallOperationData.get(0).getDatetimestamp();
        weekmonthdate = getallOperationData.get(0).getWeekmonthdate();
        // These field copies are needed because the text watchers are attached further down, so
        // the setText calls below do not update the fields.
        this.amount = getallOperationData.get(0).getAmount();
        this.description = getallOperationData.get(0).getDescription();
        catname = getallOperationData.get(0).getIncatname();
        catimage = getallOperationData.get(0).getIncatimage();
        // Shows the stored timestamp as dd/MMM/yyyy; datestamp itself holds the value that will be
        // saved.
        dateText.setText(String.valueOf(DateFormat.format("dd/MMM/yyyy", getallOperationData.get(0).getDatetimestamp())));
        amount.setText(String.valueOf(getallOperationData.get(0).getAmount()));
        category.setText(String.valueOf(getallOperationData.get(0).getIncatname()));
        description.setText(String.valueOf(getallOperationData.get(0).getDescription()));
        // A stored count of 5 is shown as "5 time ", which the save parser splits back to 5; 0 is
        // shown as "Forever".
        repeatedtime.setText(getallOperationData.get(0).getRepeatedtime() == 0 ? "Forever" : String.valueOf(getallOperationData.get(0).getRepeatedtime()) + " time ");


        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchonoff) {
                    switchstatus = 1;
                    switchImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_on));
                    switchonoff = false;
                } else {
                    switchstatus = 0;
                    switchonoff = true;
                    switchImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_off));
                }
            }
        });
        incomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inExstatus = 1;
                incomeImage.setAlpha(1f);
                incomeExpense = "income";
                expenseImage.setAlpha(0.5f);
            }
        });
        expenseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inExstatus = 0;
                expenseImage.setAlpha(1f);
                incomeExpense = "expense";
                incomeImage.setAlpha(0.5f);
            }
        });
        notificationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openpopupfordailyweekly(view, notificationText, daystorepeat);
            }

        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePickerDialoge(dateText);
            }
        });
        repeatedtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogeForRepeatedTime(repeatedtime);
            }
        });
        daystorepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopupforsundaymonday(view, daystorepeat, notificationText);
            }
        });
        try {
            amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Unlike the add dialog, text that does not parse leaves the amount unchanged:
                    // after deleting "5" from "5." the text "." fails and the amount stays 5.0.
                    try {
                        if (amount.getText().toString().isEmpty()) {
                            FrequentRecordActivity.this.amount = 0.0;
                        } else {
                            FrequentRecordActivity.this.amount = Double.parseDouble(charSequence.toString().trim());
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopUpForCategory(view, incomeExpense, category);
            }
        });
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                FrequentRecordActivity.this.description = editable.toString();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same amount and description checks as the add dialog; the category is kept.
                if (FrequentRecordActivity.this.amount <= 0.0 || FrequentRecordActivity.this.description.trim().length() == 0) {
                    Toast.makeText(activity, FrequentRecordActivity.this.amount <= 0.0 ? "Enter amount !" : "Enter description !", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (repeatedtime.getText().toString().equalsIgnoreCase("Forever")) {
                    FrequentRecordActivity.this.repeatedtime = 0;
                } else {
                    String[] parts = repeatedtime.getText().toString().split(" ");
                    FrequentRecordActivity.this.repeatedtime = Integer.parseInt(parts[0]);
                }
                OperationModel model = new OperationModel();
                model.setSwitchStatus(switchstatus);
                model.setInExStatus(inExstatus);
                model.setRepeatDWMStatus(RepeatDWMStatus);
                model.setDatetimestamp(datestamp);
                model.setRepeatedtime(FrequentRecordActivity.this.repeatedtime);
                model.setWeekmonthdate(weekmonthdate);
                model.setAmount(FrequentRecordActivity.this.amount);
                model.setDescription(FrequentRecordActivity.this.description);
                model.setIncatname(catname);
                model.setIncatimage(catimage);
                // Edit overwrites the existing row by id without setting an opcount; copy inserts
                // a new row with the next number. Any other mode string writes nothing but still
                // reloads and closes.
                if (editocopy.equalsIgnoreCase("edit")) {
                    db.updateoperationdatabyid(operationid, model);
                } else {
                    if (editocopy.equalsIgnoreCase("copy")) {
                        model.setOpcount(nextOpCount);
                        db.addOperattionData(model);
                    }
                }
                // The reload keeps the list and nextOpCount in step with the write just made.
                setOperationdata();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }


    /**
     * Writes the English name of a Calendar weekday constant into the label. A value outside
     * SUNDAY to SATURDAY returns early and leaves the label as it was.
     */
    private void setdayname(TextView daystorepeat, int weekmonthdate) {
        String dayName = null;
        switch (weekmonthdate) {
            case Calendar.SUNDAY:
                dayName = "Sunday";
                break;
            case Calendar.MONDAY:
                dayName = "Monday";
                break;
            case Calendar.TUESDAY:
                dayName = "Tuesday";
                break;
            case Calendar.WEDNESDAY:
                dayName = "Wednesday";
                break;
            case Calendar.THURSDAY:
                dayName = "Thursday";
                break;
            case Calendar.FRIDAY:
                dayName = "Friday";
                break;
            case Calendar.SATURDAY:
                dayName = "Saturday";
                break;
            default:
                return;
        }
        daystorepeat.setText(dayName);
    }

    /**
     * The picker opens on today's date, and a picked date updates both datestamp and the given
     * label.
     */
    private void openDatePickerDialoge(final TextView dateText) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        mDatePickerDialog = new DatePickerDialog(FrequentRecordActivity.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Only year, month and day are replaced, so datestamp keeps the current time of
                // day on the chosen date.
                newDate.set(year, monthOfYear, dayOfMonth);
                // The label uses dd-MM-yyyy here, unlike the slashes used by the dialogs; only the
                // stored timestamp matters.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                Date date = newDate.getTime();
                datestamp = newDate.getTimeInMillis();
                fdate = dateFormat.format(date);
                dateText.setText(fdate);
            }
        }, mYear, mMonth, mDay);
        // Today minus one second is the minimum, so past days cannot be picked but today can.
        mDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        mDatePickerDialog.show();
    }

    /**
     * Shows a list of repeat counts in its own dialog and hands both that dialog and the target
     * label to CatSelectAdepter; catSelectfordialoge then closes the dialog and writes the choice
     * into the label.
     */
    private void openDialogeForRepeatedTime(final TextView repeatedtime) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_move_month);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        RecyclerView rcv_month =  dialog.findViewById(R.id.rcv_month);
        rcv_month.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add("Forever");
        // Adds "1" to "50" after "Forever", 51 choices in all.
        for (int i = 1; i < 51; i++) {
            dataList.add(String.valueOf(i));
        }
        catSelectAdepter = new CatSelectAdepter(activity, dataList, dialog, this, "repeatedtime", repeatedtime);
        rcv_month.setAdapter(catSelectAdepter);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) (DisplayMetricsHandler.getScreenWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Called with the notification label and the weekday label. Any choice but "close" clears the
     * weekday label to "-".
     */
    private void openpopupfordailyweekly(View view, final TextView notificationText, final TextView daystorepeat) {
        PopupMenu popup = new PopupMenu(activity, view);
        String[] menu = {"Repeat Daily", "Repeat Weekly", "close"};
        //adding menu items to the popupmenu
        for (String m : menu) {
            popup.getMenu().add(m);
        }
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // "close" only dismisses the menu.
                if (item.toString().equals("close"))
                    return true;
                // Only daily or weekly reach this point; the weekday label is reset to "-" because
                // a weekday choice no longer applies.
                repeat_when = item.toString();
                notificationText.setText(repeat_when);
                daystorepeat.setText("-");
                switch (repeat_when) {
                    case "Repeat Daily":
                        RepeatDWMStatus = 0;
                        break;
                    case "Repeat Weekly":
                        RepeatDWMStatus = 1;
                        break;
                }
                return true;
            }
        });
        //displaying the popup
        popup.show();
    }

    /**
     * The chosen item goes into daystorepeat and notificationText is set to "--".
     */
    private void openPopupforsundaymonday(View view, final TextView daystorepeat, final TextView notificationText) {
        PopupMenu popup = new PopupMenu(activity, view);
        String[] menu = {"Repeat Daily", "Repeat Weekly", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        //adding menu items to the popupmenu
        for (String m : menu) {
            popup.getMenu().add(m);
        }
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Daily and weekly set status 0 or 1 without touching weekmonthdate; any weekday
                // name sets status 2 and its Calendar constant through setintofdayweek.
                repeat_when = item.toString();
                String itemname = item.toString();
                notificationText.setText("--");
                daystorepeat.setText(itemname);
                switch (repeat_when) {
                    case "Repeat Daily":
                        RepeatDWMStatus = 0;
                        break;
                    case "Repeat Weekly":
                        RepeatDWMStatus = 1;
                        break;
                    default:
                        RepeatDWMStatus = 2;
                        setintofdayweek(item.toString());
                }

                return true;
            }
        });
        //displaying the popup
        popup.show();
    }


    /**
     * Fills a popup with income categories (query flag 1) or expense categories (flag 0). Any
     * other type string leaves the menu empty. Picking one stores its name and image and marks the
     * category as chosen.
     */
    private void openPopUpForCategory(View view, String incomeExpense, final TextView categoryText) {
        PopupMenu popup = new PopupMenu(activity, view);
        final ArrayList<Incomecatecat> catecats = new ArrayList<>();
        switch (incomeExpense) {
            case "income":
                catecats.addAll(db.getAllInExcomeCategory(1));
                break;
            case "expense":
                catecats.addAll(db.getAllInExcomeCategory(0));
                break;
        }
        final ArrayList<String> categoryname = new ArrayList<>();
        for (int i = 0; i < catecats.size(); i++) {
            categoryname.add(catecats.get(i).getIncatname());
        }
        for (String a : categoryname) {
            popup.getMenu().add(a);
        }
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                catname = item.toString();
                catselect = true;
                // The image is found by the first list entry with the picked name, so with
                // duplicate names the first entry's image is used.
                catimage = catecats.get(categoryname.indexOf(catname)).getIncatimage();
                categoryText.setText(item.toString());
                return true;
            }
        });
        //displaying the popup
        popup.show();
    }

    /**
     * Turns a weekday name into its Calendar constant. A name with no match leaves weekmonthdate
     * unchanged.
     */
    private void setintofdayweek(String dayName) {
        switch (dayName) {
            case "Sunday":
                weekmonthdate = Calendar.SUNDAY;
                break;
            case "Monday":
                weekmonthdate = Calendar.MONDAY;
                break;
            case "Tuesday":
                weekmonthdate = Calendar.TUESDAY;
                break;
            case "Wednesday":
                weekmonthdate = Calendar.WEDNESDAY;
                break;
            case "Thursday":
                weekmonthdate = Calendar.THURSDAY;
                break;
            case "Friday":
                weekmonthdate = Calendar.FRIDAY;
                break;
            case "Saturday":
                weekmonthdate = Calendar.SATURDAY;
                break;
        }

    }

    /**
     * Reloads all rows and sets nextOpCount, for example 3 rows make the next label "Operation 4".
     */
    private void setOperationdata() {
        // A new list and a new adapter are built on each call rather than updating the old ones.
        operationAllData = new ArrayList<>();
        operationAllData.addAll(db.getAllOperationData());
        nextOpCount = operationAllData.size() + 1;

        // With no rows the list is hidden and the empty-state layout is shown instead.
        if (operationAllData.size() > 0) {
            operationDataDisplayAdepter = new OperationDataDisplayAdepter(activity, operationAllData, this);
            rvfrequentrecord.setAdapter(operationDataDisplayAdepter);
            rvfrequentrecord.setVisibility(View.VISIBLE);
            connoitem.setVisibility(View.GONE);
        } else {
            rvfrequentrecord.setVisibility(View.GONE);
            connoitem.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void catSelectfordialoge(int pos, String selectedText, Dialog alertDialog, TextView repeattime) {
        // Closes the list dialog before copying the chosen text into the repeat-count label that
        // save later parses.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        repeattime.setText(selectedText);
    }

    @Override
    public void operationclickevent(int pos, int opid, String operationLabel) {
        // Passes the row position, database id and display label from the list adapter to the
        // action sheet.
        openBottomsheetforrecord(pos, opid, operationLabel);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            // Clears the category flag before opening the add dialog, so a category kept from an
            // earlier edit or add cannot satisfy its save check.
            case R.id.img_addnewrecord:
                catselect = false;
                OpenDialogForNewFrequentRecord();
        }
    }
}
