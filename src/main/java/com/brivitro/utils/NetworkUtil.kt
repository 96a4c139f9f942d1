package com.brivitro.utils

/**
 * Network kinds the app posts on its bus when the connection changes.
 */
object NetworkUtil {
    enum class NetworkType {
        WIFI, MOBILE, NONE
    }
}
