package com.torvavel.expenses.money.income.budget.manager.notes.billing;

/**
 * In-app billing helper. Only the response descriptions that IabResult puts into its messages are
 * needed here.
 */
public class IabHelper {
    // Codes from -1000 down are the helper's own errors; 0 and above come from the billing service.
    private static final int IABHELPER_ERROR_BASE = -1000;

    /**
     * Returns a human-readable description for the given response code. Billing service codes
     * 0..8 and helper codes -1000..-1011 have a text, e.g. 1 gives "1:User Canceled" and -1005
     * gives "-1005:User cancelled"; the base -1000 itself reads "0:OK", as in the standard table.
     * Any other code gives "<code>:Unknown", or "<code>:Unknown IAB Helper Error" below -1011.
     */
    public static String getResponseDesc(int code) {
        String[] iab_msgs = ("0:OK/1:User Canceled/2:Unknown/" +
                "3:Billing Unavailable/4:Item unavailable/" +
                "5:Developer Error/6:Error/7:Item Already Owned/" +
                "8:Item not owned").split("/");
        String[] iabhelper_msgs = ("0:OK/-1001:Remote exception during initialization/" +
                "-1002:Bad response received/" +
                "-1003:Purchase signature verification failed/" +
                "-1004:Send intent failed/" +
                "-1005:User cancelled/" +
                "-1006:Unknown purchase response/" +
                "-1007:Missing token/" +
                "-1008:Unknown error/" +
                "-1009:Subscriptions not available/" +
                "-1010:Invalid consumption attempt/" +
                "-1011:Subscription updates not available").split("/");

        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelper_msgs.length) return iabhelper_msgs[index];
            else return String.valueOf(code) + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iab_msgs.length)
            return String.valueOf(code) + ":Unknown";
        else
            return iab_msgs[code];
    }
}
