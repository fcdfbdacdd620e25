/*
 * The app subclasses this and passes it to VpnManager.setConfig; startVpn reads all four values
 * into the service Intent on every connect.
 */
package com.vpn.vpnlib;

/**
 * What the app tells the VPN: the notification's icons and screen, and the apps left out of the
 * tunnel.
 */
public abstract class VpnNotifyConfig {
    public abstract int getNotConnectedIcon();

    public abstract int getConnectedIcon();

    public abstract Class<?> getActivity();

    public abstract String[] getDisableAppList();
}
