/*
 * Decides when to ask the user to rate the app, and shows the rating dialog. show() keeps a call
 * counter in Saver under "rate_count" and shows the dialog on every third call while the new count
 * is below 10. Either showWithoutCount overload shows the dialog at once. Pressing Go opens the
 * app's store page through gotoPlay and stores -1, which makes show() return immediately from then
 * on.
 */
package com.android.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.activity.BaseActivityLibrary;
import com.vpn.vpnlib.R;
import com.vpn.vpnlib.Saver;

public class RateDialog {
    public static void show(BaseActivityLibrary activity) {
        // -1 is the opted-out marker written after Go; 0 is used when nothing is stored yet.
        int count = Saver.readInt(activity, "rate_count", 0);

        if (count == -1) {
            return;
        }
            count = count + 1;
        // A count of 10 is never written, so the stored value stays at 9 and every later call
        // stops here; the dialog therefore appears only at counts 3, 6 and 9.
        if (count  >= 10) {
            return;
        }

        Saver.write(activity, "rate_count", count);

        if(count % 3 == 0) {
            showWithoutCount(activity);
        }
    }

    public static void showWithoutCount(BaseActivityLibrary activity){
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate, null);
        ((TextView) view.findViewById(R.id.sub_title)).setText("Thank For Using " + activity.getAppName());
        new MaterialDialog.Builder(activity)
                .customView(view, false)
                .positiveText("Go")
                .negativeText("Cancel")
                .autoDismiss(true)
                .onPositive((dialog1, which) -> {
                    gotoPlay(activity);
                    Saver.write(activity, "rate_count", -1);
                })
                .show();
    }

    public static void showWithoutCount(AppCompatActivity activity, String appName) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate, null);
        ((TextView) view.findViewById(R.id.sub_title)).setText("Enjoy " + appName);
        new MaterialDialog.Builder(activity)
                .customView(view, false)
                .positiveText("Go")
                .negativeText("Cancel")
                .autoDismiss(true)
                .onPositive((dialog1, which) -> {
                    gotoPlay(activity);
                    Saver.write(activity, "rate_count", -1);
                })
                .show();
    }

    private static void gotoPlay(Context context) {
        try {
            // The market: scheme needs an app that can handle it; without one, the same page is
            // opened as an https link instead.
            context.startActivity(rateIntentForUrl(context, "market://details"));
        }
        catch (ActivityNotFoundException anfe) {
            context.startActivity(rateIntentForUrl(context, "https://play.google.com/store/apps/details"));
        }
    }

    private static Intent rateIntentForUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, context.getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        intent.addFlags(flags);
        return intent;
    }
}
