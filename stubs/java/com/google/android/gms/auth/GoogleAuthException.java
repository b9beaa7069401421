// Stand-in for com.google.android.gms.auth.GoogleAuthException (Google sign-in service): the failure
// GoogleAccountCredential wraps in GoogleAuthIOException.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
