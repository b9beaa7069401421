// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK banner). A plain view that takes
// no space until filled; as there is no ad server, loadAd always ends later in onAdFailedToLoad(NO_FILL).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * The failure reaches the listener set at delivery time, so a listener set right after this
     * call still hears it.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.failLater(this::getAdListener);
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Drops the listener, so a pending result is not delivered. */
    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Like an empty banner: no size unless the layout fixes one.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
