/*
 * Tests of the server list. The first checks that choosing a country in the second tab starts the
 * VPN service with a TCP profile. The second checks how AdapterBindMappingKt.toListCategories
 * turns a Gson-parsed server response into categories of countries.
 */
package com.rabitvpn.bestvpnproxy.unlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.model.Category;
import com.android.model.Country;
import com.android.model.ListCategoriesResponse;
import com.android.view.ConnectButtonShadowView;
import com.google.gson.Gson;
import com.lorvarix.master.AdapterBindMappingKt;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void countryChosenFromSecondTabStartsConnecting() {
        // Permission counts as granted, so the pick starts the service without asking.
        ShadowVpnService.setPrepareResult(null);
        Activity main = Host.mainScreen().get();
        Host.pickCountry(main, 1, 0);

        // 2 is the connecting status; VpnTest shows 1 when idle and 3 once the service reports
        // connected.
        assertEquals(2, ((ConnectButtonShadowView) main.findViewById(R.id.main_btnConnect)).getStatus());
        Intent service = shadowOf(app).getNextStartedService();
        String profile = service.getStringExtra(OpenVPNService.EXTRA_PROFILE);
        // The remote line gives a host but no port, so the OpenVPNService in stubs falls back to
        // its default port 1194, which VpnTest listens on. The profile itself is the failure
        // message.
        assertTrue(profile, profile.startsWith("client\n") && profile.endsWith("proto tcp\nremote 127.0.0.1\n"));
        assertEquals("", service.getStringExtra(OpenVPNService.EXTRA_USERNAME));
    }

    @Test
    public void mappingSkipsEmptyRegionsAndDefaultsMissingFields() {
        // The response has four regions: ALL with two countries, US with an empty list, JP with no
        // list and SG with one country.
        ListCategoriesResponse response = new Gson().fromJson("{\"data\":{"
                + "\"ALL\":{\"list\":[{\"country\":\"US\",\"ip\":null},{\"country\":\"ZZ\",\"level\":3}]},"
                + "\"US\":{\"list\":[]},\"JP\":{},\"SG\":{\"list\":[{\"country\":\"SG\"}]}}}", ListCategoriesResponse.class);
        List<Category> categories = AdapterBindMappingKt.toListCategories(response, app);

        // Only ALL and SG survive, so regions with an empty or missing list are dropped, and
        // region codes are shown by name.
        assertEquals(2, categories.size());
        assertEquals("All", categories.get(0).getName());
        assertEquals("Singapore", categories.get(1).getName());
        Country us = categories.get(0).getList().get(0);
        // Fields absent from the JSON come out as defaults rather than null: empty strings, 0 for
        // the last connection, an empty ip even when null is sent, and false for test. A numeric
        // level is kept as text.
        assertEquals("", us.getCountryName());
        assertEquals("", us.getTestProfile());
        assertEquals("0", us.getLastestConnect());
        assertEquals("3", categories.get(0).getList().get(1).getLevel());
        assertTrue(us.getIp().isEmpty());
        assertFalse(us.getTest());
        // The icon comes from a drawable named after the code, ic_list_us here; a code without
        // one, ZZ, gets the system default app icon.
        assertEquals(R.drawable.ic_list_us, shadowOf(us.getIconResource()).getCreatedFromResId());
        assertEquals(android.R.drawable.sym_def_app_icon,
                shadowOf(categories.get(0).getList().get(1).getIconResource()).getCreatedFromResId());
    }
}
