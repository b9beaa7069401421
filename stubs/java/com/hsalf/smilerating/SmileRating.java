// Stand-in for com.hsalf.smilerating.SmileRating (smiley rating view): five plain circles in a row, from
// TERRIBLE to GREAT; tapping one selects it and tells the listener.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {

    public static final int NONE = -1;
    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSmileySelectionListener onSmileySelectionListener;
    private int selectedSmile = NONE;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public SmileRating(Context context) {
        super(context);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        onSmileySelectionListener = listener;
    }

    public void setSelectedSmile(int smile) {
        boolean reselected = smile == selectedSmile;
        selectedSmile = smile;
        invalidate();
        if (onSmileySelectionListener != null) {
            onSmileySelectionListener.onSmileySelected(smile, reselected);
        }
    }

    public int getSelectedSmile() {
        return selectedSmile;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width / 5, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 5f;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = TERRIBLE; i <= GREAT; i++) {
            paint.setStyle(i == selectedSmile ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == selectedSmile ? Color.rgb(255, 193, 7) : Color.GRAY);
            canvas.drawCircle(cell * (i + 0.5f), getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int smile = (int) (event.getX() * 5 / getWidth());
            setSelectedSmile(Math.max(TERRIBLE, Math.min(GREAT, smile)));
            performClick();
        }
        return true;
    }
}
