/*
 * Checks the first-run path from the launcher. A four-page introduction, NewAcitivity, shows its
 * Accept action only on the last page, and back does not dismiss it; accepting leads to the main
 * screen, PrimaryAcitivity. A second launch in the same test goes straight to the main screen,
 * because the acceptance is kept.
 */
package com.rabitvpn.bestvpnproxy.unlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarix.master.mvp.new_.NewAcitivity;
import com.lorvarix.master.mvp.primaryactivity.PrimaryAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app from its launcher and prints the screens it reaches (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchShowsIntroThenMainScreen_laterLaunchGoesToMainScreen() {
        ActivityController<? extends Activity> intro = Host.launch();
        assertEquals(NewAcitivity.class, intro.get().getClass());

        View next = intro.get().findViewById(R.id.tvActionNext);
        View accept = intro.get().findViewById(R.id.tvActionAcceptNext);
        assertEquals(4, ((RecyclerView) intro.get().findViewById(R.id.rvImageIntroduct)).getAdapter().getItemCount());
        // Three Next taps move from page 1 to page 4. Accept stays hidden before each tap, and a
        // second of looper time lets each page change settle.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.INVISIBLE, accept.getVisibility());
            next.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.VISIBLE, accept.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());
        // Back on the intro is swallowed, so the activity is not finishing.
        intro.get().onBackPressed();
        assertFalse(intro.get().isFinishing());

        accept.performClick();
        assertEquals(PrimaryAcitivity.class, Host.next(intro.get()).get().getClass());
        intro.pause().stop().destroy();

        // This launch goes through the splash again and lands on the main screen.
        assertEquals(PrimaryAcitivity.class, Host.launch().get().getClass());
    }
}
