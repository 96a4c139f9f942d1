package com.brivitro.h5cache.dto

/**
 * Reply of the SSO session agent: status, the page to go to and the wyandyy cookie value.
 */
data class ZboxWebRedirectBean(
    val status: String?,
    val redirect_uri: String?,
    val wyandyy: String?
)
