/*
 * Runs the splash screen, which works out from the purchase state of the ad-removal product how
 * long to wait and where to go next. onCreate starts the billing library, binds the in-app billing
 * service and starts loading an interstitial. Once the service connects, checkLoadAds either
 * trusts a cached "is_ads_removed" preference or queries owned purchases and stores the answer.
 * Both paths schedule nextScreen on the shared handler through the shared runnable field, after 1
 * or 3 seconds. Pause and stop cancel that pending call, and resume runs the navigation at once if
 * one was cancelled.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Appstart;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.torvavel.expenses.money.income.budget.manager.notes.Activity.HomeScreenactivity;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.torvavel.expenses.money.income.budget.manager.notes.billing.InAppBillingHandler;
import com.example.appcenter.ads_helper.BannerHelper;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements BillingProcessor.IBillingHandler, InterstitialAdHelper.onInterstitialAdListener {
    private InterstitialAd interstitial;
    /**
     * Set to true only by onLoad, and only while Share.isNeedToAdShow holds; onClosed and onFailed
     * clear it before starting another load.
     */
    private boolean isInterstitialAdLoaded = false;
    BillingProcessor billingProcessor;
    private Context mContext;
    /**
     * The delayed navigation is posted here, and each lifecycle method removes it by the reference
     * held in runnable.
     */
    private Handler timeoutHandler = new Handler();
    private Runnable runnable;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set by onPause, onStop and onDestroy; onResume reads it together with runnable to decide
     * whether a cancelled navigation must run now.
     */
    private boolean is_pause = false; // check activity onPause
    String adProductKey = "";
    String licenseKey = "";
    private IInAppBillingService mService;
    /**
     * The binding result drives the splash flow: a connection runs the purchase check, and a
     * disconnection falls back to the 3-second ad path.
     */
    ServiceConnection billingServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("checkLoadAds:", "onServiceDisconnected");
            mService = null;
            setAdDelay();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL proxy; checkInAppPurchases calls through mService, so
            // it must be set before checkLoadAds runs.
            mService = IInAppBillingService.Stub.asInterface(service);
            checkLoadAds();
        }
    };

    private void bindServices() {
        try {
            // Any exception from binding is swallowed, so no connection callback and no delayed
            // navigation come from this path.
            bindService(InAppBillingHandler.getBindServiceIntent(), billingServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception ignored) {

        }
    }

    /**
     * Both callers pass false; the flag becomes true only when an owned SKU matches the ad product
     * key.
     */
    private void checkInAppPurchases(boolean purchased) {
        try {
            // Asks billing API version 3 for one-time "inapp" items, passing a null continuation
            // token, so only the first page of purchases is returned.
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            Log.e("checkLoadAds:", "response --> " + response);
            // A response of 0 is success; any other code skips every branch and leaves the stored
            // preference untouched before the 3-second delay.
            if (response == 0) {
                ArrayList<String> purchaseDataList;
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    Log.e("checkLoadAds: ", "purchaseDataList --> " + purchaseData);
                }

                // The SKU, purchase data and signature lists are read by the same index, so they
                // are treated as parallel.
                if (purchaseDataList.size() > 0) {
                    Log.e("checkLoadAds:", "load ads (purchased)");
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = ownedSkus.get(i);
                        // For example, with owned SKUs ["x", ad key], i=0 logs "x" and continues,
                        // i=1 matches, the loop breaks and the user gets the 1-second ad-free
                        // path.
                        if (sku.equals(getString(R.string.ads_product_key))) {
                            purchased = true;
                            break;
                        }
                        Log.e("checkLoadAds: ", "sku --> " + sku);
                    }

                    if (purchased) {
                        SharedPrefs.savePref(this, "is_ads_removed", true);
                        setPurchasedSplashDelay();
                        return;
                    } else {
                        SharedPrefs.savePref(this, "is_ads_removed", false);
                    }
                } else {
                    // With no purchases reported by the service, the check falls back to the state
                    // the billing library has recorded.
                    Log.e("checkLoadAds: ", "billingProcessor --> " + billingProcessor);
                    if (billingProcessor != null) {
                        Log.e("checkLoadAds:", "isPurchased --> " + billingProcessor.isPurchased(adProductKey));

                        List list = new ArrayList<>();
                        list.addAll(billingProcessor.listOwnedProducts());
                        Log.e("checkLoadAds: ", "listOwnedProducts list size --> " + list.size());
                        for (int i = 0; i < list.size(); i++) {
                            Log.e("checkLoadAds: ", "listOwnedProducts list --> " + (String) list.get(i));
                        }

                        list.clear();
                        list.addAll(billingProcessor.listOwnedSubscriptions());
                        Log.e("checkLoadAds: ", "listOwnedSubscriptions list size --> " + list.size());
                        for (int i = 0; i < list.size(); i++) {
                            Log.e("checkLoadAds: ", "listOwnedSubscriptions list --> " + (String) list.get(i));
                        }

                        // Only this result decides the outcome; the lists above are read just for
                        // logging.
                        if (billingProcessor.isPurchased(adProductKey)) {
                            SharedPrefs.savePref(this, "is_ads_removed", true);
                            setPurchasedSplashDelay();
                            return;
                        } else {
                            Log.e("checkLoadAds:", "isPurchased else load ads");
                            SharedPrefs.savePref(this, "is_ads_removed", false);
                        }
                    } else {
                        Log.e("checkLoadAds:", "billingProcessor else load ads");
                        SharedPrefs.savePref(this, "is_ads_removed", false);
                    }
                }
            }
            // Reached for a non-zero response and for every case where no ad-removal purchase was
            // found.
            setAdDelay();
        } catch (Exception exception) {
            exception.printStackTrace();
            setAdDelay();
        }
    }

    private void checkLoadAds() {
        Log.e("checkLoadAds: ", "in-app purchase");
        // A cached true skips the query entirely, while a cached false queries again on each
        // launch, so a later purchase is still detected.
        if (SharedPrefs.contain(getApplicationContext(), "is_ads_removed")) {
            if (SharedPrefs.getBoolean(getApplicationContext(), "is_ads_removed")) {
                setPurchasedSplashDelay();
            } else {
                checkInAppPurchases(false);
            }
        } else {
            checkInAppPurchases(false);
        }
    }

    private void nextScreen() {
        Intent tempIntent;
        // The pending navigation is taken, so a later resume does not run it again.
        runnable = null;
        if (Share.isNeedToAdShow(mContext)) {
            // If ads are due but none has loaded yet, the user goes to SplashHomeActivity right
            // away; if one is shown, navigation waits for onClosed.
            if (isInterstitialAdLoaded) {
                interstitial.show();
            } else {
                tempIntent = new Intent(mContext, SplashHomeActivity.class);
                startActivity(tempIntent);
                finish();
            }
        } else {
            // When Share.isNeedToAdShow is false, the interstitial is ignored even if one loaded.
            tempIntent = new Intent(mContext, HomeScreenactivity.class);
            startActivity(tempIntent);
            finish();
        }
    }

    private void setAdDelay() {
        // Replaces the shared runnable, so later removeCallbacks calls target this post.
        runnable = new Runnable() {
            @Override
            public void run() {
                nextScreen();
            }
        };
        // A 3000 ms wait gives the interstitial time to load before nextScreen checks
        // isInterstitialAdLoaded.
        timeoutHandler.postDelayed(runnable, 3000);
    }

    private void setPurchasedSplashDelay() {
        runnable = new Runnable() {
            @Override
            public void run() {
                nextScreen();
            }
        };
        // Users who removed ads wait 1000 ms instead of 3000 ms.
        timeoutHandler.postDelayed(runnable, 1000);
    }

    @Override
    public void onBillingError(int errorCode, @Nullable Throwable error) {
        Log.e("checkLoadAds: ", "errorCode --> " + errorCode);
    }

    @Override
    public void onBillingInitialized() {
        Log.e("checkLoadAds:", "onBillingInitialized");
        Log.e("checkLoadAds:", "onBillingInitialized isPurchased --> " + billingProcessor.isPurchased(adProductKey));
    }

    @Override
    public void onClosed() {
        // Starts loading a fresh interstitial before leaving, then takes the same route as the
        // no-ad case.
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(mContext, this);
        Intent tempIntent = new Intent(mContext, SplashHomeActivity.class);
        startActivity(tempIntent);
        finish();
    }

    @Override
    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
        Log.e("checkLoadAds: ", "onProductPurchased");
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("checkLoadAds: ", "onPurchaseHistoryRestored");
        Log.e("checkLoadAds: ", "onPurchaseHistoryRestored isPurchased --> " + billingProcessor.isPurchased(adProductKey));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mContext = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        adProductKey = getString(R.string.ads_product_key);
        licenseKey = getString(R.string.licenseKey);
        billingProcessor = new BillingProcessor(this, licenseKey, this);
        billingProcessor.initialize();

        bindServices();

        MobileAds.initialize(this, getString(R.string.admob_app_id));
        interstitial = InterstitialAdHelper.getInstance().load(mContext, this);
    }

    @Override
    public void onDestroy() {
        BannerHelper.onDestroy();
        super.onDestroy();
        is_pause = true;
        // Unbinding here pairs with bindServices in onCreate.
        unbindService(billingServiceConnection);
        if (timeoutHandler != null) {
            // Drops any navigation still queued, so it cannot start an activity after this one is
            // destroyed.
            timeoutHandler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onFailed() {
        // A failed load is retried right away, keeping the flag false so nextScreen takes the
        // no-ad route meanwhile.
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(mContext, this);
    }

    @Override
    public void onLoad() {
        // The flag is left false when ads are not needed, so nextScreen never calls show in that
        // case.
        if (Share.isNeedToAdShow(mContext)) {
            isInterstitialAdLoaded = true;
        }
    }

    @Override
    public void onPause() {
        BannerHelper.onPause();
        super.onPause();
        if (timeoutHandler != null) {
            // Cancelling here means the delay is not consumed in the background; onResume restarts
            // navigation instead.
            timeoutHandler.removeCallbacks(runnable);
        }
        is_pause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        BannerHelper.onResume();
        // Only a navigation that the pause cancelled runs again.
        if (is_pause && runnable != null) {
            // Cleared before navigating so that a later resume does not call nextScreen a second
            // time.
            is_pause = false;
            nextScreen();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stop without a matching pause still marks the screen as interrupted, so the next
        // resume can resume navigation.
        is_pause = true;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(runnable);
        }
    }

}
