/*
 * Shows a Lottie animation on launch, waits for the chosen frame range to play, then starts the
 * next screen and closes itself. The frame range comes from setMinMaxFrame and is applied once in
 * onCreate. The wait is worked out only when the composition has loaded.
 */
package com.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.vpn.vpnlib.R;
import com.vpn.vpnlib.Saver;

/**
 * Launcher screen: plays getRawResAnimation() once between the frames set by setMinMaxFrame, then
 * opens the introduction on the first launch and the main screen on later ones.
 */
public abstract class BaseSplash extends AppCompatActivity {
    /**
     * By default the whole animation plays, since maxFrame is capped by the composition's end
     * frame.
     */
    private int minFrame = 0;
    private int maxFrame = Integer.MAX_VALUE;

    protected abstract int getLayoutId();

    protected abstract int getRawResAnimation();

    protected abstract String getVersionCode();

    protected abstract Class<?> getMainActivity();

    protected abstract Class<?> getIntroductionActivity();

    /**
     * Only takes effect when called before super.onCreate in a subclass, because onCreate reads
     * both frames once.
     */
    public void setMinMaxFrame(int min, int max) {
        minFrame = min;
        maxFrame = max;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        LottieAnimationView animation = findViewById(R.id.splash_animation);
        animation.setAnimation(getRawResAnimation());
        animation.setMinAndMaxFrame(minFrame, maxFrame);
        // Moves on once the frames from minFrame to maxFrame (or the animation's end) have played.
        animation.addLottieOnCompositionLoadedListener(composition -> {
            // With minFrame 30, maxFrame 60 and a 30 fps composition, lastFrame is 60 and the
            // delay is (60 - 30) / 30 * 1000 = 1000 ms. With the defaults and a composition ending
            // at frame 90 at 30 fps, the delay is 3000 ms.
            float lastFrame = Math.min(maxFrame, composition.getEndFrame());
            long playMillis = (long) ((lastFrame - minFrame) / composition.getFrameRate() * 1000);
            animation.postDelayed(this::openNextScreen, playMillis);
        });
        animation.playAnimation();
    }

    private void openNextScreen() {
        // lastTimeSplash is written when a later screen stops, so it is still unset on the first
        // launch.
        boolean firstLaunch = Saver.readLong(this, "lastTimeSplash", 0) == 0;
        startActivity(new Intent(this, firstLaunch ? getIntroductionActivity() : getMainActivity()));
        // finish keeps the splash out of the back stack.
        finish();
    }
}
