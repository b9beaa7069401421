// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google sign-in service, which needs
// the Play services app): the account picked in the sign-in intent's result becomes the signed-in
// account and is kept in the preferences file "google_sign_in_stand_in".
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    static final String ACCOUNT_TYPE = "com.google";
    private static final String KEY_ACCOUNT = "account";
    private static Context appContext;

    private GoogleSignIn() {
    }

    /**
     * The options are ignored here, while the library signs in with what they request.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (name == null || name.isEmpty()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        // Without an earlier getClient the account is not stored, so getLastSignedInAccount still
        // gives the previously stored one, or null.
        if (appContext != null) {
            prefs(appContext).edit().putString(KEY_ACCOUNT, name).apply();
        }
        return Tasks.forResult(new GoogleSignInAccount(name));
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String name = prefs(context).getString(KEY_ACCOUNT, null);
        return name == null ? null : new GoogleSignInAccount(name);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in_stand_in", Context.MODE_PRIVATE);
    }
}
