/*
 * End-to-end tests of connecting from the main screen against the OpenVPNService in stubs. A pick
 * starts the service by intent, and runService builds the service from that intent and runs its
 * start command. The service connects over TCP on another thread and reports back through the main
 * looper. The first test listens on loopback port 1194, the default port for the profile's remote,
 * so the connection succeeds. The other tests open no listener or never run the service, to check
 * cancel, failure, and a service already running when the screen opens.
 */
package com.rabitvpn.bestvpnproxy.unlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.android.feature.ServerData;
import com.android.view.ConnectButtonShadowView;
import com.lorvarix.master.mvp.internettesttingactivity.speedtest.Acitivity;
import com.lorvarix.master.mvp.primaryactivity.PrimaryAcitivity;
import com.lorvarix.master.mvp.staticreportactivity.StaticReportActiity;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    /**
     * These four actions are disabled while a connection is under way and enabled again when idle.
     */
    private static final int[] MAIN_ACTIONS = {R.id.menu_contact, R.id.menu_share, R.id.menu_rate, R.id.menu_policy};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric records a started service without running it, so the service is built from the
     * recorded intent and given one start command, which starts its connection thread.
     */
    private ServiceController<OpenVPNService> runService() {
        Intent start = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(OpenVPNService.class, start).create().startCommand(0, 1);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void connectThenDisconnectOpensTheReport() throws Exception {
        ActivityController<? extends Activity> controller = Host.mainScreen();
        Activity main = controller.get();
        ConnectButtonShadowView button = main.findViewById(R.id.main_btnConnect);
        // The listener is bound before the pick so the service's connect finds it. Closing it at
        // the end of the block leaves nothing on the port for other tests.
        try (ServerSocket remote = new ServerSocket(1194, 1, InetAddress.getLoopbackAddress())) {
            Host.pickCountry(main, 1, 0);
            // No VPN permission yet: the tap asks for it, and the start waits for the grant.
            Intent ask = shadowOf(main).getNextStartedActivity();
            // While the permission request is open, the button stays idle at status 1.
            assertEquals(1, button.getStatus());
            ShadowVpnService.setPrepareResult(null);
            shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
            // After the grant, the status reaches 2 only once the screen has gone through pause
            // and resume.
            controller.pause().resume();
            assertEquals(2, button.getStatus());
            ServiceController<OpenVPNService> service = runService();
            // Accepting completes the service's connect. Keeping the peer open keeps the
            // connection, since the service reports disconnected when the remote end closes it.
            try (Socket peer = remote.accept(); OutputStream out = peer.getOutputStream()) {
                Host.waitFor(() -> button.getStatus() == 3);
                assertEquals("TAP TO DISCONNECT", text(main, R.id.tv_status));
                // The service replaces its Connecting notification with Connected under the same
                // id, so there is only one. Its icon and target come from the extras the app put
                // in the start intent.
                Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
                assertEquals(R.mipmap.ic_launcher, shown.getSmallIcon().getResId());
                assertEquals(PrimaryAcitivity.class.getName(),
                        shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

                // The service reads these 2048 bytes, and its next once-a-second byte report shows
                // them on screen as 2.0 kb, that is 2048 / 1024.
                out.write(new byte[2048]);
                out.flush();
                Host.waitFor(() -> text(main, R.id.main_tvDownload).equals("2.0 kb"));

                // The tap only asks for the stop. Robolectric does not destroy the service, so
                // destroy is called here, and its onDestroy reports disconnected, which brings the
                // button back to 1.
                button.performClick();
                assertEquals(OpenVPNService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
                service.destroy();
            }
            Host.waitFor(() -> button.getStatus() == 1);
            assertEquals("TAP TO CONNECT", text(main, R.id.tv_status));
        }
        // After disconnecting, the main screen opens the report for the session: the country of
        // tab 1's first row and the download seen above.
        Activity report = Host.next(main).get();
        assertEquals(StaticReportActiity.class, report.getClass());
        assertEquals("United States", text(report, R.id.report_tvCountry));
        assertEquals("Download: 2.0 kb", text(report, R.id.report_tvDownload));
        // Menu item 2 on the report opens the speed test, and home closes the report.
        shadowOf(report).clickMenuItem(2);
        assertEquals(Acitivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        shadowOf(report).clickMenuItem(android.R.id.home);
        assertTrue(report.isFinishing());
    }

    @Test
    public void cancelWhileConnectingReturnsToIdle() {
        ShadowVpnService.setPrepareResult(null);
        Activity main = Host.mainScreen().get();
        ConnectButtonShadowView button = main.findViewById(R.id.main_btnConnect);
        // Tab 0 row 2 is picked. The service never runs in this test, so the connection stays at
        // connecting until it is cancelled.
        Host.pickCountry(main, 0, 2);
        assertEquals(2, button.getStatus());
        for (int id : MAIN_ACTIONS) assertFalse(main.findViewById(id).isEnabled());

        // A tap while connecting cancels: status 1, the actions enabled again, and a stop of the
        // service requested.
        button.performClick();
        assertEquals(1, button.getStatus());
        for (int id : MAIN_ACTIONS) assertTrue(main.findViewById(id).isEnabled());
        assertEquals("TAP TO CONNECT", text(main, R.id.tv_status));
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void failedConnectClearsTheCountryAndAlertsOnlyInFront() {
        ShadowVpnService.setPrepareResult(null);
        ActivityController<? extends Activity> controller = Host.mainScreen();
        Activity main = controller.get();
        ConnectButtonShadowView button = main.findViewById(R.id.main_btnConnect);
        // A failure while the screen is stopped still reaches it: idle on return, with no alert.
        Host.pickCountry(main, 0, 0);
        // The screen is stopped before the service runs. With no listener, the connect fails and
        // the service reports FAILED.
        controller.pause().stop();
        runService();
        // waitFor pumps the main looper even while the screen is stopped, so the failure is
        // delivered to it.
        Host.waitFor(() -> button.getStatus() == 1);
        controller.restart().resume();
        assertEquals("TAP TO CONNECT", text(main, R.id.tv_status));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The same pick is repeated with the screen in front, and this time the failure shows an
        // alert and clears the chosen country.
        Host.pickCountry(main, 0, 0);
        runService();

        Host.waitFor(() -> button.getStatus() == 1);
        assertNull(ServerData.getCountry(main));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.alert_connect_failed), shadowOf(alert).getMessage().toString());
    }

    @Test
    public void mainScreenOpenedWhileTheServiceRunsShowsItConnected() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, OpenVPNService.class);
        // ActivityManager now lists OpenVPNService as running before the main screen is created.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        Activity main = Host.mainScreen().get();

        // The screen starts in the connected state, 3, from the running service alone, without any
        // status report from it.
        assertEquals(3, ((ConnectButtonShadowView) main.findViewById(R.id.main_btnConnect)).getStatus());
        assertEquals("TAP TO DISCONNECT", text(main, R.id.tv_status));
    }
}
