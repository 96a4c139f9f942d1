/*
 * Mutable pair of a nullable type and data, kept from code shrinking.
 */
package com.brivitro.zbox.sso

import androidx.annotation.Keep

@Keep
data class FaceInfo(
    var type: String? = null,
    var data: String? = null
)
