/*
 * Loads the bundled server list into ListCategoriesResponse with Gson. It also reads back the
 * country stored by the server list screen; both go through static methods.
 */
package com.android.feature;

import android.content.Context;
import android.util.Log;

import com.android.model.Category;
import com.android.model.Country;
import com.android.model.ListCategoriesResponse;
import com.google.gson.Gson;
import com.vpn.vpnlib.Saver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * The server list shipped in assets/servers.json, and the country the user chose.
 */
public class ServerData {
    /**
     * Categories built from the server data, kept for the next time the list opens.
     */
    public static List<Category> listCategories;

    public static ListCategoriesResponse getData(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("servers.json"))) {
            return new Gson().fromJson(reader, ListCategoriesResponse.class);
        } catch (Exception e) {
            Log.e("ServerData", "server data unreadable", e);
            return null;
        }
    }

    public static Country getCountry(Context context) {
        String json = Saver.readString(context, "current_country", "");
        // An empty string is the default passed to Saver here and means no country has been stored
        // yet.
        return json.isEmpty() ? null : new Gson().fromJson(json, Country.class);
    }
}
