/*
 * The password extra is never read and the disallowed apps are only logged, so no app is actually
 * kept out. Connected means only that a TCP connect to the profile's first remote host and port,
 * or 1194, succeeded within five seconds.
 */
package de.blinkt.openvpn.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * Stand-in for the OpenVPN engine's service (de.blinkt.openvpn), which no registry serves. It
 * takes the profile, the credentials and the apps left out of the tunnel, opens a TCP connection
 * to the profile's remote host and port, and reports connected (or failed when nothing answers),
 * the bytes that connection carries, and disconnected when stopped. It builds no tunnel and
 * carries no device traffic: that is the engine's work.
 */
public class OpenVPNService extends VpnService {
    public static final String EXTRA_PROFILE = "de.blinkt.openvpn.PROFILE";
    public static final String EXTRA_USERNAME = "de.blinkt.openvpn.USERNAME";
    public static final String EXTRA_PASSWORD = "de.blinkt.openvpn.PASSWORD";
    public static final String EXTRA_DISALLOWED_APPS = "de.blinkt.openvpn.DISALLOWED_APPS";
    public static final String EXTRA_ICON_CONNECTED = "de.blinkt.openvpn.ICON_CONNECTED";
    public static final String EXTRA_ICON_NOT_CONNECTED = "de.blinkt.openvpn.ICON_NOT_CONNECTED";
    public static final String EXTRA_ACTIVITY = "de.blinkt.openvpn.ACTIVITY";

    public static final String STATE_CONNECTED = "CONNECTED";
    public static final String STATE_FAILED = "FAILED";
    public static final String STATE_DISCONNECTED = "DISCONNECTED";

    private static final int NOTIFICATION_ID = 1;
    private static final int DEFAULT_PORT = 1194;

    public interface StatusListener {
        void onStateChanged(String state);

        void onByteCount(long in, long out);
    }

    private static StatusListener statusListener;

    /**
     * One listener at a time; null stops the reports. Reports arrive on the main thread.
     */
    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    private volatile Socket socket;
    private Intent startIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startIntent = intent;
        String[] disallowed = intent.getStringArrayExtra(EXTRA_DISALLOWED_APPS);
        Log.d("OpenVPNService", "user " + intent.getStringExtra(EXTRA_USERNAME)
                + ", left out of the tunnel: " + Arrays.toString(disallowed));
        notifyState(false);
        String profile = intent.getStringExtra(EXTRA_PROFILE);
        new Thread(() -> run(profile)).start();
        return START_NOT_STICKY;
    }

    private void run(String profile) {
        String host = null;
        int port = DEFAULT_PORT;
        int remotePort = -1;
        for (String line : profile.split("\n")) {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2) continue;
            if (words[0].equals("port")) port = Integer.parseInt(words[1]);
            if (words[0].equals("remote") && host == null) {
                host = words[1];
                if (words.length > 2) remotePort = Integer.parseInt(words[2]);
            }
        }
        if (remotePort != -1) port = remotePort;
        long in = 0;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            socket.setSoTimeout(1000);
        } catch (Exception e) {
            Log.d("OpenVPNService", "connect " + host + ":" + port + " failed: " + e);
            if (!stopped) report(STATE_FAILED);
            return;
        }
        report(STATE_CONNECTED);
        mainHandler.post(() -> {
            if (!stopped) notifyState(true);
        });
        try {
            InputStream input = socket.getInputStream();
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            while (!stopped) {
                try {
                    int n = input.read(buffer);
                    if (n < 0) break;
                    in += n;
                } catch (SocketTimeoutException ignored) {
                }
                if (System.currentTimeMillis() - lastReport >= 1000) {
                    lastReport = System.currentTimeMillis();
                    long received = in;
                    mainHandler.post(() -> {
                        if (statusListener != null) statusListener.onByteCount(received, 0);
                    });
                }
            }
        } catch (Exception e) {
            Log.d("OpenVPNService", "connection lost: " + e);
        }
        // The remote closed the connection: the VPN is down.
        if (!stopped) {
            report(STATE_DISCONNECTED);
            stopSelf();
        }
    }

    private void report(String state) {
        mainHandler.post(() -> {
            if (statusListener != null) statusListener.onStateChanged(state);
        });
    }

    private void notifyState(boolean connected) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("vpn", "VPN", NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent().setClassName(this, startIntent.getStringExtra(EXTRA_ACTIVITY));
        Notification notification = new NotificationCompat.Builder(this, "vpn")
                .setSmallIcon(startIntent.getIntExtra(connected ? EXTRA_ICON_CONNECTED : EXTRA_ICON_NOT_CONNECTED, 0))
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(connected ? "Connected" : "Connecting")
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void onDestroy() {
        stopped = true;
        try {
            if (socket != null) socket.close();
        } catch (Exception ignored) {
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        report(STATE_DISCONNECTED);
        super.onDestroy();
    }
}
