/*
 * Intro screen on BaseIntroDLibrary. It supplies its layout, asks for no toolbar and names
 * PrimaryAcitivity as the main class. After the base onCreate runs, it passes four slide drawables
 * to the base class.
 */
package com.lorvarix.master.mvp.new_

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.android.activity.BaseIntroDLibrary
import com.lorvarix.master.mvp.primaryactivity.PrimaryAcitivity
import com.rabitvpn.bestvpnproxy.unlimited.R

class NewAcitivity : BaseIntroDLibrary() {
    override fun initView() {
    }
    override fun getMainClass(): Class<*> {
        return PrimaryAcitivity::class.java
    }

    override fun activityRes(): Int {
        return R.layout.newacitivity
    }

    override fun getToolbar(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = arrayListOf<Drawable>()
        // A drawable that resolves to null is replaced with a plain white one, so the list always
        // holds four items.
        list.add(getDrawable(R.drawable.image1)?:ColorDrawable(Color.WHITE))
        list.add(getDrawable(R.drawable.image2)?:ColorDrawable(Color.WHITE))
        list.add(getDrawable(R.drawable.image3)?:ColorDrawable(Color.WHITE))
        list.add(getDrawable(R.drawable.image4)?:ColorDrawable(Color.WHITE))
        setListDrawable(list)


    }
}
