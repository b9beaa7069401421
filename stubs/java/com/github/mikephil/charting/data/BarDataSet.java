// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart v2): a labelled, coloured
// list of bar entries.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> yVals;
    private final String label;
    /**
     * Keeps one colour, where the library keeps a list that setColor resets to this one.
     */
    private int color = Color.rgb(140, 234, 255);

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public List<BarEntry> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return yVals.get(index);
    }
}
