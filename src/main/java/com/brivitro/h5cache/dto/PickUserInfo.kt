/*
 * Holds one user's id, avatar and name, each nullable without defaults.
 */
package com.brivitro.h5cache.dto

data class PickUserInfo(
    val id: String?,
    val avatar: String?,
    val name: String?
)
