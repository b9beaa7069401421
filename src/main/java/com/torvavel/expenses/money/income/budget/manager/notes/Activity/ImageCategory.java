/*
 * Shows a vertical list of twelve fixed categories, each an icon drawable paired with a title, and
 * relays the user's icon choice back to whichever screen started this one. Tapping a row opens
 * DisplayIconCatActivity for a result; on success the returned "pos" and "image" are copied into
 * this activity's own result and it finishes. Alongside, an interstitial ad cycle runs. The helper
 * loads an ad and reports back through onLoad, onFailed and onClosed. onLoad reveals an animated
 * gift icon, and tapping that icon shows the ad or starts a new load. isInterstitialAdLoaded is
 * the state shared between those callbacks and the click handler.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvavel.expenses.money.income.budget.manager.notes.Adepter.AddNewCatImageAdepter;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.Share;
import com.torvavel.expenses.money.income.budget.manager.notes.Model.CategoryModel;
import com.torvavel.expenses.money.income.budget.manager.notes.R;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ImageCategory extends AppCompatActivity implements View.OnClickListener, AddNewCatImageAdepter.Imageclicklistner, InterstitialAdHelper.onInterstitialAdListener {

    private static final String TAG = "ImageCategory";
    /**
     * Set to this in initView, so initviewListner and every ad call must run after initView has
     * run.
     */
    private ImageCategory activity;
    private RecyclerView rvcatrgories;
    private ImageView imgback;
    private AddNewCatImageAdepter addNewCatImageAdepter;
    /**
     * The order of the adds in initView fixes each category's index, 0 for Clothes through 11 for
     * Money.
     */
    private ArrayList<CategoryModel> displaycattitle = new ArrayList<>();
    private TextView txtcat;
    private InterstitialAd interstitial;
    private boolean isInterstitialAdLoaded = false;
    private ImageView iv_more_app,iv_blast;

    private FirebaseAnalytics mFirebaseAnalytics;

    private void initView() {
        activity = this;

        imgback = findViewById(R.id.img_back);
        txtcat = findViewById(R.id.txt_cat);
        txtcat.setText("Category");
        rvcatrgories = findViewById(R.id.rv_catrgories);

        // Initialises the ads SDK with the app id before the first interstitial load below.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // Passing this as the listener is what routes onLoad, onFailed and onClosed back here; the
        // returned object is the one later shown.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);


        rvcatrgories.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        CategoryModel categoryModel1 = new CategoryModel(R.drawable.clothes_1, "Clothes");
        CategoryModel categoryModel2 = new CategoryModel(R.drawable.device_1, "Device");
        CategoryModel categoryModel3 = new CategoryModel(R.drawable.drink_1, "Drink");
        CategoryModel categoryModel4 = new CategoryModel(R.drawable.family_1, "Family");
        CategoryModel categoryModel5 = new CategoryModel(R.drawable.food_1, "Food");
        CategoryModel categoryModel6 = new CategoryModel(R.drawable.game_1, "Game");
        CategoryModel categoryModel7 = new CategoryModel(R.drawable.party_1, "Party");
        CategoryModel categoryModel8 = new CategoryModel(R.drawable.people_1, "People");
        CategoryModel categoryModel9 = new CategoryModel(R.drawable.services_1, "Service");
        CategoryModel categoryModel10 = new CategoryModel(R.drawable.sport_1, "Sport");
        CategoryModel categoryModel11 = new CategoryModel(R.drawable.transport_1, "Transport");
        CategoryModel categoryModel12 = new CategoryModel(R.drawable.money_1, "Money");

        displaycattitle.add(categoryModel1);
        displaycattitle.add(categoryModel2);
        displaycattitle.add(categoryModel3);
        displaycattitle.add(categoryModel4);
        displaycattitle.add(categoryModel5);
        displaycattitle.add(categoryModel6);
        displaycattitle.add(categoryModel7);
        displaycattitle.add(categoryModel8);
        displaycattitle.add(categoryModel9);
        displaycattitle.add(categoryModel10);
        displaycattitle.add(categoryModel11);
        displaycattitle.add(categoryModel12);

        // The activity is passed as the Imageclicklistner, so row taps arrive in Imageclickforcat.
        addNewCatImageAdepter = new AddNewCatImageAdepter(activity, displaycattitle, this);
        rvcatrgories.setAdapter(addNewCatImageAdepter);

        iv_more_app=findViewById(R.id.iv_more_app);
        iv_blast=findViewById(R.id.iv_blast);

        // When ads are not needed, loadgiftadd is skipped and iv_more_app gets no click handler
        // from this activity.
        if (Share.isNeedToAdShow(activity)) {
            loadgiftadd();
        }
    }

    private void initViewAction() {

    }

    private void initviewListner() {
        imgback.setOnClickListener(activity);
    }

    private void loadgiftadd() {

        iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) iv_more_app.getBackground()).start();

        iv_more_app.setOnClickListener(view -> {

            // The flag is true only after onLoad ran with ads enabled. Otherwise a fresh load
            // starts and both icons are hidden until the next onLoad shows the gift again.
            if ( isInterstitialAdLoaded) {
                iv_more_app.setVisibility(View.GONE);
                iv_blast.setVisibility(View.VISIBLE);
                ((AnimationDrawable) iv_blast.getBackground()).start();
                interstitial.show();
            } else {
                interstitial = InterstitialAdHelper.getInstance().load(activity, this);
                iv_blast.setVisibility(View.GONE);
                iv_more_app.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void Imageclickforcat(int position, String catname) {

        Intent intent = new Intent(activity, DisplayIconCatActivity.class);
        intent.putExtra("pos", position);
        intent.putExtra("name", catname);
        // Request code 2222 is the only code onActivityResult acts on.
        startActivityForResult(intent, 2222);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled or otherwise non-OK result leaves this screen open so another category can
        // be tried.
        if (requestCode == 2222) {
            if (resultCode == RESULT_OK) {
                String pos = data.getStringExtra("pos");
                // Both values are forwarded unchanged; a missing "image" extra becomes 0.
                int image = data.getIntExtra("image", 0);
                Intent intent = new Intent();

                intent.putExtra("pos", pos);
                intent.putExtra("image", image);
                setResult(RESULT_OK, intent);
                // Finishing hands the result just set to the activity that opened this one.
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onClosed() {
        // Cleared before reloading, so a gift tap before the next onLoad takes the reload branch
        // instead of showing a used ad.
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
        if (Share.isNeedToAdShow(activity)) {
            // Both icons stay hidden until onLoad makes the gift visible again; the animation is
            // restarted now so it is already running when that happens.
            iv_blast.setVisibility(View.GONE);
            iv_more_app.setVisibility(View.GONE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) iv_more_app.getBackground()).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar only on API 19 and above, where the flag exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_image_category);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // initView creates the views and the activity field that initviewListner relies on, so it
        // must come first.
        initView();
        initViewAction();
        initviewListner();
    }

    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        // A failed load is retried at once; the icons are left as they are.
        interstitial = InterstitialAdHelper.getInstance().load(activity, this);
    }

    @Override
    public void onLoad() {
        // With ads turned off the flag is never set, so the gift can never show an ad.
        if (Share.isNeedToAdShow(activity)) {
            isInterstitialAdLoaded = true;
            iv_more_app.setVisibility(View.VISIBLE);
            iv_more_app.setBackgroundResource(R.drawable.animation_list_filling);
            ((AnimationDrawable) iv_more_app.getBackground()).start();
        }
    }
}
