/*
 * Pairs an optional name with nested PickUserParamsDto; both default to null.
 */
package com.brivitro.h5cache.dto

data class OpenNativeJsDto(
    val params: PickUserParamsDto? = null,
    val name: String? = null
)
