// Stand-in for com.google.android.gms.auth.GoogleAuthUtil (Google sign-in service, which needs the Play
// services app): hands out a token naming the account, "stand-in-token:<account name>", and refuses
// the main thread as the real one does. Tokens are not cached, so invalidating one does nothing.
package com.google.android.gms.auth;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        if (accountName == null || accountName.isEmpty()) {
            throw new GoogleAuthException("No account selected");
        }
        return "stand-in-token:" + accountName;
    }

    public static void invalidateToken(Context context, String token) {
    }
}
