/*
 * Bundles what a web page needs for restoring: its URL and redirect, display text and icon, the
 * bridge WebView, and mutable display options.
 */
package com.brivitro.framework.webapp.restore

import androidx.annotation.Keep
import com.brivitro.framework.webapp.bridge.ZTOBridgeWebView

@Keep
data class ZboxWebRestoreInfo(
    var url: String,
    var redirectUrl: String,
    var title: String?,
    var desc: String?,
    var icon: String?,
    var ztoBridgeWebView: ZTOBridgeWebView
) {
    /**
     * Null means no full-screen preference was given, which is distinct from an explicit false.
     */
    var fullScreen: Boolean? = null
    var titleBarVisible: Boolean = true
    var offlineResourcePath: String? = null
    var titleInfo: ZboxWebRestoreTitleInfo? = null
    var addFloatingWindow: Boolean = false
}
