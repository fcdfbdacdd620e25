/*
 * A round TextView whose word, fill colour and pulse follow one status value. setStatus drives all
 * three, and the pause and resume methods only affect the pulse.
 */
package com.android.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round connect button: 1 idle, 2 connecting (pulsing), 3 connected, each with its word and colour.
 */
public class ConnectButtonShadowView extends TextView {
    private static final String[] WORDS = {"CONNECT", "CONNECTING", "CONNECTED"};
    private static final int[] COLORS = {Color.parseColor("#546E7A"), Color.parseColor("#F57C00"), Color.parseColor("#2E7D32")};

    private final GradientDrawable circle = new GradientDrawable();
    /**
     * Once the constructor sets it up, it fades alpha from 1 to 0.5 over 700 ms and back, forever.
     */
    private final ObjectAnimator pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f);
    private int status = 1;

    public ConnectButtonShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        setBackground(circle);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        pulse.setDuration(700);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        setStatus(1);
    }

    public void setStatus(int status) {
        this.status = status;
        // Status must be 1, 2 or 3: it indexes WORDS and COLORS at status - 1, and other values
        // throw.
        setText(WORDS[status - 1]);
        circle.setColor(COLORS[status - 1]);
        if (status == 2) {
            pulse.start();
        } else {
            // Cancel leaves alpha wherever the pulse stopped, so it is reset to fully opaque.
            pulse.cancel();
            setAlpha(1f);
        }
    }

    public int getStatus() {
        return status;
    }

    public void setPauseAnimation() {
        pulse.pause();
    }

    /**
     * Only continues a pulse that setPauseAnimation paused.
     */
    public void setResumeAnimation() {
        pulse.resume();
    }
}
