// Stand-in for com.example.appcenter.ads_helper.InterstitialAdHelper (the maker's own helper library):
// loads an interstitial through the ads stand-in, which never fills, and reports to the caller's listener.
package com.example.appcenter.ads_helper;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHelper {

    private static InterstitialAdHelper instance;
    private InterstitialAd interstitialAd;
    private onInterstitialAdListener listener;
    private boolean loading = false;
    private Context loadingFor;

    public interface onInterstitialAdListener {
        void onLoad();

        void onFailed();

        void onClosed();
    }

    public static InterstitialAdHelper getInstance() {
        if (instance == null) {
            instance = new InterstitialAdHelper();
        }
        return instance;
    }

    /**
     * Returns the ad being loaded. One request runs at a time: a call while one is pending returns
     * that ad and hands its result to the newest listener only (within one application instance).
     */
    public InterstitialAd load(Context context, onInterstitialAdListener listener) {
        this.listener = listener;
        if (loading && loadingFor == context.getApplicationContext()) {
            return interstitialAd;
        }
        loading = true;
        loadingFor = context.getApplicationContext();
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loading = false;
                if (InterstitialAdHelper.this.listener != null) {
                    InterstitialAdHelper.this.listener.onLoad();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Cleared first: listeners request a new ad from onFailed.
                loading = false;
                if (InterstitialAdHelper.this.listener != null) {
                    InterstitialAdHelper.this.listener.onFailed();
                }
            }

            @Override
            public void onAdClosed() {
                if (InterstitialAdHelper.this.listener != null) {
                    InterstitialAdHelper.this.listener.onClosed();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }
}
