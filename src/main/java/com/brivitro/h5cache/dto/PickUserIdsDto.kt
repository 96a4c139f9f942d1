/*
 * Wraps a nullable list of user_ids strings, used as PickUserParamsDto.data.
 */
package com.brivitro.h5cache.dto

data class PickUserIdsDto(
    val user_ids: ArrayList<String>?
)
