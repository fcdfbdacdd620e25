/*
 * A TextView that shows elapsed time. A Runnable reposts itself every second, starting from
 * setTimeStart, until the view leaves the window.
 */
package com.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.activity.BasePrimaryActivity;

/**
 * Shows HH:MM:SS elapsed since setTimeStart, ticking each second.
 */
public class ClockView extends TextView {
    private long timeStart = System.currentTimeMillis();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Math.max keeps a start time in the future from showing a negative duration.
            setText(BasePrimaryActivity.formatTime(Math.max(0, System.currentTimeMillis() - timeStart)));
            postDelayed(this, 1000);
        }
    };

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
        // Removing the pending tick first keeps a single loop running. Nothing ticks until
        // setTimeStart is first called.
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
