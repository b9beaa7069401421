/*
 * Settings screen for managing categories, picking a currency symbol, opening the database screen
 * and switching notifications on or off; every tap goes through the single onClick switch. The
 * notification state and the currency symbol are stored in SharedPrefs under "notification" and
 * "currnecysymbol". The database entry first checks the contacts permissions. Any that are missing
 * are requested, and onRequestPermissionsResult either asks once more or sends the user to the
 * app's system settings. It also runs the same interstitial gift-icon cycle as the category
 * screen, plus a banner whose pause, resume and destroy follow this activity's lifecycle.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Common.DisplayMetricsHandler;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.example.appcenter.ads_helper.BannerHelper;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdHelper.onInterstitialAdListener {

    private static final String TAG = SettingActivity.class.getSimpleName();
    /**
     * Used for the contacts request made from onClick and matched in onRequestPermissionsResult to
     * decide whether to ask again.
     */
    private static final int CONTACTS_PERMISSION_REQUEST_CODE = 1345;
    private SettingActivity activity;

    private ConstraintLayout addmanagecategory, managecurrency, database, notification;
    private ImageView imgback, imgnotiswitch;
    private String symbol;
    private TextView txtcurrencyformat;

    private boolean notificationswitch = false;

    /**
     * These codes become the popup menu items, in this order, and each must have a matching case
     * in openPopupForcurrency.
     */
    String currencyCodes[] = {"INR", "USD", "EUR", "GBP"};
    private InterstitialAd interstitial;
    private ImageView iv_more_app, iv_blast;
    private boolean isInterstitialAdLoaded = false;
    /**
     * Filled by checkAndRequestPermissionsContact and read by onClick, so the request names only
     * the permissions still missing.
     */
    private List<String> listPermissionsNeededContact = new ArrayList<>();

    /**
     * Returns true when at least one storage permission is granted. It asks for both, using
     * requestCode, only when neither is granted.
     */
    private boolean checkAndRequestPermissions(int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            return false;
        }
        return true;
    }

    /**
     * Does not request anything itself; it records the missing permissions and returns true only
     * when both are granted. Example: read granted, write not, gives a list holding only
     * WRITE_CONTACTS and false.
     */
    private boolean checkAndRequestPermissionsContact() {

        // Cleared first so a permission granted since the last check is not asked for again.
        listPermissionsNeededContact.clear();
        int WriteContact = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS);
        int readcontat = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
        if (WriteContact != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeededContact.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (readcontat != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeededContact.add(Manifest.permission.READ_CONTACTS);
        }
        if (!listPermissionsNeededContact.isEmpty()) {
            return false;
        }
        return true;
    }

    private FirebaseAnalytics mFirebaseAnalytics;
    private void initView() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        activity = this;
        addmanagecategory = findViewById(R.id.add_manage_cat);
        managecurrency = findViewById(R.id.add_manage_currency);
        database = findViewById(R.id.database);

        notification = findViewById(R.id.notification);
        imgnotiswitch = findViewById(R.id.img_notiswitch);
        imgback = findViewById(R.id.img_back);

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        interstitial = InterstitialAdHelper.getInstance().load(activity, this);

        iv_more_app = findViewById(R.id.iv_more_app);
        iv_blast = findViewById(R.id.iv_blast);

        // Two separate checks: the gift icon and the banner are each set up only when ads are
        // needed.
        if (Share.isNeedToAdShow(activity)) {
            loadgiftadd();
        }
        if (Share.isNeedToAdShow(activity)) {
            BannerHelper.load((AdView) findViewById(R.id.ad_view));
        }

        // Defaults to "on" when nothing is stored. Any value other than a case-insensitive "on"
        // counts as off, and the write-back below normalises what is stored; "ON" shows the on
        // icon and is saved as "on".
        String noti = SharedPrefs.getString(activity, "notification", "on");

        Log.e(TAG, "onClick: notis is  ---->  " + noti);

        if (noti.equalsIgnoreCase("on")) {
            imgnotiswitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_on));
            SharedPrefs.save(activity, "notification", "on");

        } else {
            imgnotiswitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_off));
            SharedPrefs.save(activity, "notification", "off");
        }
    }

    private void initViewListner() {
        addmanagecategory.setOnClickListener(activity);
        managecurrency.setOnClickListener(activity);
        database.setOnClickListener(activity);
        notification.setOnClickListener(activity);
        imgback.setOnClickListener(activity);
    }

    private void loadgiftadd() {

        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();

        iv_more_app.setOnClickListener(view -> {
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

    @Override
    public void onClick(View view) {

        // Stays null in every branch that returns early; only the category and permitted database
        // branches break and reach startActivity.
        Intent intent = null;
        switch (view.getId()) {

            case R.id.add_manage_cat:
                intent = new Intent(activity, AddCategoryActivity.class);
                // These two extras tell AddCategoryActivity which list it is for and that it was
                // opened from settings.
                intent.putExtra("incomeexpense", "Income");
                intent.putExtra("incomeexpensefrom", "clickonnewcatsetting");
                break;

            case R.id.add_manage_currency:
                opencurrencydialogetoselect();
                return;

            case R.id.database:

                // When a permission is missing, only the missing ones are requested and the screen
                // does not open; the user must tap again after granting.
                if (checkAndRequestPermissionsContact()) {
                    intent = new Intent(activity, SaveDataBaseActivity.class);
                } else {
                    ActivityCompat.requestPermissions(activity, listPermissionsNeededContact.toArray(new String[listPermissionsNeededContact.size()]), CONTACTS_PERMISSION_REQUEST_CODE);
                    return;
                }
                break;

            case R.id.notification:

                // Reads the stored value on each tap rather than keeping a field, so the toggle
                // always flips what initView last saved.
                String noti = SharedPrefs.getString(activity, "notification", "on");

                Log.e(TAG, "onClick: notis is  ----> 2   " + noti);

                if (noti.equalsIgnoreCase("on")) {
                    imgnotiswitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_off));
                    SharedPrefs.save(activity, "notification", "off");

                } else {
                    imgnotiswitch.setImageDrawable(getResources().getDrawable(R.drawable.ic_on));
                    SharedPrefs.save(activity, "notification", "on");
                }

                return;

            case R.id.img_back:
                onBackPressed();
                return;

            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onClosed() {
        // Cleared before reloading, so a gift tap before the next onLoad takes the reload branch
        // instead of showing a used ad.
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        if (Share.isNeedToAdShow(activity)) {
            iv_blast.setVisibility(View.GONE);
            iv_more_app.setVisibility(View.GONE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) iv_more_app.getBackground()).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_setting);

        initView();
        initViewListner();
    }

    @Override
    protected void onDestroy() {
        // The shared banner is released before the activity itself is torn down.
        BannerHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

    @Override
    public void onLoad() {
        // Set whether or not ads are needed; only revealing the gift icon depends on
        // isNeedToAdShow.
        isInterstitialAdLoaded = true;
        if (Share.isNeedToAdShow(activity)) {
            iv_more_app.setVisibility(View.VISIBLE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) iv_more_app.getBackground()).start();
        }
    }

    @Override
    protected void onPause() {
        // adView is a static field on BannerHelper and may be null when no banner was loaded, for
        // example with ads turned off.
        if (BannerHelper.adView != null) {
            BannerHelper.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An empty permissions array means the request was interrupted, so there is nothing to act
        // on.
        if (permissions.length == 0) {
            return;
        }

        // Starts true; an empty grantResults array leaves it true, so no retry or dialog follows.
        boolean allPermissionsGranted = true;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }


        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            for (String permission : permissions) {
                // A true rationale means the permission was denied without "never ask again". The
                // contacts request is repeated under code 1, which does not match
                // CONTACTS_PERMISSION_REQUEST_CODE, so a second denial is not re-requested from
                // this branch.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    if (requestCode == CONTACTS_PERMISSION_REQUEST_CODE) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, 1);
                        break;
                    }
                } else {

                    // The rationale is also false for a permission that is already granted, so
                    // this check separates granted from permanently denied.
                    if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", permission);
                    } else {
                        // set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }

            // Shown at most once per result, after every permission in the result has been
            // checked.
            if (somePermissionsForeverDenied) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialog);

                builder.setTitle("Permissions Required");

                // The message depends on which permissions are missing. Contacts take precedence,
                // then record audio. If neither is missing, the dialog keeps only its title.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    builder.setMessage("Please allow permission for Storage");
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    builder.setMessage("Please allow permission for Recorde audio");
                }

                // The button labelled Cancel only closes the dialog; the one labelled Ok opens
                // this app's system settings page so permissions can be granted by hand.
                builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //cancel the dialog
                    }
                });
                builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        // NEW_TASK makes the system settings screen start in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                // Not cancelable, so the dialog closes only through its two buttons.
                builder.setCancelable(false);
                builder.create().show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BannerHelper.adView != null) {
            BannerHelper.adView.resume();
        }
    }

    /**
     * Picking an item only updates the symbol field and the preview text; nothing is saved until
     * OK is tapped in the currency dialog.
     */
    private void openPopupForcurrency(TextView txtcurrencyformat) {
        PopupMenu popup = new PopupMenu(activity, txtcurrencyformat);

        for (String currencyCode : currencyCodes) {
            popup.getMenu().add(currencyCode);
        }

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // item.toString gives the item's title; every title comes from currencyCodes, so
                // one of the cases always matches. Example: tapping "USD" sets symbol to " $" and
                // the preview reads " $1000".
                switch (item.toString()) {

                    case "INR":
                        symbol = " ₹";

                        break;

                    case "USD":
                        symbol = " $";

                        break;

                    case "EUR":
                        symbol = " €";
                        break;
                    case "GBP":
                        symbol = " £";
                        break;

                }

                txtcurrencyformat.setText(symbol + "1000");
                return true;
            }
        });
        popup.show();
    }


    private void openbackupdialoge() {
        // Opens a privacy message; the close icon both dismisses it and opens
        // SaveDataBaseActivity.
        final Dialog backkupDialog = new Dialog(activity);
        backkupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        backkupDialog.setContentView(R.layout.dialog_alert);
        /*clearing background of default dialog*/
        backkupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backkupDialog.setCancelable(true);

        ImageView iv_close = backkupDialog.findViewById(R.id.iv_close);
        TextView tv_msg = backkupDialog.findViewById(R.id.tv_msg);
        TextView tv_title = backkupDialog.findViewById(R.id.tv_title);

        tv_msg.setText(getResources().getString(R.string.privacy_text) + getResources().getString(R.string.privacy_text2));
        tv_title.setText(getResources().getString(R.string.privacy_data));

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backkupDialog != null && backkupDialog.isShowing()) {
                    backkupDialog.dismiss();
                }

                startActivity(new Intent(activity, SaveDataBaseActivity.class));

            }
        });

        Window window = backkupDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The dialog is 90% of the screen width, for example 972 pixels on a 1080-pixel screen,
        // and as tall as its content.
        int width = (int) (DisplayMetricsHandler.getScreenWidth() * 0.9);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!backkupDialog.isShowing()) {
            backkupDialog.show();

        }
    }


    private void opencurrencydialogetoselect() {
        final Dialog currecydialoge = new Dialog(activity);
        currecydialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currecydialoge.setContentView(R.layout.dialog_currency_formatter);
        /*clearing background of default dialog*/
        currecydialoge.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        currecydialoge.setCancelable(true);

        // Reassigned on each opening, so the popup always writes into the text view of the dialog
        // now showing.
        txtcurrencyformat = currecydialoge.findViewById(R.id.txt_currency_format);
        TextView txt_ok = currecydialoge.findViewById(R.id.txt_currency_ok);

        // The default "₹ " is used when nothing is saved. The preview appends " 1000", so the
        // default shows "₹  1000". After picking EUR and tapping OK, " €" is stored and the next
        // opening shows " € 1000".
        symbol = SharedPrefs.getString(activity, "currnecysymbol", "₹ ");
        txtcurrencyformat.setText(symbol + " 1000");

        txtcurrencyformat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopupForcurrency(txtcurrencyformat);
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the symbol picked in this dialog, or the stored one when none was picked.
                SharedPrefs.save(activity, "currnecysymbol", symbol);
                if (currecydialoge != null && currecydialoge.isShowing()) {
                    currecydialoge.dismiss();
                }
            }
        });

        Window window = currecydialoge.getWindow();
        window.setGravity(Gravity.CENTER);
        int width = (int) (DisplayMetricsHandler.getScreenWidth() * 0.9);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog is shown only when it is not already on screen.
        if (!currecydialoge.isShowing()) {
            currecydialoge.show();

        }
    }
}
