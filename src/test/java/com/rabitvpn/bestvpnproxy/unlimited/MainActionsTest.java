/*
 * Robolectric tests of the main screen's other actions: how often RateDialog asks for a rating,
 * tracked by the rate_count value in Saver, and what the contact, share and policy actions open.
 * Both tests start from Host.mainScreen, and dialogs are counted through ShadowDialog's list of
 * shown dialogs.
 */
package com.rabitvpn.bestvpnproxy.unlimited;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.activity.BaseActivityLibrary;
import com.android.dialog.RateDialog;
import com.vpn.vpnlib.Saver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {
    @Test
    public void rateAsksOnTheThirdSixthAndNinthCallUntilGoIsTapped() {
        BaseActivityLibrary main = (BaseActivityLibrary) Host.mainScreen().get();
        // Dialogs shown while reaching the main screen are counted here, so the final check counts
        // only this test's prompts.
        int shownBefore = ShadowDialog.getShownDialogs().size();
        StringBuilder asked = new StringBuilder();
        // Twelve calls trace the cadence: calls 3, 6 and 9 ask, and rate_count ends at 9, so calls
        // 10 to 12 neither count nor ask.
        for (int call = 1; call <= 12; call++) {
            int before = ShadowDialog.getShownDialogs().size();
            RateDialog.show(main);
            if (ShadowDialog.getShownDialogs().size() > before) asked.append(call).append(' ');
        }
        assertEquals("3 6 9 ", asked.toString());
        assertEquals(9, Saver.readInt(main, "rate_count", 0));

        // Setting the count to 2 makes the next call the third, which asks.
        Saver.write(main, "rate_count", 2);
        RateDialog.show(main);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Thank For Using VPN Proxy", ((TextView) dialog.findViewById(R.id.sub_title)).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        // Tapping Go stores -1, and after that no call asks again. The total is the three prompts
        // of the loop plus this one, and the call below adds none.
        assertEquals(-1, Saver.readInt(main, "rate_count", 0));
        RateDialog.show(main);
        assertEquals(shownBefore + 4, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void contactShareAndPolicyOpenWhatTheyName() {
        Activity main = Host.mainScreen().get();
        main.findViewById(R.id.menu_contact).performClick();
        // The started activity is a chooser, and the intent it wraps is in EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // For a mailto address, the scheme-specific part is the address itself.
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        assertEquals("VPN Proxy", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        main.findViewById(R.id.menu_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.menu_policy).performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // The dialog's body is the policy_text string resource, unchanged.
        assertEquals(main.getString(R.string.policy_text),
                ((MaterialDialog) policy).getContentView().getText().toString());
    }
}
