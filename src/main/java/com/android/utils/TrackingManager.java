/*
 * Single shared logger for connection events; each method writes one info line under the tag
 * TrackingManager.
 */
package com.android.utils;

import android.util.Log;

import com.android.model.Country;

/**
 * Connection events. The analytics service is not part of this app: the events go to the log.
 */
public class TrackingManager {
    private static final String TAG = "TrackingManager";
    private static TrackingManager instance;

    /**
     * Created on the first call and reused after that.
     */
    public static TrackingManager getInstanse() {
        if (instance == null) instance = new TrackingManager();
        return instance;
    }

    public void onStartPressed() {
        Log.i(TAG, "start pressed");
    }

    public void onConnected() {
        Log.i(TAG, "connected");
    }

    public void onDisconnected() {
        Log.i(TAG, "disconnected");
    }

    public void onConnectFailed(Country country) {
        // A null country is logged as no country; otherwise its short code is logged.
        Log.i(TAG, "connect failed: " + (country == null ? "no country" : country.getCountryShort()));
    }
}
