// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK). There is no ad server here:
// every load ends in ERROR_CODE_NO_FILL, delivered on the main thread NO_FILL_DELAY_MS after the request.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    // Stands for the server's round trip. A delay (not an immediate post) also keeps callers that
    // request a new ad from their failure callback from spinning the main thread.
    static final long NO_FILL_DELAY_MS = 1000;

    private AdRequest() {
    }

    /** Posts the failure to the listener that the ad holds at delivery time. */
    static void failLater(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdListener adListener = listener.get();
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        }, NO_FILL_DELAY_MS);
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
