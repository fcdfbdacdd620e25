/*
 * Supplies the splash screen's animation, layout, version string and the two activities it can
 * lead to, then registers VPN notification settings in onCreate. The frame range and the
 * VpnNotifyConfig are both set before super.onCreate, so they are already in place when the base
 * splash logic starts. The config object reads the excluded-app list from saved storage each time
 * getDisableAppList is called, so it reflects the latest saved selection.
 */
package com.lorvarix.master.mvp.splashcreenactivity

import android.os.Bundle
import android.util.Log
import com.android.activity.BaseSplash
import com.google.gson.Gson
import com.lorvarix.master.mvp.new_.NewAcitivity
import com.lorvarix.master.mvp.primaryactivity.PrimaryAcitivity
import com.rabitvpn.bestvpnproxy.unlimited.R
import com.vpn.vpnlib.Saver
import com.vpn.vpnlib.VpnManager
import com.vpn.vpnlib.VpnNotifyConfig
import java.util.ArrayList

class SplashingActivity : BaseSplash() {

    override fun getRawResAnimation(): Int {
        return R.raw.splash75

    }

    override fun getVersionCode(): String {
        return (-1).toString()

    }

    override fun getLayoutId(): Int {
        return R.layout.splashingactivity
    }

    override fun getMainActivity(): Class<*> {
        return PrimaryAcitivity::class.java
    }

    override fun getIntroductionActivity(): Class<*> {
        return NewAcitivity::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setMinMaxFrame(75, 1000)
        // Both the connected and not-connected icons use the launcher icon, and getActivity names
        // PrimaryAcitivity, the same class getMainActivity returns.
        VpnManager.setConfig(object : VpnNotifyConfig() {
            override fun getNotConnectedIcon(): Int {
                return R.mipmap.ic_launcher
            }

            override fun getConnectedIcon(): Int {
                return R.mipmap.ic_launcher

            }

            override fun getActivity(): Class<*> {
                return PrimaryAcitivity::class.java
            }

            override fun getDisableAppList(): Array<String?> {

                // The key is "notSelectedApp" and the default is an empty string, so a missing
                // entry falls through to the empty-list branch.
                val selectedAppString = Saver.readString(this@SplashingActivity, "notSelectedApp", "")

                // A stored JSON array such as ["a","b"] is parsed into a two-element list and
                // returned as a two-element array, while the empty default gives an empty array
                // without calling Gson.
                val selectedArr: ArrayList<String?> = when (selectedAppString) {
                    "" -> ArrayList<String?>()
                    else -> Gson().fromJson(selectedAppString, ArrayList::class.java)
                } as ArrayList<String?>

                val listDisabled = selectedArr.toTypedArray()

                Log.d("ICT", "listDisabled: $listDisabled")

                return listDisabled
            }
        })
        // The base onCreate runs last, after the frame range and the VPN config are set.
        super.onCreate(savedInstanceState)
    }
}
