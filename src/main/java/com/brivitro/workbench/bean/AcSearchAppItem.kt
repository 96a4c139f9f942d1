/*
 * Holds one search entry as a mutable data class; every field is non-null, and extValues carries
 * extra string pairs.
 */
package com.brivitro.workbench.bean

import androidx.annotation.Keep

@Keep
data class AcSearchAppItem(
    var itemId: String,
    var sourceBizId: String,
    var isAuth: Boolean,
    var appId: String,
    var description: String,
    var title: String,
    var url: String,
    var bboxIcon: String,
    var isHot: Boolean,
    var content: String,
    var tags: String,
    var extValues: MutableMap<String, String>
)
