// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart v2): a plain view that draws one
// bar per entry of each set, grouped by x index in set order, in the set's colour, plus the description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private BarData data;
    private String description = "";

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /** Borders are off unless switched on, as in the library, so nothing uses the colour. */
    public void setBorderColor(int color) {
    }

    /** No animation here: the bars are drawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        int groups = data.getXVals().size();
        float max = 0, min = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getYVals()) {
                groups = Math.max(groups, entry.getXIndex() + 1);
                max = Math.max(max, entry.getVal());
                min = Math.min(min, entry.getVal());
            }
        }
        if (groups == 0 || max == min) {
            return;
        }
        float left = getPaddingLeft(), top = getPaddingTop();
        float width = getWidth() - left - getPaddingRight();
        float height = getHeight() - top - getPaddingBottom();
        float groupWidth = width / groups;
        // One empty slot per group keeps the groups apart.
        float barWidth = groupWidth / (data.getDataSets().size() + 1);
        float zeroY = top + height * max / (max - min);
        for (int s = 0; s < data.getDataSets().size(); s++) {
            BarDataSet set = data.getDataSets().get(s);
            paint.setColor(set.getColor());
            for (BarEntry entry : set.getYVals()) {
                float x = left + entry.getXIndex() * groupWidth + (s + 0.5f) * barWidth;
                float y = zeroY - height * entry.getVal() / (max - min);
                canvas.drawRect(x, Math.min(y, zeroY), x + barWidth, Math.max(y, zeroY), paint);
            }
        }
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, left + width, top + height - paint.descent(), paint);
    }
}
