/*
 * Shows the list of Drive backups held in the app's user record and lets the user restore one,
 * delete one or delete all of them from a bottom sheet. Google sign-in is requested on each
 * creation, and its result builds the Drive service helper that the delete tasks need. Tapping a
 * row stores its id in the static fileid and its position in pos, which the bottom-sheet actions
 * read later. A restore shows a confirmation dialog and asks for sign-in again; only that sign-in,
 * flagged by isFrombackup, starts DownloadService with the stored id. An interstitial ad is loaded
 * and tracked through the ad helper's callbacks, and is shown behind an animated gift icon.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvavel.expenses.money.income.budget.manager.notes.Adepter.HistoryBackupAdepter;
import com.torvavel.expenses.money.income.budget.manager.notes.BackUp.DriveServiceHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Utils;
import com.torvavel.expenses.money.income.budget.manager.notes.DailyExpenseApplication;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.BackUpHistoryModel;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.OperationModel;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the row-tap callback of the history adapter and the load, close and fail callbacks of
 * the interstitial ad helper, so this one object is handed to both.
 */
public class SearchDataBaseActivity extends AppCompatActivity implements View.OnClickListener, HistoryBackupAdepter.ItemClicklistern , InterstitialAdHelper.onInterstitialAdListener {

    private static final String TAG = SearchDataBaseActivity.class.getSimpleName();
    /**
     * Matches the sign-in result in onActivityResult; no other request code is handled there.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;
    /**
     * Set to this in initView and used as the Context inside listeners and inner task classes,
     * where this would refer to the anonymous or inner object.
     */
    private SearchDataBaseActivity activity;
    /**
     * Stays null until handleSignInResult succeeds, and each successful sign-in replaces it. The
     * delete actions check it and ask for sign-in again while it is null.
     */
    private DriveServiceHelper mDriveServiceHelper;
    private ConstraintLayout connoitem;
    /**
     * pd is shared by the three task classes: each onPreExecute assigns a new dialog to it, and
     * every listener dismisses whatever pd refers to when it fires.
     */
    private ProgressDialog pd,pd1;
    private DatabaseHelper db;
    private RecyclerView recyclerViewhistory;
    private ImageView imgback;
    private ArrayList<BackUpHistoryModel> backUpHistoryModels;
    /**
     * The same list object is passed to the adapter, and the delete listeners read its size after
     * the adapter removes rows to choose between the list and the empty-state layout.
     */
    private ArrayList<BackUpHistoryModel> backUpHistoryModelsarray = new ArrayList<>();
    private HistoryBackupAdepter historyBackupAdepter;
    /**
     * Position of the last tapped row, read by the success listener of deletedata when the Drive
     * delete finishes.
     */
    private int pos;
    /**
     * Set in itemonclickevent and read by deletedata, download() and readfile.
     */
    public static String fileid;
    String space = " ";
    private InterstitialAd interstitial;
    /**
     * True from onLoad until onClosed or onFailed; the gift icon shows the ad only while it is
     * true and otherwise requests a new load.
     */
    private boolean isInterstitialAdLoaded = false;
    /**
     * Set when Set Data passes its checks, so that the next successful sign-in starts the
     * download. It is cleared before download() runs, so a later sign-in does not start it again.
     * If the confirmation is cancelled it stays set, and the next successful sign-in still starts
     * a download.
     */
    private boolean isFrombackup = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageView iv_more_app, iv_blast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, hence the version check; with it the layout
        // draws under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        setContentView(R.layout.activity_search_data_base);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initView();
        // Runs after initView, so the list and ad state already exist when the sign-in screen
        // returns.
        requestSignIn();
    }

    private void initView() {
        // Must come first: setadepter, the ad load and the gift icon all use activity as their
        // Context.
        activity = this;
        db = new DatabaseHelper(this);
        imgback = findViewById(R.id.img_back);
        imgback.setOnClickListener(this);
        recyclerViewhistory = (RecyclerView)findViewById(R.id.rcv_historydata);
        recyclerViewhistory.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        connoitem = (ConstraintLayout)findViewById(R.id.con_noitem);
        // DailyExpenseApplication.userBeen must already be set when this screen opens, or this
        // line throws before anything is shown.
        Log.e(TAG, "initView: arraylist size is  ------->  "+ DailyExpenseApplication.userBeen.getBackUpHistoryArray().size() );
        backUpHistoryModelsarray = new ArrayList<>();
        // addAll copies the entries into a new list, so removing rows here changes this screen's
        // list and not the list held by userBeen.
        backUpHistoryModelsarray.addAll(DailyExpenseApplication.userBeen.getBackUpHistoryArray());
        // The ads SDK is initialised before the first interstitial load on the next line.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        setadepter();

        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);

        // The gift icon is animated and given a click listener only when ads are to be shown;
        // otherwise tapping it does nothing.
        if (Share.isNeedToAdShow(activity)) {
            loadgiftadd();
        }
    }

    private void loadgiftadd() {
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        AnimationDrawable moregameAnimation = (AnimationDrawable) iv_more_app.getBackground();
        moregameAnimation.start();
        // With an ad ready, the tap hides the gift icon, plays the blast animation and shows the
        // ad; onClosed then loads the next one. Without an ad it requests a load and hides both
        // icons until onLoad shows the gift icon again.
        iv_more_app.setOnClickListener(v -> {
            if (isInterstitialAdLoaded) {
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                // The cast needs iv_blast's background to be an AnimationDrawable already; unlike
                // iv_more_app, its background is not set in this class.
                AnimationDrawable moregif = (AnimationDrawable) iv_blast.getBackground();
                moregif.start();
                interstitial.show();
            } else {
                interstitial = InterstitialAdHelper.getInstance().load(activity, activity);
                iv_blast.setVisibility(View.GONE);
                iv_more_app.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reuses a generic bottom-sheet layout and relabels its rows as Set Data, Delete, Delete all
     * and Cancel. The edit and delete rows and their dividers are made visible explicitly. Each
     * action dismisses the sheet before doing its work.
     */
    private void openBottomsheetfordlt(final String fileid, final int adpterpoition) {


        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(R.layout.bottom_sheet);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        final TextView txtedit = dialog.findViewById(R.id.txt_edit);
        txtedit.setVisibility(View.VISIBLE);
        txtedit.setText("Set Data");
        final TextView txtdlt = dialog.findViewById(R.id.txt_delete);
        txtdlt.setVisibility(View.VISIBLE);
        txtdlt.setText("Delete");
        final TextView txtcopy = dialog.findViewById(R.id.txt_copy);
        txtcopy.setText("Delete all");
        final TextView txtcancle = dialog.findViewById(R.id.txt_cancle);
        txtcancle.setText("Cancel");
        View editDivider = dialog.findViewById(R.id.view_edit);
        View deleteDivider = dialog.findViewById(R.id.view_dlt);
        editDivider.setVisibility(View.VISIBLE);
        deleteDivider.setVisibility(View.VISIBLE);

        txtedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Log.e(TAG, "onClick: on set data  -->   "+ fileid );
                try {
                    // The checks run in order: network, no UploadService running, then no
                    // DownloadService running. A restore is offered only when neither a backup nor
                    // another restore is in progress.
                    if (Utils.isNetworkConnected(activity)) {
                        if (!Utils.isServiceRunning(activity, UploadService.class)) {
                            if (!Utils.isServiceRunning(activity, DownloadService.class)) {
                                isFrombackup = true;
                                alertDialogDownload(fileid);
                            } else {
                                Toast.makeText(activity, "Restore is already running please wait.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "Backup is running please wait.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "No internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        });

        txtdlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // With the sign-in cancelled there is no Drive service yet: sign-in is asked again.
                if (mDriveServiceHelper != null) {
                    new deletedata().execute();
                } else {
                    requestSignIn();
                }
            }
        });

        // "Delete all" is bound to the row whose id is txt_copy, relabelled above.
        txtcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try{
                    // The same sign-in guard as single delete: without a Drive helper no delete is
                    // queued, and sign-in is asked for instead.
                    if (mDriveServiceHelper != null) {
                        new deletedataAll().execute();
                    } else {
                        requestSignIn();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        txtcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Starts a Google sign-in activity requesting Drive file access.
     */
    private void requestSignIn() {
        Log.d(TAG, "Requesting sign-in");

        // The DRIVE_FILE scope limits Drive access to files this app created or opened; the email
        // is requested only so the signed-in account can be logged.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(this, signInOptions);

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }


    private void setadepter() {
        // An adapter is attached only when there is at least one backup. With an empty list the
        // RecyclerView is hidden, the empty-state layout is shown and no adapter is created.
        if (backUpHistoryModelsarray.size() > 0) {
            historyBackupAdepter = new HistoryBackupAdepter(activity, backUpHistoryModelsarray, this,"cat",this);
            recyclerViewhistory.setAdapter(historyBackupAdepter);
            recyclerViewhistory.setVisibility(View.VISIBLE);
            connoitem.setVisibility(View.GONE);
        }else {
            recyclerViewhistory.setVisibility(View.GONE);
            connoitem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the whole of decrptDailyExpense.txt at the external-storage root, with each line
     * followed by a newline. If the file cannot be opened it logs and returns an empty string; a
     * read error partway returns the text read so far.
     */
    public String getTextFileData(String fileName) {
        File sdCard = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        File decryptedFile = new File(sdCard,"decrptDailyExpense.txt");
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(decryptedFile));
            String line;
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators, so "\n" puts them back: a file holding "a" and
                // "b" on two lines yields "a\nb\n".
                text.append(line + "\n");
            }
            br.close();
        } catch (IOException e) {
            Log.e("C2c", "Error occured while reading text file!!");
        }
        return text.toString();
    }


    /**
     * The position and id are kept in fields because deletedata reads both, and download() the id,
     * later instead of taking arguments. fileid is static, so it holds the last tapped id across
     * instances of this activity.
     */
    @Override
    public void itemonclickevent(String fileid, int position) {
        Log.e(TAG, "itemonclickevent: fild is --> "+fileid);
        pos = position;
        SearchDataBaseActivity.fileid = fileid;
        // The sheet opens only while online, because every action in it needs Drive.
        if (Share.isInternetConnected(activity)){
            openBottomsheetfordlt(SearchDataBaseActivity.fileid,pos);
        }else {
            Toast.makeText(activity, "Internet Not Connected!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles resolution callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                // A cancelled sign-in, or one that returns no data, is ignored, which leaves
                // mDriveServiceHelper as it was: null after a first failed attempt.
                if (resultCode == Activity.RESULT_OK && resultData != null) {
                    handleSignInResult(resultData);
                }
                break;

        }

        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * Handles the {@code result} of a completed sign-in activity initiated from {@link
     * #requestSignIn()}.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(googleAccount -> {
                    Log.d(TAG, "Signed in as " + googleAccount.getEmail());

                    // Use the authenticated account to sign in to the Drive service.
                    GoogleAccountCredential credential =
                            GoogleAccountCredential.usingOAuth2(
                                    this, Collections.singleton(DriveScopes.DRIVE_FILE));
                    credential.setSelectedAccount(googleAccount.getAccount());
                    // The Drive client is built with the Android HTTP transport and Gson for JSON,
                    // and authorises its requests with that credential.
                    Drive googleDriveService =
                            new Drive.Builder(
                                    AndroidHttp.newCompatibleTransport(),
                                    new GsonFactory(),
                                    credential)
                                    .setApplicationName("Drive API Migration")
                                    .build();

                    mDriveServiceHelper = new DriveServiceHelper(googleDriveService);
                    Log.e(TAG, "handleSignInResult: ---------------------" );

                    // Only a sign-in started from the restore confirmation leads to a download.
                    // Sign-ins started from onCreate or from the delete actions only set the
                    // helper.
                    if (isFrombackup){
                        isFrombackup = false;
                        download();
                    }

                })
                .addOnFailureListener(exception -> Log.e(TAG, "Unable to sign in.", exception));
    }

    /**
     * Deletes the Drive file whose id is in the static fileid, then removes row pos from the
     * adapter. doInBackground only queues the Drive task. Its listeners fire later, so
     * onPostExecute runs before the delete finishes, and the progress dialog is closed from the
     * success and failure listeners instead. This needs mDriveServiceHelper, which is set only
     * after a successful sign-in.
     */
    private class deletedata extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
                mDriveServiceHelper.deletefile(SearchDataBaseActivity.fileid)
                        .addOnSuccessListener(unused -> {
                            Log.e(TAG, "onClick: delete success" );
                            Log.e(TAG, "onClick: backUpHistoryModelsarray is  2------- -> "+backUpHistoryModelsarray.size() );
                            historyBackupAdepter.removeItem(pos);
                            Log.e(TAG, "doInBackground: backUpHistoryModelsarray.size()   ---   "+backUpHistoryModelsarray.size() );
                            // This is checked after removeItem, so the empty-state layout appears
                            // once the last entry is gone.
                            if (backUpHistoryModelsarray.size()>0){
                                recyclerViewhistory.setVisibility(View.VISIBLE);
                                connoitem.setVisibility(View.GONE);

                            }else {
                                recyclerViewhistory.setVisibility(View.GONE);
                                connoitem.setVisibility(View.VISIBLE);
                            }
                            if (pd != null && pd.isShowing()) {
                                pd.dismiss();
                            }
                        }).addOnFailureListener(exception -> {
                        Log.e(TAG, "Couldn't create file.", exception);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    });

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "onPostExecute: " );
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute: " );
            pd = new ProgressDialog(activity);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("Please Wait..");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * Queues one Drive delete per history entry. Every success calls removeAllItems and tries to
     * close the dialog, so the first delete to finish closes it while others may still be pending.
     * A failure closes it too.
     */
    private class deletedataAll extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
                // One delete is queued for each entry, using each entry's own Drive id; the loop
                // bound is the list size when queuing starts.
                for (int i = 0; i < backUpHistoryModelsarray.size(); i++) {
                    mDriveServiceHelper.deletefile(backUpHistoryModelsarray.get(i).getId())
                            .addOnSuccessListener(unused -> {
                                // Each success runs removeAllItems, so the rows disappear on the
                                // first success and the following successes find nothing left to
                                // remove.
                                historyBackupAdepter.removeAllItems();
                                if (pd != null && pd.isShowing()) {
                                    pd.dismiss();
                                }
                                try {
                                    // The size check picks the layout; once the adapter has
                                    // emptied this shared list, the empty-state view is shown.
                                    if (backUpHistoryModelsarray.size()>0){
                                        recyclerViewhistory.setVisibility(View.VISIBLE);
                                        connoitem.setVisibility(View.GONE);
                                    }else {
                                        recyclerViewhistory.setVisibility(View.GONE);
                                        connoitem.setVisibility(View.VISIBLE);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }).addOnFailureListener(exception -> {
                        Log.e(TAG, "Couldn't create file.", exception);
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    });
                }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "onPostExecute: " );
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute: " );
            pd = new ProgressDialog(activity);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("Please Wait..");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * Asks the helper to download the file named by the static fileid, then parses the decrypted
     * backup JSON from external storage into three database tables: InExTable rows into
     * income/expense entries, CatTable rows into categories and OperationTable rows into
     * operations. As with deletedata, onPostExecute runs when queuing returns, so the dialog
     * closes and the success toast appears before the download and parse are done.
     */
    private class readfile extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {

            Log.e(TAG, "doInBackground: ");

            // fileid must be non-null here. With an empty id nothing is downloaded, but
            // onPostExecute still closes the dialog and shows the success toast.
            if (!fileid.isEmpty()) {
                mDriveServiceHelper.downloadfile(fileid)
                        .addOnSuccessListener(unused -> {

                            // The parse reads the decrypted file at the external-storage root, so
                            // downloadfile must have written it there before its success listener
                            // fires.
                            String backupJson =  getTextFileData("decrptDailyExpense.txt");

                            Log.e(TAG, "doInBackground: data is  "+backupJson  );
                            JSONObject jsonObject = null;
                            try {
                                // The JSON is expected to be one object holding the three arrays.
                                // A missing key or a malformed row throws JSONException, which
                                // stops the remaining tables, while rows already inserted stay in
                                // the database.
                                jsonObject = new JSONObject(backupJson);
                                JSONArray jsonArray = jsonObject.getJSONArray("InExTable");
                                String id = null,status,category,description,incom,indate,intime;
                                int catimage;
                                // use this for catergory table data
                                String catid,catname,catimage1,catstatus;
                                // use this for operation table data
                                String oId,OpSwitchStatus,OpRepeatDWM,OPTimeStamp,OpWeekMonthDate,OpRepeatTime,Amount,OpDescription,OpCatName,opTitle,OpInExStatus;
                                for (int i =0;i<jsonArray.length();i++){
                                    JSONObject js = jsonArray.getJSONObject(i);
                                    id = js.getString("Id");
                                    indate = js.getString("Date");
                                    intime = js.getString("Time");
                                    incom = js.getString("Income");
                                    category = js.getString("Category");
                                    description = js.getString("Description");
                                    // Numbers are stored as strings and parsed here. A non-numeric
                                    // value throws NumberFormatException, which the JSONException
                                    // handler does not catch.
                                    catimage = Integer.parseInt(js.getString("CatImage"));
                                    status = js.getString("Status");
                                    Income income = new Income();
                                    income.setIndate(Long.parseLong(indate));
                                    income.setIntime(Long.parseLong(intime));
                                    income.setIncome(Double.parseDouble(incom));
                                    income.setIncategory(category);
                                    income.setIndescription(description);
                                    income.setIncatimage(catimage);
                                    income.setStatus(Integer.parseInt(status));
                                    db.addincomeandexpesnedata(income);
                                }
                                JSONArray categoryArray = jsonObject.getJSONArray("CatTable");
                                Log.e(TAG, "doInBackground: categoey.length()    -------->  "+categoryArray.length() );
                                for (int i=0;i<categoryArray.length();i++){
                                    JSONObject js1 = categoryArray.getJSONObject(i);
                                    catid = js1.getString("Id");
                                    // catimage is reused for the category image and again below
                                    // for the operation image.
                                    catimage =Integer.parseInt( js1.getString("CatImage"));
                                    catname = js1.getString("CatName");
                                    catstatus = js1.getString("CatStatus");
                                    Log.e(TAG, "doInBackground: catname    "+catname );
                                    Log.e(TAG, "doInBackground: catstatus    "+catstatus );
                                    Log.e(TAG, "doInBackground: catimage    "+catimage );
                                    Incomecatecat inCatcategory = new Incomecatecat();
                                    inCatcategory.setIncatname(catname);
                                    inCatcategory.setStatus(Integer.parseInt(catstatus));
                                    inCatcategory.setIncatimage(catimage);
                                    db.addincomeexpensecategory(inCatcategory);
                                    Log.e(TAG, "doInBackground:  all cat lenght is  income ----  "+db.getAllInExcomeCategory(1).size() );
                                    Log.e(TAG, "doInBackground:  all cat lenght is  expesne ----  "+db.getAllInExcomeCategory(0).size() );
                                }
                                JSONArray operation = jsonObject.getJSONArray("OperationTable");
                                for (int o =0;o<operation.length();o++){
                                    JSONObject jsonObject1 = operation.getJSONObject(o);
                                    oId = jsonObject1.getString("Id");
                                    OpSwitchStatus = jsonObject1.getString("OpSwitchStatus");
                                    OpInExStatus = jsonObject1.getString("OpInExStatus");
                                    OpRepeatDWM = jsonObject1.getString("OpRepeatDWM");
                                    OPTimeStamp = jsonObject1.getString("OPTimeStamp");
                                    OpRepeatTime = jsonObject1.getString("OpRepeatTime");
                                    OpWeekMonthDate = jsonObject1.getString("OpWeekMonthDate");
                                    Amount = jsonObject1.getString("Amount");
                                    OpCatName = jsonObject1.getString("OpCatName");
                                    catimage = Integer.parseInt(jsonObject1.getString("OpCatImage"));
                                    OpDescription = jsonObject1.getString("OpDescription");
                                    opTitle = jsonObject1.getString("opTitle");
                                    OperationModel operationModel = new OperationModel();
                                    operationModel.setSwitchStatus(Integer.parseInt(OpSwitchStatus));
                                    operationModel.setInExStatus(Integer.parseInt(OpInExStatus));
                                    operationModel.setRepeatDWMStatus(Integer.parseInt(OpRepeatDWM));
                                    operationModel.setDatetimestamp(Long.parseLong(OPTimeStamp));
                                    operationModel.setRepeatedtime(Integer.parseInt(OpRepeatTime));
                                    operationModel.setWeekmonthdate(Integer.parseInt(OpWeekMonthDate));
                                    operationModel.setAmount(Double.parseDouble(Amount));
                                    operationModel.setDescription(OpDescription);
                                    operationModel.setIncatname(OpCatName);
                                    operationModel.setIncatimage(catimage);
                                    // The opTitle value is parsed as an integer and stored as the
                                    // operation count.
                                    operationModel.setOpcount(Integer.parseInt(opTitle));
                                    db.addOperattionData(operationModel);
                                    // The toast is inside the loop, so it is shown once for each
                                    // operation row and not at all when OperationTable is empty.
                                    Toast.makeText(activity, "Database set !!", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        })
                        .addOnFailureListener(exception ->
                                Log.e(TAG, "Couldn't read file.", exception));
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "onPostExecute: " );
            // Closes the dialog as soon as doInBackground returns, which is after the download is
            // queued, not after it has finished.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            Toast.makeText(activity, "Restore successfully data", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute: " );
            pd = new ProgressDialog(activity);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setMessage("Please Wait..");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();

        }
    }

    /**
     * Returns the total size of a directory tree as text: under 1024 bytes as "n B", otherwise one
     * decimal place with a K, M, G, T, P or E prefix.
     */
    private static String dirSize(String dir) {

        File dirObj = new File(dir);

        long size = 0;
        if (dirObj.exists()) {
            size = getFolderSize(dirObj);
        } else {
            // A missing directory gives "0" with no unit, unlike the "n B" form used for small
            // sizes.
            return "0";
        }
        if (size < 1024) {
            return size + " B";
        }
        // z is the whole number of 1024 steps in size. For 1536 bytes, log(1536)/log(1024) ≈ 1.06,
        // so z = 1, giving 1536/1024 = 1.5 and "1.5 KB". For 5242880 bytes z = 2, giving "5.0 MB".
        // The format uses the default locale, so the decimal mark can differ.
        int z = (int) (Math.log(size) / Math.log(1024));
        return String.format("%.1f %sB", size / Math.pow(1024, z), "KMGTPE".charAt(z - 1));
    }

    /**
     * Sums file lengths recursively: directories add only what they contain, and a missing or
     * unreadable path adds 0.
     */
    public static long getFolderSize(File f) {
        long size = 0;
        if(f.exists()){
            File[] files = f.listFiles();
            // listFiles() returns null when the folder cannot be read
            if (files != null) {
                for (File file : files) {
                    size += file.isDirectory() ? getFolderSize(file) : file.length();
                }
            }
        }
        return size;
    }

    private void alertDialogDownload(String fileid) {
        String size = dirSize(Environment.getExternalStorageDirectory().getPath()
                + File.separator + ".androidData");
        final Dialog dialog1 = new Dialog(activity);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.setContentView(R.layout.alert_decoy_passcode);
            String msgg;
            // From API 24 the warning is added as HTML in a coloured span and converted with
            // FROM_HTML_MODE_COMPACT. Below that, only the string resource goes through
            // Html.fromHtml and the warning is appended after a newline. The concatenation turns
            // the result into a plain String, so any styling from the resource is lost.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                msgg =
                 getString(R.string.success_restore_msg_dialog)+"<br/><span style='color:#ef9a9a'>Please do not remove this application from background until the backup restore completed.</span>";
                ((TextView) dialog1.findViewById(R.id.tv_message1)).setText(Html.fromHtml(msgg,Html.FROM_HTML_MODE_COMPACT));
            }else {
                msgg = getString(R.string.success_restore_msg_dialog);
                ((TextView) dialog1.findViewById(R.id.tv_message1)).setText(Html.fromHtml(msgg)
                        +"\nPlease do not remove this application from background until the backup restore completed.");
            }

            Button btnok = (Button) dialog1.findViewById(R.id.btn_dialogOK1);
        btnok.setText("OK");
        Button btnnok = (Button) dialog1.findViewById(R.id.btn_dialogNo1);
        btnnok.setText("CANCEL");

            btnok.setOnClickListener(v -> {

                dialog1.dismiss();
                // OK asks for sign-in again even if already signed in; the download starts from
                // handleSignInResult, because isFrombackup was set before this dialog opened.
                requestSignIn();

            });

        btnnok.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Cancel only closes the dialog; isFrombackup is not cleared here.
                    dialog1.dismiss();
                }
            });
            if (!dialog1.isShowing()) {
                dialog1.show();
            }

    }

    /**
     * Sends the static fileid to DownloadService as the "fileid" extra. From API 26 a service
     * started while the app may be in the background has to be a foreground service, and the
     * service must then call startForeground soon after it starts.
     */
    private void download(){
        Log.e(TAG, "download: -------------------" );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(activity, DownloadService.class);
            intent.putExtra("fileid", fileid );
            startForegroundService(intent);
        } else {
            Intent intent = new Intent(activity, DownloadService.class);
            intent.putExtra("fileid", fileid );
            startService(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back image is handled; other views using this listener do nothing.
        switch (view.getId()){

            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onLoad() {
        // Marks the ad as ready and shows the animated gift icon, but only when ads are to be
        // shown; otherwise the flag stays false.
        if (Share.isNeedToAdShow(activity)) {
            isInterstitialAdLoaded = true;
            iv_more_app.setVisibility(View.VISIBLE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            AnimationDrawable moregameAnimation = (AnimationDrawable) iv_more_app.getBackground();
            moregameAnimation.start();
        }
    }

    @Override
    public void onClosed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        if (Share.isNeedToAdShow(activity)) {
            iv_blast.setVisibility(View.GONE);
            iv_more_app.setVisibility(View.GONE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            AnimationDrawable moregameAnimation = (AnimationDrawable) iv_more_app.getBackground();
            moregameAnimation.start();
        }
    }

    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }


}
