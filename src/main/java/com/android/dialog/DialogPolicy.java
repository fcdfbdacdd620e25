/*
 * Builds, but does not show, a one-button dialog with the policy title and text; the caller calls
 * show on the result.
 */
package com.android.dialog;

import android.app.Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vpn.vpnlib.R;

public class DialogPolicy {
    public MaterialDialog buildDialog(Activity activity) {
        return new MaterialDialog.Builder(activity)
                .title(R.string.policy_title)
                .content(R.string.policy_text)
                .positiveText("OK")
                .build();
    }
}
