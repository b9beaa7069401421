// Stand-in for com.example.appcenter.ads_helper.BannerHelper (the maker's own helper library): loads a
// banner through the ads stand-in, which never fills, so the banner is hidden on failure.
package com.example.appcenter.ads_helper;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerHelper {

    public static AdView adView;

    public static void load(final AdView view) {
        adView = view;
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                view.setVisibility(View.GONE);
            }
        });
        view.loadAd(new AdRequest.Builder().build());
    }

    public static void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public static void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public static void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }
}
