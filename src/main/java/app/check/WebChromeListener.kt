package app.check

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/** File choosing of a ZWebView page (`<input type=file>`), for its owner. */
interface WebChromeListener {
    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<out Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean
}
