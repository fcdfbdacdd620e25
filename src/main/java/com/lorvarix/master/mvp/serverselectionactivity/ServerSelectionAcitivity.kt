/*
 * Server-selection screen on BaseServerLibrary. Its hooks provide the ad container, progress-bar
 * show and hide, tab colors, layouts and back icon. initView loads data on a background thread and
 * passes the categories to the base class through setCategories on the UI thread. Categories are
 * cached in ServerData.listCategories, so they are built from the cached response only on the
 * first call and reused after that.
 */
package com.lorvarix.master.mvp.serverselectionactivity

import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.android.activity.BaseServerLibrary
import com.android.feature.ServerData
import com.lorvarix.master.toListCategories
import com.rabitvpn.bestvpnproxy.unlimited.R

class ServerSelectionAcitivity : BaseServerLibrary() {
    override fun getLinearAds(): LinearLayout {
        return findViewById(R.id.adView)
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun getTabTextColor(): Int {
        return ContextCompat.getColor(this, R.color.color_list_server_hover)
    }

    /**
     * Tab text and indicator use the same color resource.
     */
    override fun getTabIndicatorColor(): Int {
        return ContextCompat.getColor(this, R.color.color_list_server_hover)
    }

    override fun initView() {
        Log.d("ServerSelect","start")
        // Reading the data and building categories, which includes drawable lookups, runs off the
        // main thread. setCategories is posted back with runOnUiThread.
        Thread {
            val dataResponseFromCache = ServerData.getData(this@ServerSelectionAcitivity)
            Log.d("ServerSelect","start"+ServerData.listCategories)
            // Build the categories once and reuse the cached ones afterwards
            if (ServerData.listCategories == null && dataResponseFromCache != null) {
                ServerData.listCategories = dataResponseFromCache.toListCategories(this@ServerSelectionAcitivity)
                runOnUiThread {
                    setCategories(ServerData.listCategories)
                }
            } else if (ServerData.listCategories != null) {
                runOnUiThread {
                    setCategories(ServerData.listCategories)
                }
            }
        }.start()
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun getViewPagerLayout(): Int {
        return R.layout.item_viewpager
    }

    override fun getToolbar(): Int {
        return 0
    }

    override fun getDrawableBack(): Int {
        return R.drawable.server_ic_arrowback
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar Up arrow acts the same as the Back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun activityRes(): Int {
        return R.layout.serverselectionactivoity
    }
}
