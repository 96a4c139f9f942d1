/*
 * A record whose fields are all nullable; @Keep stops code shrinking from removing or renaming it.
 */
package com.brivitro.cloud.model

import androidx.annotation.Keep

@Keep
data class CooperationAppConfig(
    val id: String? = null,
    val icon: String? = null,
    val name: String? = null,
    val url: String? = null,
    val error: String? = null,
)
