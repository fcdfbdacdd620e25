/*
 * One tab of the server list: its title, countries and tab icon.
 */
package com.android.model

import android.graphics.drawable.Drawable

class Category(val name: String, val list: List<Country>, val icon: Drawable)
