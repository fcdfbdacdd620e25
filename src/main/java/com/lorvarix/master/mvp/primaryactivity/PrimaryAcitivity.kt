/*
 * Configures the shared BasePrimaryActivity through hook overrides only. The hooks return the
 * report, app-selection, server-selection and speed-test activity classes, plus the main and
 * toolbar layouts, two icon drawables, the package name and a contact string. The class holds no
 * state of its own. Only the base class decides when each hook is called.
 */
package com.lorvarix.master.mvp.primaryactivity

import com.android.activity.BaseAppUseLibrary
import com.android.activity.BasePrimaryActivity
import com.android.activity.BaseReportLibrary
import com.android.activity.BaseServerLibrary
import com.lorvarix.master.mvp.internettesttingactivity.speedtest.Acitivity
import com.lorvarix.master.mvp.serverselectionactivity.ServerSelectionAcitivity
import com.lorvarix.master.mvp.staticreportactivity.StaticReportActiity
import com.lorvarix.master.mvp.userappactivityt.UserAppActivityLibrary
import com.rabitvpn.bestvpnproxy.unlimited.R

class PrimaryAcitivity : BasePrimaryActivity() {
    override fun getDisconnectClass(): Class<out BaseReportLibrary> {
        return StaticReportActiity::class.java
    }


    override fun getSelectApp(): Class<out BaseAppUseLibrary> {
        return UserAppActivityLibrary::class.java
    }

    /**
     * Returns this app's own package name from Context.
     */
    override fun getPackageAppName(): String {
        return packageName
    }

    override fun getSelectCountryClass(): Class<out BaseServerLibrary> {
        return ServerSelectionAcitivity::class.java
    }

    override fun getSpeedTestClass(): Class<*> {
        return Acitivity::class.java
    }

    override fun activityRes(): Int {
        return R.layout.primaryactivity
    }

    /**
     * The app-ignore hook reuses the appuse icon resource.
     */
    override fun getDrawableAppIgnore(): Int {
        return R.drawable.ic_main_appuse
    }

    override fun getDrawableSpeedTest(): Int {
        return R.drawable.ic_main_speedtest
    }

    override fun getToolbar(): Int {
        return R.layout.primarytooolbar
    }

    override fun getEmail(): String {
        return "support@mail.example"
    }
}
