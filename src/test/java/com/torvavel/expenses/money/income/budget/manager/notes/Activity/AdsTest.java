/*
 * Checks with Robolectric that the settings screen's gift icon and banner follow the
 * "is_ads_removed" preference. A SettingActivity built while the flag is unset has an animated,
 * clickable gift and a visible banner, and the banner becomes GONE once the main looper has idled
 * for a second. After the flag is saved as true, a newly built screen has no gift background, no
 * gift click listener and no ad listener on the banner.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.Activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.torvavel.expenses.money.income.budget.manager.notes.Common.SharedPrefs;
import com.torvavel.expenses.money.income.budget.manager.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** J23: the settings screen (gift icon iv_more_app and banner ad_view) shows ads only while they are needed. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void giftAndBannerOnlyWhileAdsNeededAndUnfilledBannerIsHidden() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView gift = settings.findViewById(R.id.iv_more_app);
        AdView banner = settings.findViewById(R.id.ad_view);
        assertTrue(gift.getBackground() instanceof AnimationDrawable);
        assertTrue(gift.hasOnClickListeners());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Advancing the main looper by one second lets the banner's pending load end without a
        // fill, and the screen must then hide it.
        idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());

        // The flag is written before a new SettingActivity is set up, and only that new instance
        // is checked; the first screen is not looked at again.
        SharedPrefs.savePref(RuntimeEnvironment.getApplication(), "is_ads_removed", true);
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        gift = settings.findViewById(R.id.iv_more_app);
        banner = settings.findViewById(R.id.ad_view);
        assertNull(gift.getBackground());
        assertFalse(gift.hasOnClickListeners());
        assertNull(banner.getAdListener());
    }
}
