/*
 * Fills the report screen's base class with its layout, package name, icons, contact address,
 * speed-test activity and the activity used to pick apps. The base class is what uses these
 * values. This class adds only the home-button handling in onOptionsItemSelected.
 */
package com.lorvarix.master.mvp.staticreportactivity

import android.view.MenuItem
import com.android.activity.BaseAppUseLibrary
import com.android.activity.BaseReportLibrary
import com.lorvarix.master.mvp.internettesttingactivity.speedtest.Acitivity
import com.lorvarix.master.mvp.userappactivityt.UserAppActivityLibrary
import com.rabitvpn.bestvpnproxy.unlimited.R

class StaticReportActiity : BaseReportLibrary() {
    override fun initView() {

    }

    override fun getToolbar(): Int {
        return 0
    }

    override fun activityRes(): Int {
        return R.layout.staticreportactivitiy
    }

    override fun getPackageAppName(): String {
        // This returns the running app's own package name from the Context.
        return packageName
    }

    override fun getSpeedTestClass(): Class<*> {

        return Acitivity::class.java
    }

    override fun getEmail(): String {
        return "feedback@example.com"
    }

    override fun getBackButton(): Int {
        return R.drawable.server_ic_arrowback
    }

    override fun getDrawableAppIgnore(): Int {
        return R.drawable.ic_main_appuse
    }

    override fun getDrawableSpeedTest(): Int {
        return R.drawable.ic_main_speedtest
    }

    /**
     * The return type must be a BaseAppUseLibrary subclass, and UserAppActivityLibrary in this
     * package meets that requirement.
     */
    override fun getSelectApp(): Class<out BaseAppUseLibrary> {
        return UserAppActivityLibrary::class.java
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {

            // The toolbar's home or up button behaves like the system back key and returns true so
            // the event counts as handled. Every other item goes to the superclass.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> return super.onOptionsItemSelected(item)


        }

    }

}
