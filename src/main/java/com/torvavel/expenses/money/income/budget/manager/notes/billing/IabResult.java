package com.torvavel.expenses.money.income.budget.manager.notes.billing;

/**
 * Represents the result of an in-app billing operation.
 * A result is basically a wrapper that contains response 0 (success) or error
 * code (failure) and a message string. It also provides convenience
 * methods to determine whether the operation succeeded.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // A null or blank message becomes the response description alone. Otherwise the
        // description is appended, e.g. "Boom" gives "Boom (response: <desc>)".
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response);
        } else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    /**
     * Only response 0 counts as success. Every other code is a failure.
     */
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }
    @Override
    public String toString() { return "IabResult: " + getMessage(); }
}
