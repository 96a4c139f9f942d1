/*
 * Holds url, user ids and source; url and data stay reassignable.
 */
package com.brivitro.h5cache.dto

data class PickUserParamsDto(
    var url: String? = null,
    var data: PickUserIdsDto? = null,
    val source: String? = null
)
