/*
 * Robolectric tests of the speed test screen, Acitivity, which menu item 2 opens from the main
 * screen. Two tests start an HttpServer on port 80 from SpeedTestServer for the screen to measure
 * against. They always stop it in finally, so the next test can bind the port again. One test
 * skips the network and feeds a progress report straight to the screen's listener, found by
 * reflection. Another runs with no server to check the way back to idle.
 */
package com.rabitvpn.bestvpnproxy.unlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvarix.master.mvp.internettesttingactivity.speedtest.Acitivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestMode;

import speedtest.SpeedTestServer;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    private static ActivityController<? extends Activity> openSpeedTest() {
        Activity main = Host.mainScreen().get();
        shadowOf(main).clickMenuItem(2);
        ActivityController<? extends Activity> controller = Host.next(main);
        Activity screen = controller.get();
        assertEquals(Acitivity.class, screen.getClass());
        // Idling lets the screen build its dial before the check that rl_number holds nine labels.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, ((ViewGroup) screen.findViewById(R.id.rl_number)).getChildCount());
        return controller;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void measuresDownloadThenUploadFromTheStandInServer() throws Exception {
        HttpServer server = SpeedTestServer.start(80);
        try {
            Activity screen = openSpeedTest().get();
            screen.findViewById(R.id.iv_go).performClick();
            // These waits check both phases in order: the meter appears, download and then upload
            // leave 0 Mbps, and the status text returns when the run ends, with the meter hidden.
            Host.waitFor(() -> screen.findViewById(R.id.rl_meter).getVisibility() == View.VISIBLE);
            Host.waitFor(() -> !text(screen, R.id.main_tvDownload).equals("0 Mbps"));
            Host.waitFor(() -> !text(screen, R.id.main_tvUpload).equals("0 Mbps"));
            Host.waitFor(() -> screen.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.rl_meter).getVisibility());
            assertTrue(text(screen, R.id.main_tvDownload).endsWith(" Mbps"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRateOfTwoGigabitsOrMoreShowsUnwrapped() {
        Activity screen = openSpeedTest().get();
        // The listener is reached through the fields mPresenter, speedTestSocket and
        // mListenerList, so renaming any of them breaks this test. Index 0 is the listener the
        // screen registered.
        Object socket = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mPresenter"), "speedTestSocket");
        List<ISpeedTestListener> listeners = ReflectionHelpers.getField(socket, "mListenerList");
        // The report carries a bit rate of 3,000,000,000. Divided by 1,048,576 that is about
        // 2861.02, so the shown figure starts with 2861 and the whole value is shown.
        listeners.get(0).onProgress(50f, new SpeedTestReport(SpeedTestMode.DOWNLOAD, 50f, 0, 0, 0, 0,
                BigDecimal.ZERO, new BigDecimal(3_000_000_000L), 1));
        // The screen's update is posted to the main looper, so the looper is idled before the text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(screen, R.id.main_tvDownload), text(screen, R.id.main_tvDownload).startsWith("2861"));
    }

    @Test
    public void leavingBeforeTheMeasurementStartsStartsNone() throws Exception {
        HttpServer server = SpeedTestServer.start(80);
        try {
            ActivityController<? extends Activity> controller = openSpeedTest();
            Activity screen = controller.get();
            // With the choreographer paused, frame-driven work from the tap is held back while the
            // screen is torn down.
            ShadowChoreographer.setPaused(true);
            screen.findViewById(R.id.iv_go).performClick();
            Host.waitFor(() -> screen.findViewById(R.id.rl_meter).getVisibility() == View.VISIBLE);
            controller.pause().stop().destroy();
            // Three seconds of looper time pass after destroy. The needle staying invisible shows
            // that no measurement began on the destroyed screen.
            for (int i = 0; i < 30; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.imageViewNeedle).getVisibility());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noHostAnsweringGoesBackToTapToTest() {
        Activity screen = openSpeedTest().get();
        // No server runs in this test, so the measurement cannot reach its host.
        screen.findViewById(R.id.iv_go).performClick();
        // Right after the tap, the status text is hidden while the attempt runs.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_status).getVisibility());

        // Once the attempt fails, the screen returns to idle: status and Go showing, meter hidden.
        Host.waitFor(() -> screen.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_go).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rl_meter).getVisibility());
    }
}
