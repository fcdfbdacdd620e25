/*
 * Holds one server's fields as Gson reads and writes them. It adds a transient icon and the
 * OpenVPN profile text built by createConfigData.
 */
package com.android.model

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * A server the user can connect to. It is saved as JSON under current_country; the icon is not.
 */
class Country(
    val ip: ArrayList<String> = arrayListOf(),
    val country: String = "",
    val countryName: String = "",
    val count: String = "",
    val proto: String = "",
    val lastestConnect: String = "",
    val level: String = "",
    val test: Boolean = false,
    val coin: Int = 0,
    val shouldRemoveCountry: ArrayList<String> = arrayListOf(),
    val percent: Float = 0f,
    val testProfile: String = "",
    val type: String = "",
    val username: String = "",
    val password: String = ""
) {
    @Transient
    var iconResource: Drawable? = null

    /**
     * Empty until createConfigData runs; only this class can set it.
     */
    var configDatas: String = ""
        private set

    /**
     * The OpenVPN profile: testProfile, then the protocol and one remote line per ip.
     */
    fun createConfigData(context: Context) {
        // trimEnd drops trailing newlines so exactly one newline separates the profile from the
        // added lines. For example, testProfile "client" plus two newlines, proto udp and ip [h1,
        // h2] give the lines client, proto udp, remote h1 and remote h2, each ending in one
        // newline.
        val profile = StringBuilder(testProfile.trimEnd()).append('\n')
        if (proto.isNotEmpty()) profile.append("proto ").append(proto).append('\n')
        ip.forEach { profile.append("remote ").append(it).append('\n') }
        configDatas = profile.toString()
    }

    fun getCountryLong() = countryName

    fun getCountryShort() = country
}
