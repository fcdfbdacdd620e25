/*
 * Fills a report screen from the extras of the Intent that opened it, and wires two views and two
 * toolbar icons to actions the subclass supplies. onCreate reads country_code, country_name,
 * duration, uploaded and downloaded, then attaches the contact and share taps. onCreateOptionsMenu
 * adds items 1 and 2, and onOptionsItemSelected turns them into starting getSelectApp() or
 * getSpeedTestClass().
 */
package com.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.utils.ResourceHelper;
import com.vpn.vpnlib.R;

/**
 * Report shown after a disconnect: the country, its flag, the duration and the traffic, with the
 * main screen's app selection, speed test, contact and share.
 */
public abstract class BaseReportLibrary extends BaseActivityLibrary {
    protected abstract String getPackageAppName();

    protected abstract Class<?> getSpeedTestClass();

    protected abstract String getEmail();

    protected abstract int getBackButton();

    protected abstract int getDrawableAppIgnore();

    protected abstract int getDrawableSpeedTest();

    protected abstract Class<? extends BaseAppUseLibrary> getSelectApp();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarBack(getBackButton());

        Intent intent = getIntent();
        // String.valueOf turns a missing country_code into the text "null", so toLowerCase cannot
        // throw. The flag is then looked up as ic_list_null and falls back to the default app icon
        // unless a drawable of that name exists. With "US" the drawable ic_list_us is used.
        String code = String.valueOf(intent.getStringExtra("country_code"));
        ((ImageView) findViewById(R.id.report_ivFlag)).setImageDrawable(ResourceHelper.getDrawable(this,
                "ic_list_" + code.toLowerCase(), getDrawable(android.R.drawable.sym_def_app_icon)));
        ((TextView) findViewById(R.id.report_tvCountry)).setText(intent.getStringExtra("country_name"));
        ((TextView) findViewById(R.id.report_tvDuration)).setText("Duration: " + intent.getStringExtra("duration"));
        // BasePrimaryActivity reads "uploaded" from its main_tvDownload view, which shows the
        // received traffic, and "downloaded" from main_tvUpload.
        ((TextView) findViewById(R.id.report_tvDownload)).setText("Download: " + intent.getStringExtra("uploaded"));
        ((TextView) findViewById(R.id.report_tvUpload)).setText("Upload: " + intent.getStringExtra("downloaded"));

        findViewById(R.id.menu_contact).setOnClickListener(view -> sendEmail(getEmail()));
        findViewById(R.id.menu_share).setOnClickListener(view -> share(getPackageAppName()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 and 2 are the ones onOptionsItemSelected tests. The empty titles leave both items
        // as icons only, always kept in the toolbar.
        menu.add(1, 1, 1, "").setIcon(getDrawableAppIgnore()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(1, 2, 2, "").setIcon(getDrawableSpeedTest()).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 1) {
            // Item 1 opens the app selection screen and item 2 the speed test, both on top of this
            // report, which stays open.
            startActivity(new Intent(this, getSelectApp()));
        } else if (item.getItemId() == 2) {
            startActivity(new Intent(this, getSpeedTestClass()));
        }
        return super.onOptionsItemSelected(item);
    }
}
