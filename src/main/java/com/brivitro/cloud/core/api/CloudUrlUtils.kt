package com.brivitro.cloud.core.api

import java.net.URLDecoder

/**
 * URL helpers of the cloud drive.
 */
object CloudUrlUtils {

    /** URL-decoded (UTF-8) text; null or undecodable text gives null. */
    fun decode(text: String?): String? {
        if (text == null) {
            return null
        }
        return try {
            URLDecoder.decode(text, "UTF-8")
        } catch (e: Exception) {
            null
        }
    }

    /** A full URL stays as it is; a path is put on the cloud drive's base. */
    fun buildUrl(url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://")) url else BaseUrlProvider.baseUrl + url
}
