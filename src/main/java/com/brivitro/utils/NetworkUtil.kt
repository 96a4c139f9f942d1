package com.brivitro.utils

/**
 * Network kinds the app posts on its bus when the connection changes.
 */
object NetworkUtil {
    enum class NetworkType {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_NO, NETWORK_UNKNOWN
    }
}
