/*
 * Backs up the expense database to Google Drive, lists the Drive backups, and sets an automatic
 * backup interval. Each of these goes through Google sign-in: a card click sets isFrombackup or
 * clickonbackuptime (or neither), requestSignIn launches the sign-in screen, and
 * handleSignInResult builds the Drive client into the static mDriveServiceHelper. It then uses the
 * flags to start UploadService, open the interval popup, or query Drive files for
 * SearchDataBaseActivity. A backup first exports three tables as JSON to DailyExpense.txt on
 * external storage, and sign-in starts only once the size dialog is confirmed.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavel.expenses.money.income.budget.manager.notes.BackUp.DriveServiceHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.DisplayMetricsHandler;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Utils;
import com.torvavel.expenses.money.income.budget.manager.notes.DailyExpenseApplication;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.BackUpHistoryModel;
import com.torvavel.expenses.money.income.budget.manager.notes.DriveBackup.DownloadService;
import com.torvavel.expenses.money.income.budget.manager.notes.DriveBackup.UploadService;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.example.appcenter.utils.OnSingleClickListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the interstitial listener, so onLoad, onClosed and onFailed below drive the gift
 * icon's visibility and the isInterstitialAdLoaded flag.
 */
public class SaveDataBaseActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdHelper.onInterstitialAdListener {


    private static final String TAG = "SaveDataBaseActivity";

