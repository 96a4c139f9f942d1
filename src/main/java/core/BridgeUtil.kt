package core

import appcontext.AppContextHolder
import com.alibaba.fastjson.JSON

/** Data the JS bridges hand to pages: the regions with their dialling codes (assets/zbox_countries.json). */
object BridgeUtil {

    /** One region: its name, its dialling code and the group it is listed under ("热门" or a letter). */
    class Country {
        var countryName: String = ""
        var countryNumber: String = ""
        var sortLetter: String = ""
    }

    /** The regions in the order of the data file: the popular ones first, then by letter. */
    @JvmStatic
    fun getCountryData(): List<Country> {
        val text = AppContextHolder.getContext().assets.open("zbox_countries.json").bufferedReader().use { it.readText() }
        return JSON.parseArray(text, Country::class.java)
    }
}
