/*
 * Stateless static helpers used across screens: a connectivity check, the ads-enabled check read
 * from SharedPrefs, banner loading through DailyExpenseApplication, and a one-button alert dialog.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdView;
import com.torvavel.expenses.money.income.budget.manager.notes.DailyExpenseApplication;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

public class Share {

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, counts as offline.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Ads are shown unless the remove-ads purchase has been stored as is_ads_removed = true.
     */
    public static boolean isNeedToAdShow(Context context) {
        // getBoolean reads a missing key as false, so ads show until the flag is written.
        return !SharedPrefs.getBoolean(context, "is_ads_removed");
    }

    /**
     * Loads the screen's banner (its ad_view) if the layout has one; otherwise nothing happens.
     */
    public static void loadNative(Activity activity) {
        AdView adView = activity.findViewById(R.id.ad_view);
        if (adView != null) {
            DailyExpenseApplication.loadAdsBanner(activity, adView);
        }
    }

    public static void showAlert(Activity activity, String title, String message) {
        // No dialog is built for a screen that is already closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // OK has no listener and only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
