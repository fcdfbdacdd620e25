/*
 * Robolectric tests of the per-app selection screen, opened from the main screen's menu, and of
 * how its choice reaches the VPN start. Before each test three launchable packages, Alpha, Beta
 * and Gamma, are installed in the shadow package manager so the list has known rows.
 * openAppSelection opens the screen and waits until it is ready, and row and checked then find a
 * row by its shown label. The first test unchecks Beta, applies, reopens to see the saved state,
 * and connects to check that only Beta's package is passed as left out of the tunnel. The second
 * test checks the search filter.
 */
package com.rabitvpn.bestvpnproxy.unlimited;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvarix.master.mvp.userappactivityt.UserAppActivityLibrary;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class AppSelectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // Each label becomes a package name in lower case, so Beta gives org.example.beta, the
        // value the first test expects in the disallowed-apps extra.
        for (String name : new String[]{"Alpha", "Beta", "Gamma"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "org.example." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            packageManager.installPackage(info);
            // Each package also gets an activity with a MAIN/LAUNCHER filter, so the apps resolve
            // as launchable and not merely as installed.
            ComponentName launcher = new ComponentName(info.packageName, info.packageName + ".Main");
            packageManager.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(launcher, filter);
        }
    }

    private static Activity openAppSelection(Activity main) {
        // Menu item 1 opens the selection screen. The next line takes the intent it started and
        // runs it, since Robolectric does not start activities by itself.
        shadowOf(main).clickMenuItem(1);
        Activity screen = Host.next(main).get();
        assertEquals(UserAppActivityLibrary.class, screen.getClass());
        // waitFor pumps the main looper until Apply shows, so the screen's loading has run before
        // any row is read.
        Host.waitFor(() -> screen.findViewById(R.id.btnApply).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Only rows currently bound as children of the RecyclerView are searched, not all adapter
     * items, so a label must be on screen; otherwise the lookup fails with an AssertionError.
     */
    private static View row(Activity screen, String label) {
        RecyclerView list = screen.findViewById(R.id.rvApps);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvAppName)).getText().toString().equals(label)) return row;
        }
        throw new AssertionError(label + " not shown");
    }

    private static boolean checked(Activity screen, String label) {
        return ((CheckBox) row(screen, label).findViewById(R.id.cbApp)).isChecked();
    }

    @Test
    public void appUncheckedAndAppliedStaysUncheckedAndIsLeftOutOfTheVpn() {
        // A null prepare result means VPN permission is already granted, so the later connect
        // starts the service at once instead of asking.
        ShadowVpnService.setPrepareResult(null);
        Activity main = Host.mainScreen().get();
        Activity screen = openAppSelection(main);
        // With nothing saved yet every app is selected, so the toggle offers to unselect all.
        assertEquals("Unselect All", ((TextView) screen.findViewById(R.id.tvSelectAll)).getText().toString());
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("bet");
        // The new rows appear only after layout on the main looper, so the test waits until
        // filtering leaves the single matching row.
        Host.waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rvApps)).getChildCount() == 1);
        row(screen, "Beta").performClick();
        screen.findViewById(R.id.btnApply).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        Activity reopened = openAppSelection(main);
        // Reopening builds a fresh screen, so these values come from the saved selection, not from
        // the first screen's views.
        assertEquals(false, checked(reopened, "Beta"));
        assertEquals(true, checked(reopened, "Alpha"));
        // One unchecked app is enough to flip the toggle back to Select All.
        assertEquals("Select All", ((TextView) reopened.findViewById(R.id.tvSelectAll)).getText().toString());

        Host.pickCountry(main, 0, 0);
        Intent start = shadowOf(app).getNextStartedService();
        // The package unchecked above, and only that package, arrives in the service's start
        // intent.
        assertArrayEquals(new String[]{"org.example.beta"}, start.getStringArrayExtra(OpenVPNService.EXTRA_DISALLOWED_APPS));
    }

    @Test
    public void searchFiltersByNameIgnoringCaseAndClearingShowsAll() {
        Activity screen = openAppSelection(Host.mainScreen().get());
        RecyclerView list = screen.findViewById(R.id.rvApps);
        EditText search = screen.findViewById(R.id.edtSearch);
        // The baseline is whatever the adapter lists unfiltered rather than a fixed three, since
        // the shadow package manager may list more packages.
        int all = list.getAdapter().getItemCount();

        search.setText("GAM");
        // The adapter's count is read straight after the text changes, with no wait, unlike the
        // laid-out rows the first test waits for. Upper-case GAM still matches Gamma.
        assertEquals(1, list.getAdapter().getItemCount());
        // Whitespace alone counts as an empty search and restores the full list.
        search.setText("  ");
        assertEquals(all, list.getAdapter().getItemCount());
    }
}
