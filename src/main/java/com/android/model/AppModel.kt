/*
 * Installed app row; only isSelected changes after construction.
 */
package com.android.model

import android.graphics.drawable.Drawable

class AppModel(val packageName: String, val labelName: String?, val icon: Drawable?) {
    var isSelected = false
}
