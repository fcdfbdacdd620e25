package com.lorvarix.master.mvp.internettesttingactivity;

/**
 * A speed-test host and its connect time in milliseconds.
 */
public class ConnectObject {
    public String host;
    public int cnt;

    public void setHost(String host) {
        this.host = host;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
