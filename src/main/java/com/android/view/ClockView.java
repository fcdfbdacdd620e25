package com.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows HH:MM:SS elapsed since setTimeStart, ticking each second.
 */
public class ClockView extends TextView {
    private long timeStart = System.currentTimeMillis();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long sec = Math.max(0, System.currentTimeMillis() - timeStart) / 1000;
            setText(String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60));
            postDelayed(this, 1000);
        }
    };

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
