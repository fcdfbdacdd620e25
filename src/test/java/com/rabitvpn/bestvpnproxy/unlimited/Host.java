package com.rabitvpn.bestvpnproxy.unlimited;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.airbnb.lottie.LottieTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Plays the Android host's part: starts activities as the system would.
 */
class Host {
    /** Opens the launcher activity, lets the splash play, and opens the screen it asks for. */
    static ActivityController<? extends Activity> launch() {
        LottieTask.EXECUTOR = Runnable::run;
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return start(shadowOf(splash).getNextStartedActivity());
    }

    static ActivityController<? extends Activity> start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen: " + cls.getSimpleName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that activity started last. */
    static ActivityController<? extends Activity> next(Activity activity) {
        return start(shadowOf(activity).getNextStartedActivity());
    }
}
