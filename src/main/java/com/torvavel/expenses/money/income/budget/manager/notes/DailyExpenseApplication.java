/*
 * Application subclass that starts crash reporting, the Mobile Ads SDK, the Facebook SDK and
 * Fresco when the process starts, and exposes itself through a static accessor so screens can
 * reach its Facebook callback manager and trackers. Banner ads go through a static helper that
 * skips the request when a stored preference marks ads as removed, then shows or hides the view
 * depending on the load result. Interstitial checks read a shared field, and isLoaded and
 * showInterstitialIfLoaded both consult Share.isNeedToAdShow first. The trackers created in
 * onCreate are stopped in onTerminate.
 */
package com.torvavel.expenses.money.income.budget.manager.notes;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Bean;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DailyExpenseApplication extends MultiDexApplication {

    public static final String TAG = DailyExpenseApplication.class.getSimpleName();
    public static int currentVolume = 0;
    /**
     * Assigned in onCreate only after the Facebook SDK and Fresco have initialized, so getInstance
     * returns null before then.
     */
    private static DailyExpenseApplication singleton;
    public static Bean userBeen = new Bean();
    public CallbackManager callbackManager;
    public AccessTokenTracker accessTokenTracker;
    public ProfileTracker profileTracker;
    public AdRequest ins_adRequest;
    /**
     * Public so other code can assign it; isLoaded treats null as not loaded.
     */
    public InterstitialAd mInterstitialAd;


    public static DailyExpenseApplication getInstance() {
        return singleton;
    }


    public static void loadAdsBanner(Activity activity, final AdView adView) {

        // The flag counts as set only when the key exists and holds true, so a missing key leaves
        // ads enabled.
        boolean adsRemoved = SharedPrefs.contain(activity, "is_ads_removed") && SharedPrefs.getBoolean(activity, "is_ads_removed");

        if (!adsRemoved) {

            try {
                // Every id in this list is registered as a test device, so those devices receive
                // test ads rather than live ones.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                        .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                        .addTestDevice("646FBA6DCE0A2D59552E7E72610DE593")
                        .addTestDevice("95B94B007F385721093A7BE695E48883")
                        .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                        .addTestDevice("6F5D756CCEE67B92F348F7D895B0B98F")
                        .addTestDevice("557715FD6DCC0A657495268D670050E3")
                        .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                        .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                        .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                        .addTestDevice("56A97CB92682EF8B74475A240BF15B5D")
                        .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                        .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                        .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                        .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                        .addTestDevice("867F4054AA1317A05F43AD7DDFC9ADA6")
                        .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                        .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                        .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                        .addTestDevice("517048997101BE4535828AC2360582C2")
                        .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                        .addTestDevice("1D9CCEBC52C9CF8A1F913821E781263D")
                        .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                        .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                        .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                        .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                        .addTestDevice("B06AFB9BDE24C387721D9143CC3ECEF3")
                        .addTestDevice("4687F572CD20B7A76E17377D63097EC7")
                        .addTestDevice("193CC0D6677ADA1AC83B2C7B04768599")
                        .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                        .addTestDevice("6F720850410E8ADFCBF47037FDE28282")
                        .addTestDevice("A9402049BDE6A772236A2A369F6ED489")
                        .addTestDevice("DD5EAD506950497032A921E26F5BACC6")
                        .addTestDevice("86864B96402E7649F9E2D0B72AEC37EC")
                        .addTestDevice("426167820AF891CB1EF3FFB0A4E78A1E")
                        .addTestDevice("CD64DCA2DB06A8EE185C390BAD607C4B")
                        .addTestDevice("0A99A16CE5D5C167218EAFD09621D836")
                        .build();
                // Visibility is not set here; the listener below makes the view visible when an ad
                // loads and gone when loading fails.
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e(TAG, "onAdFailedToLoad: " + i);

                        // Hiding the view on failure keeps an empty banner from taking layout
                        // space; the error code is logged just before.
                        adView.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // A successful load undoes any earlier GONE from a failed request on the
                        // same view.
                        adView.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onAdLoaded: ");
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                });


            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public AccessTokenTracker getAccessTokenTracker() {
        return accessTokenTracker;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public ProfileTracker getProfileTracker() {
        return profileTracker;
    }

    /**
     * When Share.isNeedToAdShow returns false this reports true, so a caller waiting for an ad can
     * go on at once. Otherwise it is true only for a non-null interstitial that reports loaded.
     * For example, with ads needed and mInterstitialAd null, the result is false.
     */
    public boolean isLoaded() {
        boolean isLoad = true;
        if (Share.isNeedToAdShow(getApplicationContext())) {
            try {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    isLoad = true;
                } else {
                    isLoad = false;
                }
            } catch (Exception e) {
            }
        }
        return isLoad;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts before the other setup steps, so it is already active while they
        // run.
        Fabric.with(this, new Crashlytics());

        MultiDex.install(this);

        // Installs a VM policy built with no detections enabled, replacing whatever policy was
        // active.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The Mobile Ads SDK is initialized once per process, here at application start.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        try {
            // Only NameNotFoundException and NoSuchAlgorithmException are caught below. Either one
            // ends the block early and skips creating the callback manager and both trackers.
            FacebookSdk.sdkInitialize(getApplicationContext());
            Fresco.initialize(this);
            singleton = this;

            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Each signing certificate is hashed with SHA and Base64-encoded, and the result is
            // logged under the KeyHash tag. The Facebook SDK uses this key-hash form to identify
            // the app's signing key.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String KeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("KeyHash:", KeyHash);
            }

            // Created once here and handed out through getCallbackManager, so all screens share
            // one instance.
            callbackManager = CallbackManager.Factory.create();

            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                }
            };

            // Saves the new profile id under ProfileId whenever the current profile changes. A
            // null profile writes nothing, so the last saved id stays in place.
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

                    if (currentProfile != null)
                        SharedPrefs.save(getApplicationContext(), "ProfileId", currentProfile.getId());

                }
            };
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // These calls need the trackers built in onCreate; onTerminate depends on that setup
        // having finished.
        getProfileTracker().stopTracking();
        getAccessTokenTracker().stopTracking();
    }

    /**
     * Calls show only when ads are needed and the interstitial has finished loading, and returns
     * whether show was called. Any exception thrown here, including one from an unset ad, is
     * caught and yields false.
     */
    public boolean showInterstitialIfLoaded() {

        boolean needToAdShow = Share.isNeedToAdShow(getApplicationContext());
        boolean shown = false;

        if (needToAdShow) {
            try {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    shown = true;
                }
            } catch (Exception e) {

            }
        }
        return shown;
    }


}
