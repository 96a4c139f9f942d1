/*
 * Bridge handler that performs one HTTP call with OkHttp. The request is built on the calling
 * thread and executed on a new thread. The network result is posted to the main looper before the
 * callback runs.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import com.brivitro.framework.webapp.zt.api.bean.request.RequestBean
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.internal.http.HttpMethod
import java.util.concurrent.TimeUnit

/** An HTTP request for the page (url, method, headers, body text, timeout in ms); answers the response text. */
@Keep
class Request : JSBridgeHandler<RequestBean>() {
    override fun getName(): String = "request"

    override fun onHandler(context: Context, request: RequestBean, callback: ApiConfig<Any>) {
        val url = request.url
        if (url.isNullOrEmpty()) {
            callback.onError("1004", "参数解析异常")
            return
        }
        val method = (request.method ?: "GET").uppercase()
        val builder = okhttp3.Request.Builder()
        // Builder.url throws IllegalArgumentException for text that is not an http or https url,
        // and that is answered as 1004.
        try {
            builder.url(url)
        } catch (e: IllegalArgumentException) {
            callback.onError("1004", "链接无效")
            return
        }
        request.headers?.forEach { (k, v) -> builder.header(k, v) }
        // The body's media type comes from a Content-Type header matched without regard to case,
        // or else defaults to JSON in UTF-8.
        val contentType = request.headers?.entries?.firstOrNull { it.key.equals("Content-Type", true) }?.value
            ?: "application/json; charset=utf-8"
        // GET and HEAD get no body; other methods send data, or an empty body when data is null.
        val body = if (HttpMethod.permitsRequestBody(method))
            RequestBody.create(MediaType.parse(contentType), request.data ?: "") else null
        builder.method(method, body)
        // A missing, zero or negative timeout falls back to 30000 ms; 5000 limits the whole call
        // to 5 seconds.
        val timeout = (request.timeout ?: 0).takeIf { it > 0 }?.toLong() ?: 30_000L
        val client = OkHttpClient.Builder().callTimeout(timeout, TimeUnit.MILLISECONDS).build()
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                client.newCall(builder.build()).execute().use { response ->
                    val text = response.body()?.string()
                    main.post {
                        // A non-2xx status is reported with its numeric code and the body text, or
                        // the status message when the body is null.
                        if (response.isSuccessful) callback.onSuccess(text)
                        else callback.onError(response.code().toString(), text ?: response.message())
                    }
                }
            } catch (e: Exception) {
                main.post { callback.onError("1001", "请求失败：" + e.message) }
            }
        }.start()
    }
}
