package com.torvavel.expenses.money.income.budget.manager.notes.Common;

import android.content.res.Resources;

public class DisplayMetricsHandler {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
