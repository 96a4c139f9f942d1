package wg

import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebSettings

/** A web view the window APIs run script in and read settings from. */
interface JsEvaluator {
    fun evaluateJavascript(js: String, callback: ValueCallback<String>?)
    fun getSetting(): WebSettings?
}
