// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK). There is no ad server:
// loadAd always ends later in onAdFailedToLoad(NO_FILL), isLoaded() stays false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.failLater(this::getAdListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
