/*
 * Wraps PackageManager lookups for app selection: a list of launchable package names, each listed
 * once, then a label and an icon per package. Each lookup has a fallback when the package cannot
 * be found.
 */
package com.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed apps that have a launcher icon.
 */
public class ApkInfoExtractor {
    private final Context context;

    public ApkInfoExtractor(Context context) {
        this.context = context;
    }

    public List<String> GetAllInstalledApkInfo() {
        // Matches every activity shown in the launcher, so an app with several such activities
        // appears several times in the results.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // The contains check keeps each package once, in the order first seen.
            if (!packages.contains(packageName)) packages.add(packageName);
        }
        return packages;
    }

    public String GetAppName(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package removed after listing shows under its package name instead.
            return packageName;
        }
    }

    public Drawable getAppIconByPackageName(String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return context.getDrawable(android.R.drawable.sym_def_app_icon);
        }
    }
}
