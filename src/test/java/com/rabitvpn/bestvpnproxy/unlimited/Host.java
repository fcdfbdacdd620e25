/*
 * Drives the app the way the system would, since Robolectric runs no started activity and delivers
 * no result on its own. launch builds the launcher activity, advances the main looper five seconds
 * so the splash can move on, and builds whatever the splash started. start turns any intent with
 * an explicit component into a set-up activity, and next does the same for the intent an activity
 * started. mainScreen and pickCountry chain these to reach the main screen and choose a server,
 * and waitFor pumps the main looper while other threads work.
 */
package com.rabitvpn.bestvpnproxy.unlimited;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieTask;
import com.android.feature.ServerData;
import com.android.model.Country;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android host's part: starts activities as the system would.
 */
class Host {
    /** Opens the launcher activity, lets the splash play, and opens the screen it asks for. */
    static ActivityController<? extends Activity> launch() {
        // Lottie's tasks then run on the calling thread instead of on other threads, so animation
        // loading through LottieTask completes synchronously.
        LottieTask.EXECUTOR = Runnable::run;
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        // The main looper is paused under Robolectric, so the splash's delayed work runs only once
        // its clock is advanced. Five seconds must cover that work, or no started activity is
        // found next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return start(shadowOf(splash).getNextStartedActivity());
    }

    static ActivityController<? extends Activity> start(Intent intent) {
        try {
            // The component's class name is loaded directly, so the intent must name its target
            // explicitly; a class that is not an Activity fails asSubclass.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen: " + cls.getSimpleName());
            // setup takes the activity through create, start and resume and makes it visible.
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A first launch, accepted: the main screen. */
    static ActivityController<? extends Activity> mainScreen() {
        Activity intro = launch().get();
        intro.findViewById(R.id.tvActionAcceptNext).performClick();
        return next(intro);
    }

    /** From the main screen's country card, picks a row of a tab in the server list. */
    static void pickCountry(Activity main, int tab, int row) {
        main.findViewById(R.id.main_cvSelectCountry).performClick();
        // The main screen opens the list screen, which must be built here by hand like every
        // started activity.
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity list = start(open).get();
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // The tabs are filled only after loading on the main looper, so the test waits for at
        // least one tab.
        waitFor(() -> tabs.getTabCount() > 0);
        tabs.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = list.findViewById(R.id.viewPager);
        // The pager may hold several pages at once. The right page is found by comparing its first
        // item, by identity, with the first country of that tab's category in ServerData.
        List<Country> countries = ServerData.listCategories.get(tab).getList();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView page = (ListView) pager.getChildAt(i);
            if (page.getAdapter().getItem(0) == countries.get(0)) page.performItemClick(null, row, row);
        }
        // Robolectric does not return the list's result to the main screen, so its result code and
        // intent are handed back here as the activity result.
        shadowOf(main).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Runs the main looper until the condition holds, for thirty seconds at most. */
    static void waitFor(BooleanSupplier condition) {
        // The condition is tested before anything runs, so a condition that already holds returns
        // at once. Each round advances the looper by 10 ms and also sleeps 10 ms of real time,
        // which lets threads such as the VPN service's connection progress. After 30 real seconds
        // the wait fails.
        for (long end = System.currentTimeMillis() + 30_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the screen that activity started last. */
    static ActivityController<? extends Activity> next(Activity activity) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once this way.
        return start(shadowOf(activity).getNextStartedActivity());
    }
}
