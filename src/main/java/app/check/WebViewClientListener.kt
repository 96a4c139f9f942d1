package app.check

import android.graphics.Bitmap
import com.tencent.smtt.sdk.WebView

/** Page start and finish of a ZWebView, for its owner. */
interface WebViewClientListener {
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
    fun onPageFinished(view: WebView?, url: String?)
}
