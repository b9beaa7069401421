/*
 * The home screen shows the current balance, income, expense and stored previous balance, and
 * sends taps on its menu icons to other screens. On creation, initview binds the views, starts
 * NotificationService, seeds the default categories once, and sets up the billing processor and an
 * interstitial ad. Totals are recomputed from database rows on every resume. Ad state is shared by
 * the ad callbacks, the gift icon and back handling through isInterstitialAdLoaded and
 * isclickonbackpress. A purchase callback saves a preference flag and swaps the ad icons for the
 * rate icon.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.torvavel.expenses.money.income.budget.manager.notes.Appstart.SplashHomeActivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.DatabaseHelper;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Income;
import com.torvavel.expenses.money.income.budget.manager.notes.Database.Model.Incomecatecat;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.torvavel.expenses.money.income.budget.manager.notes.Service.NotificationService;
import com.example.appcenter.activity.HomePageActivity;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hsalf.smilerating.SmileRating;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class HomeScreenactivity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler, InterstitialAdHelper.onInterstitialAdListener {

    private static final String TAG = "HomeScreenactivity";
    /**
     * Each tap on the exit dialog's yes button opens one entry, moving through this array by the
     * stored "URL_INDEX" preference. EXIT_URL keeps the entry last chosen, so the
     * ActivityNotFoundException fallback can retry the same address.
     */
    public static String[] EXIT_URLs = {"https://play.google.com/store/apps/developer?id=Example+Developer"};
    public static String EXIT_URL = EXIT_URLs[0];
    BillingProcessor billingProcessor;
    ProgressDialog progressDialog;
    private HomeScreenactivity activity;
    private ImageView imgsetting, imgincomemenu, imgexoensemenu, imgmovementlistmenu, imgreportmenu, imgfrequentrecord, imgsettingmenu, imgremoveadds, imgmoreapp, imgshareapp, imgback;
    private TextView txtcurrentbalance, txtincome, txtprebalance, txtexpense;
    private DatabaseHelper db;
    private ArrayList<Incomecatecat> incomecatecats = new ArrayList<>();
    private ArrayList<Incomecatecat> incomecatecatsforexpense = new ArrayList<>();
    private ArrayList<String> catname = new ArrayList<>();
    private ArrayList<Integer> catimages = new ArrayList<>();
    private ArrayList<Integer> catforexpenseimages = new ArrayList<>();
    private ArrayList<String> catforexpensename = new ArrayList<>();
    /**
     * Running sums owned by calculatetotalvalue; they are not stored anywhere and are rebuilt from
     * the rows on each resume.
     */
    private double total = 0.0, income = 0.0, expense = 0.0;
    private ArrayList<Income> displaydata = new ArrayList<>();

    private ImageView iv_more_app, iv_blast;
    private InterstitialAd interstitial;
    /**
     * Set only in onLoad while Share.isNeedToAdShow is true, and cleared in onFailed and onClosed.
     * It decides whether back press and the gift icon show the ad or fall back.
     */
    private boolean isInterstitialAdLoaded = false;
    /**
     * Marks that the ad on screen was opened by a back press, so onClosed finishes the activity
     * instead of resetting the gift icon.
     */
    private boolean isclickonbackpress = false;

    /**
     * Status 1 rows add to income and total, status 0 rows add to expense and subtract from total,
     * and any other status is ignored. Both kinds read their amount from getIncome. Example: rows
     * of 500 with status 1 and 200 with status 0 give income 500.0, expense 200.0 and total 300.0;
     * the total can go negative.
     */
    private void calculatetotalvalue(ArrayList<Income> records) {
        // Reset first because onResume calls this each time the screen returns; without it the
        // sums would grow on every resume.
        total = 0.0;
        this.income = 0.0;
        expense = 0.0;

        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getStatus() == 1) {
                this.income = this.income + records.get(i).getIncome();
                total = total + records.get(i).getIncome();
            }
            if (records.get(i).getStatus() == 0) {
                expense = expense + records.get(i).getIncome();
                total = total - records.get(i).getIncome();
            }
        }
        // Every label is prefixed with the "currnecysymbol" preference, defaulting to "₹ ". The
        // previous balance is the stored "previousbal" string, defaulting to "0.0", and is not
        // computed here. String.valueOf prints doubles such as "300.0".
        txtcurrentbalance.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(total));
        txtincome.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(this.income));
        txtprebalance.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + SharedPrefs.getString(activity, "previousbal", "0.0"));
        txtexpense.setText(SharedPrefs.getString(activity, "currnecysymbol", "₹ ") + String.valueOf(expense));
    }

    private void initview() {
        // Set before anything else, because the later calls and every listener closure use it as
        // the context.
        activity = this;
        db = new DatabaseHelper(activity);
        imgsetting = findViewById(R.id.img_setting);
        txtcurrentbalance = findViewById(R.id.txt_current_balance);
        txtincome = findViewById(R.id.txt_income);
        txtprebalance = findViewById(R.id.txt_pre_balance);
        txtexpense = findViewById(R.id.txt_expense);
        imgincomemenu = findViewById(R.id.img_income_menu);
        imgexoensemenu = findViewById(R.id.img_exoense_menu);
        imgmovementlistmenu = findViewById(R.id.img_movement_list_menu);
        imgreportmenu = findViewById(R.id.img_report_menu);
        imgfrequentrecord = findViewById(R.id.img_frequent_record);
        imgsettingmenu = findViewById(R.id.img_setting_menu);
        imgremoveadds = findViewById(R.id.img_remove_adds);
        imgmoreapp = findViewById(R.id.img_more_app);
        imgshareapp = findViewById(R.id.img_share_app);
        imgback = findViewById(R.id.img_back);

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // The helper returns the ad and reports its outcome to this activity's onLoad, onFailed
        // and onClosed.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);

        // From Android O on, the platform requires startForegroundService for this start. The
        // service must then call startForeground itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(activity, NotificationService.class));
        } else {
            startService(new Intent(activity, NotificationService.class));
        }
        // Creates the flag as "false" on first launch so the check below has a value. The seeding
        // block then runs once and sets it to "true".
        if (!SharedPrefs.contain(activity, "incomecat")) {
            SharedPrefs.save(activity, "incomecat", "false");
        }

        // Seed the default income and expense categories on first run
        if (SharedPrefs.getString(activity, "incomecat").equalsIgnoreCase("false")) {
            catname.add("Salary");
            catname.add("Loan");
            catname.add("Sales");
            catimages.add(R.drawable.money_4);
            catimages.add(R.drawable.money_9);
            catimages.add(R.drawable.money_10);
            Incomecatecat incomecatecat = new Incomecatecat();
            // Names and images are paired by index, so catname and catimages must keep the same
            // length; status 1 marks income categories.
            for (int i = 0; i < catname.size(); i++) {
                incomecatecat.setIncatname(catname.get(i));
                incomecatecat.setIncatimage(catimages.get(i));
                incomecatecat.setStatus(1);
                incomecatecats.add(incomecatecat);
                // A failed insert is printed and skipped. The loop continues and the flag is still
                // set to "true", so a skipped category is not retried on later launches.
                try {
                    db.addincomeexpensecategory(incomecatecat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            catforexpensename.add("Food");
            catforexpensename.add("Travelling");
            catforexpensename.add("Service");
            catforexpensename.add("Other");
            catforexpenseimages.add(R.drawable.food_1);
            catforexpenseimages.add(R.drawable.transport_1);
            catforexpenseimages.add(R.drawable.services_1);
            catforexpenseimages.add(R.drawable.game_6);
            Incomecatecat incomecategoryexpense = new Incomecatecat();
            // Same pairing by index as the income loop; status 0 marks expense categories, the
            // same 1/0 split the records use in calculatetotalvalue.
            for (int i = 0; i < catforexpensename.size(); i++) {
                incomecategoryexpense.setIncatname(catforexpensename.get(i));
                incomecategoryexpense.setIncatimage(catforexpenseimages.get(i));
                incomecategoryexpense.setStatus(0);
                incomecatecatsforexpense.add(incomecategoryexpense);
                try {
                    db.addincomeexpensecategory(incomecategoryexpense);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SharedPrefs.save(activity, "incomecat", "true");
        }
        licenseKey = getString(R.string.licenseKey);
        // This activity is passed as handler, so purchase outcomes arrive at onProductPurchased
        // and onBillingError. adsProductKey is read right after, and purchaseItem needs it before
        // it can buy.
        billingProcessor = new BillingProcessor(activity, licenseKey, this);
        billingProcessor.initialize();
        adsProductKey = getString(R.string.ads_product_key);
        iv_more_app = (ImageView) findViewById(R.id.iv_more_app);
        iv_blast = (ImageView) findViewById(R.id.iv_blast);

        // Share.isNeedToAdShow picks the mode. When true, the gift animation and more-apps icon
        // are shown and the last icon offers ad removal. When false, more-apps is hidden and that
        // icon becomes a rate button. onClick checks the same condition to choose the action.
        if (Share.isNeedToAdShow(activity)) {
            loadgiftadd();
            imgmoreapp.setVisibility(View.VISIBLE);
            imgremoveadds.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_ads));
        } else {
            imgmoreapp.setVisibility(View.INVISIBLE);
            imgremoveadds.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_app));
        }
    }

    /**
     * Empty step, still called from onCreate between initview and initviewlistner.
     */
    private void initviewaction() {
    }

    /**
     * All eleven icons route to onClick; iv_more_app is left out because loadgiftadd gives it its
     * own lambda.
     */
    private void initviewlistner() {
        imgincomemenu.setOnClickListener(this);
        imgexoensemenu.setOnClickListener(this);
        imgmovementlistmenu.setOnClickListener(this);
        imgreportmenu.setOnClickListener(this);
        imgfrequentrecord.setOnClickListener(this);
        imgsettingmenu.setOnClickListener(this);
        imgremoveadds.setOnClickListener(this);
        imgmoreapp.setOnClickListener(this);
        imgshareapp.setOnClickListener(this);
        imgsetting.setOnClickListener(this);
        imgback.setOnClickListener(this);
    }

    /**
     * A tap on the animated gift shows the ad when one is loaded, playing the blast animation on
     * iv_blast. Otherwise it requests a new load and hides both icons. In that case only onLoad
     * makes the gift visible again.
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
                interstitial = InterstitialAdHelper.getInstance().load(activity, this);
                iv_blast.setVisibility(View.GONE);
                iv_more_app.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reached from back press when Share.isNeedToAdShow is false. The no button finishes
     * SplashHomeActivity if it still holds a reference, opens the launcher home with new-task and
     * clear flags, and ends the process. The yes button opens an exit URL, and the smiley bar
     * either thanks the user or opens the store page.
     */
    private void openExitDialog() {
        final Dialog exitdialog = new Dialog(activity);
        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitdialog.setContentView(R.layout.dialog_finish_alert);

        SmileRating smileRating = exitdialog.findViewById(R.id.smile_rating);

        Button btnyes = exitdialog.findViewById(R.id.btn_yes);
        Button btnno = exitdialog.findViewById(R.id.btn_no);
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitdialog.dismiss();
                if (SplashHomeActivity.activity != null)
                    SplashHomeActivity.activity.finish();
                Intent main = new Intent(Intent.ACTION_MAIN);
                main.addCategory(Intent.CATEGORY_HOME);
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(main);
                System.exit(0);
                finish();
            }
        });
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    try {
                        // Open the exit URL at the stored index, then advance the index in rotation
                        if (SharedPrefs.getInt(activity, "URL_INDEX") < EXIT_URLs.length) {
                            EXIT_URL = EXIT_URLs[SharedPrefs.getInt(activity, "URL_INDEX")];
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EXIT_URL)));
                        }
                        if (SharedPrefs.getInt(activity, "URL_INDEX")< (EXIT_URLs.length) - 1) {
                            SharedPrefs.save(activity, "URL_INDEX" , ((SharedPrefs.getInt(activity, "URL_INDEX")) + 1));
                        }else {
                            SharedPrefs.save(activity, "URL_INDEX" ,0);
                        }
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(EXIT_URL)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            @Override
            public void onSmileySelected(int smiley, boolean reselected) {

                switch (smiley) {
                    // The three lower ratings only show a toast; GOOD and GREAT send the user to
                    // the store through rate_app.
                    case SmileRating.TERRIBLE:
                    case SmileRating.BAD:
                    case SmileRating.OKAY:
                        Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();
                        break;
                    case SmileRating.GOOD:
                    case SmileRating.GREAT:
                        rate_app();
                        break;
                }
            }
        });
        exitdialog.show();
    }

    /**
     * Asks for confirmation before buying. Yes shows a progress dialog and starts the purchase for
     * adsProductKey. The result returns through onActivityResult, and on success through
     * onProductPurchased, which also dismisses any progress dialog still showing. Without a
     * billing processor, an error alert is shown instead.
     */
    private void purchaseItem() {
        if (billingProcessor != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreenactivity.this, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(R.string.app_name)
                    .setMessage(getString(R.string.remove_ad_msg))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            progressDialog = ProgressDialog.show(activity, "Please wait", "", true);
                            billingProcessor.purchase(activity, adsProductKey, "");
                            progressDialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.no), (dialogInterface, i) -> {
                        dialogInterface.cancel();
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    })
                    .setCancelable(false);
            // An exception from showing the dialog is swallowed, so the tap just does nothing
            // instead of crashing the screen.
            try {
                builder.create().show();
            } catch (Exception e) {
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Share.showAlert(activity, getString(R.string.app_name), getString(R.string.something_wrong));
        }
    }

    /**
     * The market scheme opens the store app directly. If no app handles it, the https page for the
     * same package name opens instead.
     */
    private void rate_app() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }


    }

    /**
     * Only changes views. Keeping ads off across launches depends on the "is_ads_removed" flag
     * that onProductPurchased saves before calling this.
     */
    private void removeAds() {
        imgmoreapp.setVisibility(View.INVISIBLE);
        iv_more_app.setVisibility(View.GONE);
        imgremoveadds.setImageDrawable(getResources().getDrawable(R.drawable.ic_rate_app));
    }

    /**
     * The message holds the lowercased app name and a store link for this package. Any exception,
     * such as no app to share with, is swallowed.
     */
    private void share_app() {
        try {
            String body = "Download this amazing " + getString(R.string.app_name).toLowerCase() + " app from play store\n\n\n";
            body = body + "https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n" + "\n";
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(R.string.app_name)).putExtra(Intent.EXTRA_TEXT, body), "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * The id must name a drawable that BitmapFactory can decode into a bitmap. PNG is lossless, so
     * the quality value of 100 has no effect on the bytes.
     */
    public byte[] convertInttoByte(Integer image) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), image);
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, blob);
        return blob.toByteArray();
    }

    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://" + R.class.getPackage().getName() + "/" + resourceId).toString();
    }

    String adsProductKey = "";
    String licenseKey = "";

    /**
     * The billing processor gets the result so it can complete a purchase started in purchaseItem;
     * results it does not handle go to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (billingProcessor != null) {
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The flag is set first so onClosed knows to finish after the ad. In ad mode, a loaded ad is
     * shown and the finish happens when it closes; with no ad loaded, the activity finishes at
     * once. Otherwise the exit dialog opens.
     */
    @Override
    public void onBackPressed() {
        isclickonbackpress = true;
        if (Share.isNeedToAdShow(getApplicationContext())) {
            if (isInterstitialAdLoaded) {
                interstitial.show();
            } else {
                finish();
            }
        } else {
            openExitDialog();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Income and expense open the same screen, which the "incomeexpense" extra ("Income"
            // or "expense") tells apart. "frommovement" is "home" for both.
            case R.id.img_income_menu:
                intent = new Intent(activity, AddIncomeActivity.class);
                intent.putExtra("incomeexpense", "Income");
                intent.putExtra("frommovement", "home");
                startActivity(intent);
                break;
            case R.id.img_exoense_menu:
                intent = new Intent(activity, AddIncomeActivity.class);
                intent.putExtra("incomeexpense", "expense");
                intent.putExtra("frommovement", "home");
                startActivity(intent);
                break;
            case R.id.img_movement_list_menu:
                intent = new Intent(activity, MovementListActivity.class);
                startActivity(intent);
                break;
            case R.id.img_report_menu:
                intent = new Intent(activity, ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.img_frequent_record:
                intent = new Intent(activity, FrequentRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.img_setting_menu:
                intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
                break;
            // Same mode check as in initview, so the icon's action matches the image shown: buy ad
            // removal, or rate the app.
            case R.id.img_remove_adds:
                if (Share.isNeedToAdShow(activity)) {
                    purchaseItem();
                } else {
                    rate_app();
                }
                break;
            case R.id.img_more_app:
                // Checked again because the icon stays clickable even when it is invisible.
                if (Share.isNeedToAdShow(activity)) {
                    intent = new Intent(activity, HomePageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_share_app:
                share_app();
                break;
            // The on-screen back icon takes the same path as the hardware back key, ad and exit
            // dialog included.
            case R.id.img_back:
                onBackPressed();
                break;
        }
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar flag is applied on KitKat and later, before the layout is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_home_screenactivity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // initview must run before initviewlistner, because the listeners attach to the views it
        // binds.
        initview();
        initviewaction();
        initviewlistner();
    }

    @Override
    public void onBillingInitialized() {

    }

    /**
     * Order matters: dismiss any leftover progress dialog, save "is_ads_removed", update the
     * icons, then confirm to the user.
     */
    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        SharedPrefs.savePref(this, "is_ads_removed", true);
        removeAds();
        Share.showAlert(activity, getString(R.string.app_name), getString(R.string.remove_ads_msg));
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {

    }

    /**
     * Reloads on every return to this screen, so records added or changed in other screens show in
     * the totals. A new list replaces the old one, so rows are not counted twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        displaydata = new ArrayList<>();
        displaydata.addAll(db.getAllInExcomedata(-1, 1));
        calculatetotalvalue(displaydata);
    }

    /**
     * Marks the ad ready only in ad mode. Outside it, back press opens the exit dialog whatever
     * this flag says.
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
     * Retries the load at once; the flag stays false until a later onLoad.
     */
    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

    /**
     * Starts loading the next ad right away. After a back press, the activity finishes and the
     * flag is cleared. After a gift tap, the blast and gift icons are hidden and the gift
     * animation is restarted for when onLoad shows it again.
     */
    @Override
    public void onClosed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        if (isclickonbackpress) {
            finish();
            isclickonbackpress = false;
        } else {
            iv_blast.setVisibility(View.GONE);
            iv_more_app.setVisibility(View.GONE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) iv_more_app.getBackground()).start();
        }
    }
}
