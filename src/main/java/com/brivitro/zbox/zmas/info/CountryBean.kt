package com.brivitro.zbox.zmas.info

import androidx.annotation.Keep

/** A region as getRegions lists it: its name and dialling code. */
@Keep
class CountryBean(var countryName: String, var countryNumber: String)
