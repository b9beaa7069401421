// Stand-in for com.github.mikephil.charting.components.XAxis (MPAndroidChart v2): holds the label colour
// only; the stand-in chart draws no axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis {

    private int textColor = Color.BLACK;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
