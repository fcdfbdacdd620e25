/*
 * Gives the app-selection screen its layouts, row layout and back icon. It also defines how the
 * base class's loading and select-all callbacks change this screen's views. loading shows the
 * progress bar, and dismisLoading hides it and shows btnApply. setTextALL and setTextUnAll switch
 * the same tvSelectAll label between its two texts.
 */
package com.lorvarix.master.mvp.userappactivityt

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.android.activity.BaseAppUseLibrary
import com.rabitvpn.bestvpnproxy.unlimited.R

class UserAppActivityLibrary : BaseAppUseLibrary() {
    override fun activityRes(): Int {
        return R.layout.userappactivity
    }

    override fun getToolbar(): Int {
        return R.layout.userapptooolbar
    }

    /**
     * This is the layout for each app row in the list, separate from the screen and toolbar
     * layouts above.
     */
    override val itemlayout: Int get() {
        return R.layout.itemuserappa
    }

    override fun initView() {

    }

    override val iconBack: Int get() {
        return R.drawable.server_ic_arrowback
    }


    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * This reverses loading and also makes btnApply visible. loading itself never changes
     * btnApply.
     */
    override fun dismisLoading() {
        btnApply.visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    /**
     * This pairs with setTextUnAll, and the two of them overwrite the same label.
     */
    override fun setTextALL() {
        findViewById<TextView>(R.id.tvSelectAll).text = "Unselect All"
    }

    override fun loading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

    }

    override fun setTextUnAll() {
        findViewById<TextView>(R.id.tvSelectAll).text = "Select All"
    }
}
