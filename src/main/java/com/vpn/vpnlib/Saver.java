/*
 * Static helpers over one private SharedPreferences file named vpnlib. Every key used elsewhere,
 * such as current_country, traffic_in and lastTimeSplash, lives in it.
 */
package com.vpn.vpnlib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: one SharedPreferences file, read and written by key.
 */
public class Saver {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("vpnlib", Context.MODE_PRIVATE);
    }

    public static void write(Context context, String key, boolean value) {
        // apply saves to disk in the background but updates the in-memory values at once, so a
        // read right after a write sees the new value.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void write(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    public static void write(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defaultValue) {
        // Reads return the default when the key is absent; reading a key stored with another type
        // throws ClassCastException.
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static int readInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static long readLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static String readString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }
}
