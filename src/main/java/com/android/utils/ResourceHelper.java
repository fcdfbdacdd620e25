/*
 * Resolves a drawable from a name built at run time, such as a flag name made from a country code.
 */
package com.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceHelper {
    /**
     * The app's drawable called name, or fallback when the app has none.
     */
    public static Drawable getDrawable(Context context, String name, Drawable fallback) {
        // getIdentifier returns 0 when there is no match.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? fallback : context.getDrawable(id);
    }
}
