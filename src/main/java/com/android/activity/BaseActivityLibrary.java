/*
 * Base activity that inflates the layout given by activityRes() and then calls initView(), so
 * subclasses can look up views as soon as initView runs. It also caches view lookups, sets up a
 * back-arrow toolbar, opens email and share choosers, and tracks whether the activity is stopped.
 */
package com.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import com.vpn.vpnlib.R;
import com.vpn.vpnlib.Saver;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivityLibrary extends AppCompatActivity {
    /**
     * Lookup cache keyed by view id. A null result from a miss is stored too and returned on later
     * calls.
     */
    Map<Integer, View> views = new HashMap<>();

    public abstract int activityRes();

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(activityRes());
        initView();
    }

    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    /**
     * Looks up each id once and then serves it from the views map. The cast to T is unchecked, so
     * a wrong T fails where the caller uses the view.
     */
    protected <T extends View> T findViewById(int idView, Class<T> cl) {
        if (!views.containsKey(idView))
            views.put(idView, findViewById(idView));
        return (T) views.get(idView);
    }

    /**
     * Sets the layout's toolbar as the action bar, with backIcon as its up arrow and no title.
     */
    protected void setToolbarBack(int backIcon) {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(backIcon);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected void sendEmail(String mail) {
        // A mailto URI limits the chooser to mail apps, with the address already filled in.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", mail, null));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, getAppName());
        startActivity(Intent.createChooser(mailIntent, "Send email..."));
    }

    protected void share(String packageAppName) {
        // Shares the app's Play Store page link for the given package name as plain text.
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Share URL")
                .setText("https://play.google.com/store/apps/details?id=" + packageAppName)
                .startChooser();
    }

    public abstract int getToolbar();

    public boolean isActivityStop = false;

    @Override
    protected void onStop() {
        // Hands the stop time in milliseconds to Saver under the key "lastTimeSplash".
        Saver.write(this, "lastTimeSplash", System.currentTimeMillis());
        // Set here and cleared in onResume, so it is true between stopping and the next resume.
        isActivityStop = true;
        super.onStop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActivityStop = false;
    }
}
