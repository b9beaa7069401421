// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Google sign-in service):
// the sign-in intent is the system's account chooser for Google accounts. Its result holds the
// picked name in AccountManager.KEY_ACCOUNT_NAME, which GoogleSignIn.getSignedInAccountFromIntent reads.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    @SuppressWarnings("deprecation")
    public Intent getSignInIntent() {
        return AccountManager.newChooseAccountIntent(null, null, new String[]{GoogleSignIn.ACCOUNT_TYPE},
                false, null, null, null, null);
    }
}
