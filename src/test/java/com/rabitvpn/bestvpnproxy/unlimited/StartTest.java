package com.rabitvpn.bestvpnproxy.unlimited;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorvarix.master.mvp.new_.NewAcitivity;
import com.lorvarix.master.mvp.primaryactivity.PrimaryAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app from its launcher and prints the screens it reaches (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchShowsIntroThenMainScreen_laterLaunchGoesToMainScreen() {
        ActivityController<? extends Activity> intro = Host.launch();
        assertEquals(NewAcitivity.class, intro.get().getClass());

        intro.get().findViewById(R.id.tvActionAcceptNext).performClick();
        assertEquals(PrimaryAcitivity.class, Host.next(intro.get()).get().getClass());
        intro.pause().stop().destroy();

        assertEquals(PrimaryAcitivity.class, Host.launch().get().getClass());
    }
}
