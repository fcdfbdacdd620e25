/*
 * Gson fills these nullable fields from the server data. Each Data field takes the region object
 * under the key of the same name, and absent keys or lists stay null.
 */
package com.android.model

/**
 * The server data: the servers of each region and the OpenVPN profile they share.
 */
class ListCategoriesResponse(val data: Data? = null, val testProfile: String? = null) {
    class Data(
        val ALL: Region? = null,
        val US: Region? = null,
        val UK: Region? = null,
        val JP: Region? = null,
        val FR: Region? = null,
        val DE: Region? = null,
        val SG: Region? = null
    )

    class Region(val list: List<CountryResponse>? = null)
}