    private SaveDataBaseActivity activity;
    private ProgressDialog pd;
    private ImageView imgback, iv_more_app, iv_blast;
    private TextView txtbackuptime, txtsendto;
    /**
     * Replaced on every successful sign-in in handleSignInResult; displayalldata reads it, so a
     * Drive query must only run after a sign-in has completed.
     */
    public static DriveServiceHelper mDriveServiceHelper;
    public static String fileIdbackup;
    /**
     * Request code passed with the sign-in intent; onActivityResult matches on it to tell the
     * sign-in result apart from other results.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;
    private static final int REQUEST_CODE_PICK_ACCOUNT = 111;


    private CardView cardbackuptime, cardsendto, cardcreatebackup, cardserachbackup, cardresetbackup, carddatabasedetail;

    /**
     * Filled by the Drive query in displayalldata and handed to DailyExpenseApplication.userBeen
     * before SearchDataBaseActivity opens; it is replaced with a fresh list before each query so
     * results do not pile up across searches.
     */
    private ArrayList<BackUpHistoryModel> backUpHistoryModels = new ArrayList<>();
    /**
     * True only between onLoad and the next onClosed or onFailed; the gift icon click shows the ad
     * only while this holds.
     */
    private boolean isInterstitialAdLoaded = false;
    private InterstitialAd interstitial;
    /**
     * These titles are matched as literal strings in onMenuItemClick, so renaming one here also
     * needs the matching case renamed there.
     */
    String[] backupTimeOptions = {"Daily", "Weekly", "Monthly", "None"};
    private Boolean isclickonbackup = false;
    private Boolean isclickonserch = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set when a backup is confirmed in the create-backup flow; once sign-in succeeds it makes
     * handleSignInResult upload instead of doing anything else, and it is cleared on cancel or a
     * failed sign-in.
     */
    private boolean isFrombackup = false;
    /**
     * Set by the backup-time card so that a successful sign-in opens the interval popup;
     * handleSignInResult checks it only after isFrombackup.
     */
    private boolean clickonbackuptime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat and later the status bar is made translucent so the layout can draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_save_data_base);


        initView();
        initViewListner();
    }

    private void initView() {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activity = this;

        imgback = findViewById(R.id.img_back);
        cardbackuptime = findViewById(R.id.card_backuptime);
        txtbackuptime = findViewById(R.id.txt_backuptime);

        cardsendto = findViewById(R.id.card_sendto);
        txtsendto = findViewById(R.id.txt_sendto);
        cardcreatebackup = findViewById(R.id.card_createbackup);
        cardserachbackup = findViewById(R.id.card_searchbackup);
        cardresetbackup = findViewById(R.id.card_resetbackup);
        carddatabasedetail = findViewById(R.id.card_detaildatabasebackup);


        // Shows the stored interval, or "None" when none has been chosen yet; the popup in
        // openPopupforbackupTime writes this same key.
        txtbackuptime.setText(SharedPrefs.getString(activity, "Backuptime", "None"));


        if (Share.isNeedToAdShow(activity)) {
            Share.loadNative(activity);
        }


        // Walks the device accounts and logs each name that matches Android's email pattern.
        final Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(activity).getAccounts();
        for (Account account : accounts) {
            if (EMAIL_ADDRESS_PATTERN.matcher(account.name).matches()) {
                Log.e(TAG, "initView: possibleEmail   0--->  " + account.name);
            }
        }

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // Starts loading the first interstitial; its outcome arrives later through onLoad or
        // onFailed on this activity.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);


        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);
        // The gift icon and its click handler are set up only when ads are enabled for this user.
        if (Share.isNeedToAdShow(activity)) {
            loadgiftadd();
        }

    }

    private void initViewListner() {
        imgback.setOnClickListener(this);
        cardbackuptime.setOnClickListener(this);
        txtbackuptime.setOnClickListener(this);

        cardsendto.setOnClickListener(this);
        txtsendto.setOnClickListener(this);
        cardcreatebackup.setOnClickListener(this);
        cardserachbackup.setOnClickListener(this);
        cardresetbackup.setOnClickListener(this);
        carddatabasedetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                onBackPressed();
                break;

            // Choosing the interval needs Drive sign-in first; the popup opens from
            // handleSignInResult rather than here.
            case R.id.card_backuptime:
                Log.e(TAG, "onClick: ");
                clickonbackuptime = true;
                requestSignIn();
                break;

            case R.id.card_createbackup:

                // The export runs before any check, so DailyExpense.txt is rewritten even when
                // there is no network; the size dialog below then reads that fresh file.
                try {
                    String data = getAllDataAndGenerateJSON();
                    Log.e(TAG, "onClick: data is  ===>  " + data);
                    // Checks run in a fixed order: network first, then no restore
                    // (DownloadService) running, then no backup (UploadService) running, so only
                    // the first failing condition's toast is shown.
                    if (Utils.isNetworkConnected(activity)) {
                        if (!Utils.isServiceRunning(activity, DownloadService.class)) {
                            if (!Utils.isServiceRunning(activity, UploadService.class)) {
                                isFrombackup = true;
                                alertDialogUpload();
                            } else
                                Toast.makeText(activity, "Backup is already running please wait.", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(activity, "Restore is running please wait.", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, "No internet connection.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    // Any failure in the export, including a non-numeric amount that
                    // Double.parseDouble rejects, ends up here as a generic error toast.
                    Log.e(TAG, "onClick: exception is  --> " + e.getMessage());
                    Toast.makeText(activity, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
                break;


            // Leaves isFrombackup and clickonbackuptime as they are; handleSignInResult takes its
            // final else branch (the Drive query) when both are false.
            case R.id.card_searchbackup:

                if (Share.isInternetConnected(activity)) {
                    isclickonserch = true;
                    requestSignIn();
                } else {
                    Toast.makeText(activity, "Internet Not Connected!!", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }


    // Writes all tables as JSON to DailyExpense.txt on external storage and returns the JSON text
    public String getAllDataAndGenerateJSON() throws FileNotFoundException, JSONException {
        // Opens the app database by name directly rather than through DatabaseHelper; the handle
        // is closed at the end of the method.
        SQLiteDatabase db = openOrCreateDatabase(DatabaseHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        JSONObject jsnobjectall = new JSONObject();

        int i;
        // The whole export goes to a single fixed file in the root of external storage, and
        // alertDialogUpload and OpenDialogeforBackup read its size from the same path.
        File backupFile = new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt");
        // The stream below opens in append mode, so the old file is deleted first; without this a
        // second export would be appended after the first.
        if (backupFile.exists()) {
            backupFile.delete();
        }

        PrintStream p = new PrintStream(new FileOutputStream(backupFile, true));

        String queryex_in_all_data = "SELECT  * FROM " + DatabaseHelper.TABLE_INEX_ALL_DATA;
        Cursor cursorexinalldata = db.rawQuery(queryex_in_all_data, null);
        // On an empty table moveToFirst leaves the cursor past the end, so the loop never runs and
        // an empty JSON array is stored.
        cursorexinalldata.moveToFirst();
        JSONArray jsonArrINEX = new JSONArray();
        i = 0;
        while (!cursorexinalldata.isAfterLast()) {
            JSONObject jsnobjSingleINEXData = new JSONObject();
            try {
                jsnobjSingleINEXData.put("Id", cursorexinalldata.getInt(cursorexinalldata.getColumnIndex("id")));
                jsnobjSingleINEXData.put("Date", cursorexinalldata.getLong(cursorexinalldata.getColumnIndex("indate")));
                jsnobjSingleINEXData.put("Time", cursorexinalldata.getLong(cursorexinalldata.getColumnIndex("intime")));
                // Income is stored as text and parsed here; a null or non-numeric value throws
                // NumberFormatException, which is not caught by the JSONException handler and so
                // leaves the method.
                jsnobjSingleINEXData.put("Income", Double.parseDouble(cursorexinalldata.getString(cursorexinalldata.getColumnIndex("Income"))));
                jsnobjSingleINEXData.put("Category", cursorexinalldata.getString(cursorexinalldata.getColumnIndex("incategoty")));
                jsnobjSingleINEXData.put("Description", cursorexinalldata.getString(cursorexinalldata.getColumnIndex("indescription")));
                jsnobjSingleINEXData.put("CatImage", cursorexinalldata.getString(cursorexinalldata.getColumnIndex("incatimage")));
                jsnobjSingleINEXData.put("Status", cursorexinalldata.getInt(cursorexinalldata.getColumnIndex("instatus")));
                // The cursor moves on before the object is placed in the array, and i tracks the
                // next array slot, so row n goes to index n.
                cursorexinalldata.moveToNext();
                jsonArrINEX.put(i, jsnobjSingleINEXData);
                i++;
            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
        }
        // The final JSON has three top-level keys, InExTable, CatTable and OperationTable, each
        // holding an array of row objects keyed with the names used below.
        jsnobjectall.put("InExTable", jsonArrINEX);


        // Category rows carry the id, name, image reference and status integer.
        String queryCATEGORY = "SELECT  * FROM " + DatabaseHelper.TABLE_ADDINEXALLCATEGORY;
        Cursor cursorCATEGORY = db.rawQuery(queryCATEGORY, null);
        cursorCATEGORY.moveToFirst();
        JSONArray jsonArrCATEGORY = new JSONArray();
        i = 0;
        while (!cursorCATEGORY.isAfterLast()) {
            JSONObject jsnobjSingleCATEGORYData = new JSONObject();
            try {
                jsnobjSingleCATEGORYData.put("Id", cursorCATEGORY.getInt(cursorCATEGORY.getColumnIndex("id")));
                jsnobjSingleCATEGORYData.put("CatName", cursorCATEGORY.getString(cursorCATEGORY.getColumnIndex("catname")));
                jsnobjSingleCATEGORYData.put("CatImage", cursorCATEGORY.getString(cursorCATEGORY.getColumnIndex("catimage")));
                jsnobjSingleCATEGORYData.put("CatStatus", cursorCATEGORY.getInt(cursorCATEGORY.getColumnIndex("catstatus")));
                cursorCATEGORY.moveToNext();
                jsonArrCATEGORY.put(i, jsnobjSingleCATEGORYData);
                i++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsnobjectall.put("CatTable", jsonArrCATEGORY);


        // Scheduled-operation rows carry switch, income/expense and repeat flags, a timestamp, the
        // repeat count, week/month day, the amount parsed from text, and category fields.
        String queryOPERATION = "SELECT  * FROM " + DatabaseHelper.TABLE_OPERATIONDARTA;
        Cursor cursorOPERATION = db.rawQuery(queryOPERATION, null);
        cursorOPERATION.moveToFirst();
        JSONArray jsonArrOPERATION = new JSONArray();
        i = 0;
        while (!cursorOPERATION.isAfterLast()) {
            JSONObject jsnobjSingleOPERATIONDATA = new JSONObject();
            try {
                jsnobjSingleOPERATIONDATA.put("Id", cursorOPERATION.getInt(cursorOPERATION.getColumnIndex("id")));
                jsnobjSingleOPERATIONDATA.put("OpSwitchStatus", cursorOPERATION.getInt(cursorOPERATION.getColumnIndex("switchStatus")));
                jsnobjSingleOPERATIONDATA.put("OpInExStatus", cursorOPERATION.getInt(cursorOPERATION.getColumnIndex("inExStatus")));
                jsnobjSingleOPERATIONDATA.put("OpRepeatDWM", cursorOPERATION.getInt(cursorOPERATION.getColumnIndex("RepeatDWMStatus")));
                jsnobjSingleOPERATIONDATA.put("OPTimeStamp", cursorOPERATION.getLong(cursorOPERATION.getColumnIndex("datetimestamp")));
                jsnobjSingleOPERATIONDATA.put("OpRepeatTime", cursorOPERATION.getInt(cursorOPERATION.getColumnIndex("repeatedtime")));
                jsnobjSingleOPERATIONDATA.put("OpWeekMonthDate", cursorOPERATION.getInt(cursorOPERATION.getColumnIndex("weekmonthdate")));
                // Parsed the same way as Income above, so a bad amount string aborts the whole
                // export.
                jsnobjSingleOPERATIONDATA.put("Amount", Double.parseDouble(cursorOPERATION.getString(cursorOPERATION.getColumnIndex("amount"))));
                jsnobjSingleOPERATIONDATA.put("OpCatName", cursorOPERATION.getString(cursorOPERATION.getColumnIndex("incatname")));
                jsnobjSingleOPERATIONDATA.put("OpCatImage", cursorOPERATION.getString(cursorOPERATION.getColumnIndex("incatimage")));
                jsnobjSingleOPERATIONDATA.put("OpDescription", cursorOPERATION.getString(cursorOPERATION.getColumnIndex("description")));
                jsnobjSingleOPERATIONDATA.put("opTitle", cursorOPERATION.getInt(cursorOPERATION.getColumnIndex("optitle")));
                cursorOPERATION.moveToNext();
                jsonArrOPERATION.put(i, jsnobjSingleOPERATIONDATA);
                i++;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        jsnobjectall.put("OperationTable", jsonArrOPERATION);


        // The same JSON text is written to the file and returned; the caller only logs the
        // returned value, and the upload reads the file.
        p.append(jsnobjectall.toString());
        p.close();
        cursorexinalldata.close();
        cursorCATEGORY.close();
        cursorOPERATION.close();
        db.close();
        return jsnobjectall.toString();
    }


    /**
     * Shows the file size and a keep-the-app-open warning before uploading; isFrombackup is
     * already true here, so OK only has to start sign-in.
     */
    private void alertDialogUpload() {

        String fileSizeValue = "Byte";
        // The size is in whole units by integer division, e.g. 900 bytes stays "900Byte", while
        // 5000 bytes becomes 5000/1024 = 4, shown as "4KB".
        int size = Integer.parseInt(String.valueOf(new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt").length()));
        if (size >= 1024) {
            size = size / 1024;
            fileSizeValue = "KB";
        } else if (size >= 1024) {
            size = size / 1024;
            fileSizeValue = "MB";
        }

        Log.e(TAG, "fileinfolder: file size  -->  " + size + fileSizeValue);

        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setContentView(R.layout.alert_decoy_passcode);
        TextView txtAlert = alertDialog.findViewById(R.id.tv_message1);
        // On Android N and later the message is parsed as HTML with the warning in a colored span;
        // on older versions only the string resource goes through Html.fromHtml and the size and
        // warning are appended as plain text.
        txtAlert.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(getString(R.string.success_backup_msg_dialog) + " BackUp File size is " + size + fileSizeValue + ". <br/><span style='color:#ef9a9a'>Please do not remove this application from background until the backup upload completed.</span>", Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(getString(R.string.success_backup_msg_dialog)) + " BackUp File size is " + size + fileSizeValue + ". Please do not remove this application from background until the backup upload completed.");
        Button btnOK = alertDialog.findViewById(R.id.btn_dialogOK1);
        btnOK.setText("OK");
        Button btnNo = alertDialog.findViewById(R.id.btn_dialogNo1);
        btnNo.setText("CANCEL");

        btnOK.setOnClickListener(view -> {
            alertDialog.dismiss();
            // Sign-in drives the rest: handleSignInResult sees isFrombackup and starts
            // UploadService.
            requestSignIn();

        });


        btnNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Clearing both flags means a later sign-in from the search card is not taken for
                // an upload or an interval change.
                isFrombackup = false;
                clickonbackuptime = false;
                alertDialog.dismiss();

            }
        });
        if (!alertDialog.isShowing()) {

            alertDialog.show();
        }
    }


    /**
     * Formats a file's length with a binary prefix: the exponent is floor(log(bytes)/log(1024))
     * and picks a letter from "KMGTPE". For example 1536 bytes gives exp 1, letter K, and
     * 1536/1024 = "1.5 KB". Under 1024 bytes it returns plain bytes, and "0" if the path does not
     * exist.
     */
    private static String dirSize(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            long bytes;
            bytes = dir.length();
            if (bytes < 1024) {
                return (bytes + " B");
            }
            int exp = (int) (Math.log(bytes) / Math.log(1024));
            String pre = ("" + ("KMGTPE").charAt(exp - 1));
            return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
        }
        return "0";
    }


    /**
     * Sums the lengths of all files under f, recursing into each subdirectory; it returns 0 when f
     * does not exist.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if (f.exists()) {
            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                size += files[i].isDirectory() ? getFolderSize(files[i])
                        : files[i].length();
            }
        }
        return size;
    }


    /**
     * The DRIVE_FILE scope limits Drive access to files this app creates or opens. The result
     * returns through onActivityResult with REQUEST_CODE_SIGN_IN.
     */
    private void requestSignIn() {
        Log.e(TAG, "Requesting sign-in");
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);

        startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }


    /**
     * Runs asynchronously. On success it builds an OAuth2 credential for the signed-in account and
     * a Drive client with the Android HTTP transport and Gson, then picks one follow-up based on
     * the flags. On failure it only logs, and the flags stay as they were.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(googleAccount -> {
                    Log.e(TAG, "Signed in as " + googleAccount.getEmail());

                    GoogleAccountCredential credential =
                            GoogleAccountCredential.usingOAuth2(
                                    SaveDataBaseActivity.this, Collections.singleton(DriveScopes.DRIVE_FILE));
                    credential.setSelectedAccount(googleAccount.getAccount());
                    Drive googleDriveService =
                            new Drive.Builder(
                                    AndroidHttp.newCompatibleTransport(),
                                    new GsonFactory(),
                                    credential)
                                    .setApplicationName("Drive API Migration")
                                    .build();

                    mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                    // Backup is checked first, so if both flags happen to be set the upload wins
                    // and the interval popup does not open.
                    if (isFrombackup) {
                        upload();
                        isFrombackup = false;
                    } else if (clickonbackuptime) {
                        clickonbackuptime = false;
                        // The popup is anchored to the backup-time card, so it opens beneath that
                        // card.
                        openPopupforbackupTime(cardbackuptime);
                    } else {
                        backUpHistoryModels = new ArrayList<>();
                        new displayalldata().execute();
                    }
                })
                .addOnFailureListener(exception -> Log.e(TAG, "Unable to sign in.", exception));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        Log.e(TAG, "onActivityResult: " + requestCode + "///" + resultCode);
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // A cancelled or empty sign-in clears both routing flags so the next successful
                // sign-in does not act on a stale request.
                if (resultCode == RESULT_OK && resultData != null) {
                    handleSignInResult(resultData);
                } else {
                    isFrombackup = false;
                    clickonbackuptime = false;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Shows a non-cancelable spinner, then starts the Drive file query. doInBackground only starts
     * the query task, so onPostExecute usually runs before any results arrive; the spinner is
     * dismissed from the query callbacks instead.
     */
    private class displayalldata extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute: ");
            pd = new ProgressDialog(SaveDataBaseActivity.this);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("Please Wait..");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e(TAG, "doInBackground: ");
            try {

                // The Task listeners run after the query finishes; each Drive file becomes a
                // BackUpHistoryModel with its name and id appended to the shared list.
                mDriveServiceHelper.queryFiles().addOnSuccessListener(fileList -> {
                    Log.e(TAG, "displayalldata: ");
                    StringBuilder builder = new StringBuilder();
                    Log.e(TAG, "doInBackground: fileList.getFiles()  -->   " + fileList.getFiles().size());
                    Log.e(TAG, "doInBackground: fileList.getFiles()  -->   " + fileList.getFiles());
                    for (com.google.api.services.drive.model.File file : fileList.getFiles()) {
                        Log.e(TAG, "query: size is ====>  " + file.size());
                        Log.e(TAG, "query: name is ====>  " + file.getName());
                        Log.e(TAG, "query: id is ====>  " + file.getId());
                        BackUpHistoryModel backUpHistoryModel = new BackUpHistoryModel();
                        backUpHistoryModel.setFilename(file.getName());
                        backUpHistoryModel.setId(file.getId());

                        backUpHistoryModels.add(backUpHistoryModel);
                        Log.e(TAG, "doInBackground: backUpHistoryModels size is    ------->   " + backUpHistoryModels.size());
                        builder.append(file.getName()).append("\n");
                    }
                    // Dismisses the spinner, publishes the list through
                    // DailyExpenseApplication.userBeen, and opens SearchDataBaseActivity, which
                    // reads it from there.
                    runOnUiThread(() -> {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        DailyExpenseApplication.userBeen.setBackUpHistoryArray(backUpHistoryModels);
                        startActivity(new Intent(activity, SearchDataBaseActivity.class));
                    });
                }).addOnFailureListener(exception -> {
                    Log.e(TAG, "Unable to query files.", exception);
                    // On a failed query only the spinner is dismissed; no screen opens and nothing
                    // is shown to the user.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Log.e(TAG, "Unable to query files.", exception);

                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e(TAG, "onPostExecute: ");
        }
    }

    static String getTag() {
        return TAG;
    }

    /**
     * On Android 8.0 and later a background start must use startForegroundService, and the
     * platform then expects the service to call startForeground promptly.
     */
    private void upload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            startForegroundService(new Intent(activity, UploadService.class));

        } else
            startService(new Intent(activity, UploadService.class));
    }


    /**
     * Builds the popup from backupTimeOptions. The chosen title is shown on screen and saved under
     * "Backuptime", and each choice also stores its own reference value for the scheduler.
     */
    private void openPopupforbackupTime(CardView cardView) {
        PopupMenu popup = new PopupMenu(activity, cardView);
        for (String option : backupTimeOptions) {
            popup.getMenu().add(option);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Matches on the menu item's title string, which comes straight from
                // backupTimeOptions.
                switch (item.toString()) {
                    case "Daily":

                        txtbackuptime.setText("Daily");
                        SharedPrefs.save(activity, "Backuptime", "Daily");

                        // Daily stores the current time in milliseconds as the reference point;
                        // None writes the same key.
                        SharedPrefs.save(activity, "BackupTimetosave", System.currentTimeMillis());

                        break;

                    case "Weekly":

                        txtbackuptime.setText("Weekly");
                        SharedPrefs.save(activity, "Backuptime", "Weekly");
                        // Weekly stores the current weekday's full name in the default locale,
                        // e.g. "Monday", under its own key.
                        SharedPrefs.save(activity, "BackupTimetosaveWeekly", new SimpleDateFormat("EEEE").format(new Date()));
                        break;
                    case "Monthly":
                        Log.e(TAG, "onMenuItemClick: click on Backup  -------------------" );
                        SharedPrefs.save(activity, "Backuptime", "Monthly");

                        txtbackuptime.setText("Monthly");
                         // Monthly stores the date 30 days from now as text: full month name,
                         // two-digit day, a comma, the year and a trailing space. Any reader of
                         // this key has to parse that exact pattern.
                         Calendar c = Calendar.getInstance();
                        c.setTime(c.getTime());
                        c.add(Calendar.DATE, 30);
                        String date = new SimpleDateFormat("MMMM dd,yyyy ").format(c.getTime());
                        SharedPrefs.save(activity, "BackupTimetosavemonthly", date);
                        break;
                    case "None":

                        txtbackuptime.setText("None");
                        SharedPrefs.save(activity, "Backuptime", "None");

                        SharedPrefs.save(activity, "BackupTimetosave", System.currentTimeMillis());
                        break;

                }
                return true;
            }
        });
        popup.show();//showing popup menu
    }

    /**
     * Starts the gift icon's frame animation and sets its click handler. A click shows the
     * interstitial if one is loaded; otherwise it starts a new load and hides both icons until
     * onLoad shows the gift again.
     */
    private void loadgiftadd() {
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable frameAnimation = (AnimationDrawable) iv_more_app.getBackground();
        frameAnimation.start();

        iv_more_app.setOnClickListener(view -> {
            if (isInterstitialAdLoaded) {
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                // The blast image's background must already be an AnimationDrawable from the
                // layout, or this cast fails.
                AnimationDrawable frameAnimation1 = (AnimationDrawable) iv_blast.getBackground();
                frameAnimation1.start();
                interstitial.show();
            } else {
                interstitial = InterstitialAdHelper.getInstance().load(activity, this);
                iv_blast.setVisibility(View.GONE);
                iv_more_app.setVisibility(View.GONE);
            }
        });
    }

    /**
     * After the ad closes, the next one is loaded right away and the gift icon stays hidden until
     * that load reports through onLoad.
     */
    @Override
    public void onClosed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        if (Share.isNeedToAdShow(activity)) {
            iv_blast.setVisibility(View.GONE);
            iv_more_app.setVisibility(View.GONE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            AnimationDrawable frameAnimation = (AnimationDrawable) iv_more_app.getBackground();
            frameAnimation.start();
        }
    }

    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

    @Override
    public void onLoad() {
        // Marks the ad as ready and reveals the animated gift icon, but only when ads are enabled
        // for this user.
        if (Share.isNeedToAdShow(activity)) {
            isInterstitialAdLoaded = true;
            iv_more_app.setVisibility(View.VISIBLE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            AnimationDrawable frameAnimation = (AnimationDrawable) iv_more_app.getBackground();
            frameAnimation.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is non-cancelable and is otherwise dismissed only by the Drive query
        // callbacks, so when the screen resumes without a connection it is closed here.
        if (!Share.isInternetConnected(activity)) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Shows the DailyExpense.txt size, using the same integer KB rounding as alertDialogUpload, in
     * a centered dialog 90% of the screen wide. Save sets isclickonbackup only when online and
     * closes the dialog either way; Cancel just closes it.
     */
    private void OpenDialogeforBackup() {

        String fileSizeValue = "Byte";
        int size = Integer.parseInt(String.valueOf(new File(Environment.getExternalStorageDirectory() + "/DailyExpense.txt").length()));
        if (size >= 1024) {
            size = size / 1024;
            fileSizeValue = "KB";
        } else if (size >= 1024) {
            size = size / 1024;
            fileSizeValue = "MB";
        }

        Log.e(TAG, "fileinfolder: file size  -->  " + size + fileSizeValue);
        String filesize =size+fileSizeValue;
        final Dialog alertDialog = new Dialog(activity);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_backup_size);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        TextView txtBackupSize = (TextView) alertDialog.findViewById(R.id.edit_new_cat);
        txtBackupSize.setText("BackUp File size is " + filesize);


        TextView save = (TextView) alertDialog.findViewById(R.id.txt_save);
        TextView cancle = (TextView) alertDialog.findViewById(R.id.txt_cancle_editnameimaeg);


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Share.isInternetConnected(activity)) {
                    isclickonbackup = true;
                } else {
                    Toast.makeText(activity, "Internet Not Connected!!", Toast.LENGTH_SHORT).show();
                }

                if (null != alertDialog && alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != alertDialog && alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        });


        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout((int) ((DisplayMetricsHandler.getScreenWidth() * .9)), WindowManager.LayoutParams.WRAP_CONTENT);
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

    }


}
