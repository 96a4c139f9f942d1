/*
 * Keeps the page-callable handlers by name and drives the web view's bridge script. A queue-signal
 * URL makes it ask the page for its queue. The queue's return URL is decoded and parsed into
 * messages, and each message runs through invoke. An answer goes back to the page for each message
 * that has a callback id. Handlers must be registered before the page calls them, and clear drops
 * them all.
 */
package gh

import android.content.Context
import com.tencent.smtt.sdk.WebView
import com.brivitro.framework.webapp.bridge.BridgeUtil
import com.brivitro.framework.webapp.bridge.Message
import com.brivitro.framework.webapp.bridge.bean.WebResponseBean
import com.brivitro.framework.webapp.zt.ApiCallback
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import logging.Logger2
import org.json.JSONObject
import java.net.URLDecoder

/**
 * The bridge over the page script's yy:// protocol: "yy://__QUEUE_MESSAGE__/" makes native code fetch the page's
 * queue, the queue comes back as "yy://return/_fetchQueue/<messages>", each call runs its API and the answer goes
 * to the page through WebViewJavascriptBridge._handleMessageFromNative.
 */
class JsBridgeImpl : JsBridge {
    private val handlers = HashMap<String, JSBridgeHandler<*>>()

    override fun register(handler: JSBridgeHandler<*>) {
        // A second handler with the same name replaces the first.
        handlers[handler.getName()] = handler
    }

    override fun clear() {
        handlers.clear()
    }

    override fun shouldOverrideUrlLoading(context: Context, view: WebView?, url: String): Boolean {
        if (url.startsWith(BridgeUtil.YY_RETURN_DATA)) {
            // Decoded once here so the function name and the data are both read from plain text.
            val decoded = URLDecoder.decode(url, "UTF-8")
            if (view != null && BridgeUtil.getFunctionFromReturnUrl(decoded) == "_fetchQueue") {
                processQueue(context, view, BridgeUtil.getDataFromReturnUrl(decoded))
            }
            // Return URLs are consumed even when they are not for _fetchQueue or there is no view,
            // so the web view never navigates to them.
            return true
        }
        if (url.startsWith(BridgeUtil.YY_OVERRIDE_SCHEMA)) {
            view?.loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();")
            return true
        }
        return false
    }

    override fun onProgressChanged(view: WebView, progress: Int) {
        if (progress == 100) {
            inject(view)
        }
    }

    override fun inject(webView: WebView) {
        BridgeUtil.loadLocalJs(webView)
    }

    override fun invoke(context: Context, webView: WebView, service: String?, json: String?, callback: ApiCallback?) {
        val handler = service?.let { handlers[it] }
        // An unknown or null service name answers the callback with fail code 1002 instead of
        // throwing.
        if (handler == null) {
            callback?.onResult(WebResponseBean.createFail<Any>("1002", "接口不存在").toString())
            return
        }
        try {
            handler.handle(context, json, object : ApiConfig<Any> {
                override fun onSuccess(data: Any?) {
                    callback?.onResult(WebResponseBean.createSuccess(data).toString())
                }

                override fun onError(code: String, msg: String) {
                    callback?.onResult(WebResponseBean.createFail<Any>(code, msg).toString())
                }
            })
        } catch (e: Exception) {
            // A handler that throws is logged with its service name and answered with fail code
            // 1003.
            Logger2.error("JsBridge $service error: " + e.message)
            callback?.onResult(WebResponseBean.createFail<Any>("1003", "接口执行异常").toString())
        }
    }

    private fun processQueue(context: Context, view: WebView, queue: String?) {
        // A queue that fails to parse is logged, and a null result is skipped; in both cases no
        // message runs.
        val messages = try {
            Message.toArrayList(queue)
        } catch (e: Exception) {
            Logger2.error("JsBridge queue error: " + e.message)
            return
        } ?: return
        for (message in messages) {
            val callbackId = message.callbackId
            invoke(context, view, message.handlerName, message.data) { result ->
                if (!callbackId.isNullOrEmpty()) {
                    val response = Message()
                    response.responseId = callbackId
                    response.responseData = result
                    // JSONObject.quote turns the response JSON into a quoted JS string, so quotes
                    // inside it cannot end the call early.
                    view.evaluateJavascript(
                        "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(response.toJson()) + ");",
                        null
                    )
                }
            }
        }
    }
}
