/*
 * Shows the icons of one category in a four-column grid and returns the tapped icon to the calling
 * activity. initView reads "pos" and "name" from the intent and shows the name as the title. It
 * starts the Mobile Ads SDK, requests an interstitial and passes pos to setdatabypos, which picks
 * the matching icon array resource. The adapter reports taps through caticonclicklister, which
 * sets a RESULT_OK result and closes the screen. The animated gift icon and the onLoad, onClosed
 * and onFailed callbacks handle the optional interstitial ad.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Adepter.IconDisplayAdepter;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class DisplayIconCatActivity extends AppCompatActivity implements View.OnClickListener, IconDisplayAdepter.CatIconclicklistner, InterstitialAdHelper.onInterstitialAdListener {
    private static final String TAG = "DisplayIconCatActivity";
    private DisplayIconCatActivity activity;
    private ImageView imgback;
    private TextView txtcat;
    private IconDisplayAdepter iconDisplayAdepter;
    private RecyclerView rvcatrgories;
    private String catnamne;

    /**
     * Indexed by the pos extra, so pos must lie in 0 to 11; the order here decides which icon set
     * each position opens.
     */
    private Integer[] iconarray = {
            R.array.clothesarray,
            R.array.devicearray,
            R.array.drinkarray,
            R.array.familyarray,
            R.array.foodarray,
            R.array.gamearray,
            R.array.partyarray,
            R.array.peoplearray,
            R.array.servicearray,
            R.array.sportarray,
            R.array.transportarray,
            R.array.moneyarray
    };

    private void initView() {
        activity = this;
        imgback = (ImageView) findViewById(R.id.img_back);
        txtcat = (TextView) findViewById(R.id.txt_cat);
        rvcatrgories = (RecyclerView) findViewById(R.id.rv_catrgories);
        Intent intent = getIntent();
        // A missing pos falls back to 0, the first array.
        int pos = intent.getIntExtra("pos", 0);
        catnamne = intent.getStringExtra("name");
        txtcat.setText(catnamne);
        MobileAds.initialize(this,
                getString(R.string.admob_app_id));
        // An ad is requested before any tap, so onLoad can show the gift icon as soon as it fires.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        setdatabypos(pos);
        // Both views must be found before loadgiftadd and the ad callbacks use them.
        iv_more_app = (ImageView) findViewById(R.id.iv_more_app);
        iv_blast = (ImageView) findViewById(R.id.iv_blast);
        if (Share.isNeedToAdShow(activity)) {
            loadgiftadd();
        }
    }

    private void initViewAction() {

    }

    private void initviewListner() {
        imgback.setOnClickListener(this);


    }

    private void setdatabypos(int pos) {
        // A pos outside the array throws ArrayIndexOutOfBoundsException here. The TypedArray is
        // handed to the adapter, which reads the icon resources from it.
        TypedArray icons = getResources().obtainTypedArray(iconarray[pos]);
        // Four columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4, LinearLayoutManager.VERTICAL, false);
        rvcatrgories.setLayoutManager(layoutManager);
        // Declares that content changes never alter the RecyclerView's own size, which lets it
        // skip some layout passes.
        rvcatrgories.setHasFixedSize(true);
        iconDisplayAdepter = new IconDisplayAdepter(activity, icons, this);
        rvcatrgories.setAdapter(iconDisplayAdepter);

    }
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_image_category);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initView();
        initViewAction();
        initviewListner();
    }

    @Override
    public void caticonclicklister(int pos, int iconResId) {
        Intent intent = new Intent();
        intent.putExtra("pos", pos);
        intent.putExtra("image", iconResId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;

        }

    }

    private ImageView iv_more_app, iv_blast;

    /**
     * A tap with an ad ready shows it behind the blast animation. A tap without one requests
     * another ad and hides both icons until onLoad.
     */
    private void loadgiftadd() {
        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();
        iv_more_app.setOnClickListener(v -> {

            if (isInterstitialAdLoaded) {
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_blast.getBackground()).start();
                interstitial.show();
            } else {
                interstitial = InterstitialAdHelper.getInstance().load(activity, DisplayIconCatActivity.this);
                iv_blast.setVisibility(View.GONE);
                iv_more_app.setVisibility(View.GONE);

            }
        });
    }

    private boolean isInterstitialAdLoaded = false;
    private InterstitialAd interstitial;

    /**
     * Clears the flag and requests the next ad at once. The gift icon stays hidden until onLoad
     * makes it visible again, though its animation restarts here.
     */
    @Override
    public void onClosed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        if (Share.isNeedToAdShow(activity)) {
            iv_blast.setVisibility(View.GONE);
            iv_more_app.setVisibility(View.GONE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) iv_more_app.getBackground()).start();
        }
    }

    /**
     * Requests again immediately, with no delay between attempts.
     */
    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

    /**
     * Unlike the graph screen, the flag is set even when ads are not allowed; the icon is shown
     * only when they are, and loadgiftadd's tap handler exists only in that case.
     */
    @Override
    public void onLoad() {
        isInterstitialAdLoaded = true;
        if (Share.isNeedToAdShow(activity)) {
            iv_more_app.setVisibility(View.VISIBLE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) iv_more_app.getBackground()).start();
        }
    }
}
