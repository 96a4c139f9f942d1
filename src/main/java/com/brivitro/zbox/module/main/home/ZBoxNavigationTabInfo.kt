/*
 * Holds the home tab list and two boolean flags, both defaulting false.
 */
package com.brivitro.zbox.module.main.home

import androidx.annotation.Keep

@Keep
data class ZBoxNavigationTabInfo(
    var tabs: List<ZBoxHomeTabInfo>,
    var switchAccount: Boolean = false,
    var retainWorkbench: Boolean = false
)
