package gh

import android.content.Context
import com.tencent.smtt.sdk.WebView
import com.brivitro.framework.webapp.zt.ApiCallback
import com.brivitro.framework.webapp.zt.JSBridgeHandler

/** The page bridge of ZWebView: the APIs a page may call, the yy:// messages of its bridge script, and the script. */
interface JsBridge {
    fun register(handler: JSBridgeHandler<*>)
    fun clear()
    fun shouldOverrideUrlLoading(context: Context, view: WebView?, url: String): Boolean
    fun onProgressChanged(view: WebView, progress: Int)
    fun inject(webView: WebView)
    fun invoke(context: Context, webView: WebView, service: String?, json: String?, callback: ApiCallback?)
}
