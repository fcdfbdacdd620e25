package com.android.model

/**
 * One server as the server data gives it; any field may be missing.
 */
class CountryResponse(
    val ip: ArrayList<String>? = null,
    val country: String? = null,
    val countryName: String? = null,
    val count: String? = null,
    val proto: String? = null,
    val lastestConnect: Long? = null,
    val level: Int? = null,
    val test: Boolean? = null,
    val coin: Int? = null,
    val percent: Float? = null,
    val type: String? = null
)
