package com.brivitro.workbench.utils

import android.net.Uri

/** The link a share carries (the shared page with the share's key and where it came from) and its QR code size. */
object ShareUriUtil {

    @JvmStatic
    fun buildShareUri(url: String, source: String?, title: String, shareKey: String): Uri {
        val builder = Uri.parse(url).buildUpon().appendQueryParameter("shareKey", shareKey)
        if (!source.isNullOrEmpty()) builder.appendQueryParameter("source", source)
        if (title.isNotEmpty()) builder.appendQueryParameter("title", title)
        return builder.build()
    }

    /** The QR code's side (dp, also its bitmap's pixels): longer links get a larger code so they stay readable. */
    @JvmStatic
    fun getQrCodeSize(content: String): Int = if (content.length > 200) 200 else 160
}
