// Stand-in for com.example.appcenter.utils.OnSingleClickListener (the maker's own helper library): a click
// listener that ignores a click coming within MIN_CLICK_INTERVAL of the last one it passed on.
package com.example.appcenter.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private long lastClickTime;
    // The first click always passes, whatever the clock reads.
    private boolean clicked = false;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        onSingleClick(v);
    }
}
