/*
 * One shared instance sits between the activity and OpenVPNService. It asks for VPN permission and
 * starts the service with a profile and the static VpnNotifyConfig. Once onResume has registered
 * it, it turns the service's state strings into OnVPNStateListener calls and its byte counts into
 * formatted text for OnTrafficUpdate and Saver.
 */
package com.vpn.vpnlib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import java.util.Locale;

import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Starts and stops OpenVPNService and hands its state and traffic to the screen, in front or
 * stopped, until that screen finishes.
 */
public class VpnManager implements OpenVPNService.StatusListener {
    /**
     * BasePrimaryActivity.onActivityResult waits for this code.
     */
    public static final int REQUEST_VPN_PERMISSION = 70;

    private static VpnManager instance;
    /**
     * Static and shared by every caller; startVpn reads it, so setConfig must run before the first
     * connect.
     */
    private static VpnNotifyConfig config;

    private OnVPNStateListener stateListener;
    private OnTrafficUpdate trafficListener;
    private Context context;

    public static void setConfig(VpnNotifyConfig notifyConfig) {
        config = notifyConfig;
    }

    public static VpnManager getInstance() {
        if (instance == null) instance = new VpnManager();
        return instance;
    }

    public void setStateListener(OnVPNStateListener listener) {
        stateListener = listener;
    }

    public void setTrafficListener(OnTrafficUpdate listener) {
        trafficListener = listener;
    }

    /**
     * VpnService.prepare returns null once the user has granted VPN permission to this app.
     */
    public boolean checkVpnAvailable(Activity activity) {
        return VpnService.prepare(activity) == null;
    }

    public void startRequestActivity(Activity activity) {
        Intent intent = VpnService.prepare(activity);
        // When permission is already granted there is nothing to ask. Otherwise the answer reaches
        // the activity's onActivityResult with REQUEST_VPN_PERMISSION.
        if (intent != null) activity.startActivityForResult(intent, REQUEST_VPN_PERMISSION);
    }

    public void startVpn(Activity activity, String configData, String user, String pass) {
        // The notification screen is passed as a class name string rather than a Class.
        Intent intent = new Intent(activity, OpenVPNService.class)
                .putExtra(OpenVPNService.EXTRA_PROFILE, configData)
                .putExtra(OpenVPNService.EXTRA_USERNAME, user)
                .putExtra(OpenVPNService.EXTRA_PASSWORD, pass)
                .putExtra(OpenVPNService.EXTRA_DISALLOWED_APPS, config.getDisableAppList())
                .putExtra(OpenVPNService.EXTRA_ICON_CONNECTED, config.getConnectedIcon())
                .putExtra(OpenVPNService.EXTRA_ICON_NOT_CONNECTED, config.getNotConnectedIcon())
                .putExtra(OpenVPNService.EXTRA_ACTIVITY, config.getActivity().getName());
        activity.startService(intent);
    }

    /**
     * @param cancelled true when the user cancels a connect still in progress: the screen goes
     *                  back to idle now instead of waiting for the service to report.
     */
    public void stopVpn(Context context, boolean cancelled) {
        context.stopService(new Intent(context, OpenVPNService.class));
        if (cancelled && stateListener != null) stateListener.onDisconnected();
    }

    public void onResume(Activity activity) {
        // The application context is kept rather than the activity because it outlives the screen.
        // onByteCount writes through it, and byte counts only arrive after this call has
        // registered the listener.
        context = activity.getApplicationContext();
        OpenVPNService.setStatusListener(this);
    }

    public void onPause(Activity activity) {
        if (activity.isFinishing()) OpenVPNService.setStatusListener(null);
    }

    @Override
    public void onStateChanged(String state) {
        if (stateListener == null) return;
        // Any other state string is ignored, as is every state while no stateListener is set.
        switch (state) {
            case OpenVPNService.STATE_CONNECTED:
                stateListener.onConnected();
                break;
            case OpenVPNService.STATE_FAILED:
                stateListener.onConnectFailed();
                break;
            case OpenVPNService.STATE_DISCONNECTED:
                stateListener.onDisconnected();
                break;
        }
    }

    @Override
    public void onByteCount(long in, long out) {
        String received = formatBytes(in);
        String sent = formatBytes(out);
        Saver.write(context, "traffic_in", received);
        Saver.write(context, "traffic_out", sent);
        // BasePrimaryActivity shows the first value and traffic_in in the same view
        // (main_tvDownload), so the received count goes first.
        if (trafficListener != null) trafficListener.onUpdate(received, sent);
    }

    private static String formatBytes(long bytes) {
        // Locale.US keeps the decimal point a dot on every device. Below 1024 * 1024 bytes the
        // value is shown in kb: 512000 gives 500.0 kb, and 1572864 gives 1.5 MB.
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1f kb", bytes / 1024.0);
        return String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    public interface OnVPNStateListener {
        void onConnected();

        void onDisconnected();

        void onConnectFailed();
    }

    public interface OnTrafficUpdate {
        void onUpdate(String upload, String download);
    }
}
