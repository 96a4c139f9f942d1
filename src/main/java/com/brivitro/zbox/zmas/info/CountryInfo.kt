package com.brivitro.zbox.zmas.info

import androidx.annotation.Keep

/** One group of getRegions: its title ("热门" or a letter) and its regions. */
@Keep
class CountryInfo {
    var title: String? = null
    var data: List<CountryBean>? = null
}
