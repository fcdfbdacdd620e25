/*
 * Plain holder: both fields are public and can be read directly or set through the setters, which
 * do no checking.
 */
package com.lorvarix.master.mvp.internettesttingactivity;

/**
 * A speed-test host and its connect time in milliseconds.
 */
public class ConnectObject {
    public String host;
    public int connectTime;

    public void setHost(String host) {
        this.host = host;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }
}
