/*
 * Draws a background track arc and, over it, a fill arc whose length follows the value from
 * setValue. The fill copies the track's stroke settings and differs only in colour.
 */
package com.lorvarix.master.mvp.internettesttingactivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Speed gauge: a 270-degree arc from the lower left, filled in proportion to 0..120 Mbps.
 */
public class DongHoView extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so 135 is the lower left. The 270-degree
     * sweep ends at the lower right, leaving the bottom quarter open.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP = 270;
    private static final int MAX_VALUE = 120;

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int value;

    public DongHoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(24);
        track.setColor(Color.parseColor("#33FFFFFF"));
        fill.set(track);
        fill.setColor(Color.parseColor("#39B54A"));
    }

    public void setValue(int value) {
        // Clamps to 0..120: 150 draws a full arc, and -5 an empty one.
        this.value = Math.max(0, Math.min(MAX_VALUE, value));
        invalidate();
    }

    public void setFillColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        arc.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawArc(arc, START_ANGLE, SWEEP, false, track);
        // For value 60 the fill sweeps 270 * 60 / 120 = 135 degrees, reaching the top of the
        // gauge.
        canvas.drawArc(arc, START_ANGLE, SWEEP * value / MAX_VALUE, false, fill);
    }
}
