package com.torvavel.expenses.money.income.budget.manager.notes.billing;

import android.content.Intent;

/**
 * Builds the intent that binds the Play Store's in-app billing service (IInAppBillingService).
 */
public class InAppBillingHandler {

    /**
     * The package is set because a service intent must be explicit on Android 5.0 and above.
     */
    public static Intent getBindServiceIntent() {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        return serviceIntent;
    }
}
