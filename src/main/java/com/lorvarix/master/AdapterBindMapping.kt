/*
 * Turns a parsed server-list response into display models. toListCategories checks seven fixed
 * region groups and builds a Category for each one that has entries, giving it a title, its
 * entries converted by toListCountry, and an icon. toListCountry runs each CountryResponse through
 * toCountry with that entry's own code and name and the response-wide testProfile. toCountry fills
 * every nullable field with a default and picks an icon from the lowercased code. Icons are looked
 * up by resource name through ResourceHelper, with the system default app icon passed as the
 * fallback.
 */
package com.lorvarix.master

import android.content.Context
import com.android.model.Category
import com.android.model.Country
import com.android.model.CountryResponse
import com.android.model.ListCategoriesResponse
import com.android.utils.ResourceHelper

/**
 * Output order is fixed as All, US, UK, JP, FR, DE, SG. A group that is null or empty is skipped,
 * so a response with only US and SG filled gives a two-item list. A null data gives an empty list,
 * and a null testProfile becomes "" for every entry.
 */
fun ListCategoriesResponse.toListCategories(context: Context):List<Category> {
    val listCountry = arrayListOf<Category>()
    // The All group takes the ic_points icon, not a flag-style ic_list_ name like the region
    // groups.
    data?.ALL?.list?.let {listAll ->
        if (listAll.isNotEmpty()) {
            listCountry.add(
                Category("All",listAll.toListCountry(context,testProfile?:""),
                    ResourceHelper.getDrawable(context, "ic_points",context.getDrawable(android.R.drawable.sym_def_app_icon)))
            )
        }
    }

    data?.US?.list?.let {listCountryUS ->
        if (listCountryUS.isNotEmpty()) {
            listCountry.add(
                Category("United State",listCountryUS.toListCountry(context,testProfile?:""),
                    ResourceHelper.getDrawable(context, "ic_list_us",context.getDrawable(android.R.drawable.sym_def_app_icon)))
            )
        }
    }

    data?.UK?.list?.let {listCountryUK ->
        if (listCountryUK.isNotEmpty()) {
            listCountry.add(
                Category("United Kingdom",listCountryUK.toListCountry(context,testProfile?:""),
                    ResourceHelper.getDrawable(context, "ic_list_uk",context.getDrawable(android.R.drawable.sym_def_app_icon)))
            )
        }
    }

    data?.JP?.list?.let {listCountryJP ->
        if (listCountryJP.isNotEmpty()) {
            listCountry.add(
                Category("Japan",listCountryJP.toListCountry(context,testProfile?:""),
                    ResourceHelper.getDrawable(context, "ic_list_jp",context.getDrawable(android.R.drawable.sym_def_app_icon)))
            )
        }
    }

    data?.FR?.list?.let {listCountryFR ->
        if (listCountryFR.isNotEmpty()) {
            listCountry.add(
                Category("French",listCountryFR.toListCountry(context,testProfile?:""),
                    ResourceHelper.getDrawable(context, "ic_list_fr",context.getDrawable(android.R.drawable.sym_def_app_icon)))
            )
        }
    }

    data?.DE?.list?.let {listCountryDE ->
        if (listCountryDE.isNotEmpty()) {
            listCountry.add(
                Category("Germany",listCountryDE.toListCountry(context,testProfile?:""),
                    ResourceHelper.getDrawable(context, "ic_list_de",context.getDrawable(android.R.drawable.sym_def_app_icon)))
            )
        }
    }

    data?.SG?.list?.let {listCountrySG ->
        if (listCountrySG.isNotEmpty()) {
            listCountry.add(
                Category("Singapore",listCountrySG.toListCountry(context,testProfile?:""),
                    ResourceHelper.getDrawable(context, "ic_list_sg",context.getDrawable(android.R.drawable.sym_def_app_icon)))
            )
        }
    }
    return listCountry
}

/**
 * Keeps the input order and size, one Country per entry. A null code or name becomes "".
 */
fun List<CountryResponse>.toListCountry(context: Context, testProfile: String):List<Country> {
    val listCountry = arrayListOf<Country>()
    this.forEach {
        listCountry.add(
            it.toCountry(
                context,
                    countryShort = it.country?:"",
                countryLong = it.countryName?:"",
                testProfile
            )
        )
    }
    return listCountry
}

/**
 * Missing ip becomes an empty list, strings become "", numbers become 0 and test becomes false.
 * lastestConnect and level are stored as strings, so a null level becomes "0". shouldRemoveCountry
 * always starts empty.
 */
fun CountryResponse.toCountry(context: Context, countryShort:String ="",countryLong:String="", testProfile:String= ""):Country{
    val country = Country(ip= ip?: arrayListOf(), country = countryShort,countryName = countryLong,
        count =  count?:"", proto = proto?:"", lastestConnect = (lastestConnect ?: 0).toString(), level = (level ?: 0).toString(),
        test = test ?: false, coin = coin?:0, shouldRemoveCountry = arrayListOf(), percent = percent?:0f,
    testProfile = testProfile, type = type?:"")
    // The resource name comes from the short code. For example, "US" looks up "ic_list_us".
    country.iconResource  = ResourceHelper.getDrawable(context, "ic_list_${countryShort.toLowerCase()}",context.getDrawable(android.R.drawable.sym_def_app_icon))
    return country
}
