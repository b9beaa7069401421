/*
 * Static checks: network state, delegated to Share, and whether a service of a given class is
 * running.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Common;

import android.app.ActivityManager;
import android.content.Context;

public class Utils {

    public static boolean isNetworkConnected(Context context) {
        return Share.isInternetConnected(context);
    }

    /**
     * True while a service of the given class is among the running services.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // MAX_VALUE asks for every running service. Matching uses the fully qualified class name,
        // so a same-named class in another package does not match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
