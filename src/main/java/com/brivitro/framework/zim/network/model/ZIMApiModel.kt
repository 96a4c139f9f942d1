/*
 * Runs each HTTP call synchronously on the caller's thread through one lazily built OkHttpClient
 * and turns the outcome into an ApiResult. REST methods build requests with imRequest, which adds
 * the IM headers. Upload and raw-body methods use plainRequest with only the caller's headers, and
 * download adds no headers. In execute, requestMapResponse and download, a non-2xx status becomes
 * a ZIMApiException whose code is the HTTP status. I/O errors are returned or reported rather than
 * thrown.
 */
package com.brivitro.framework.zim.network.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ApiResult
import com.brivitro.framework.zim.network.core.ZIMApiErrorException
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.core.ZIMOkHttpClient
import java.io.File
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

/**
 * IM 接口的 HTTP 实现（OkHttp）。REST 请求带上 ZIMNetwork.fillHeaders 的 x-im-* 请求头，
 * 再叠加调用方给的请求头；HTTP 非 2xx 作为错误返回。
 */
class ZIMApiModel {

    /**
     * Built on first use, so debugEnabled is read only once at that point; later changes do not
     * affect logging.
     */
    private val client: OkHttpClient by lazy {
        ZIMOkHttpClient()
            .setConnectTimeout(15)
            .setReadTimeout(30)
            .setWriteTimeout(30)
            .enableLogging(ZIMNetwork.debugEnabled)
            .build2()
    }

    /**
     * JSON media type used for all REST bodies, including the empty PUT body.
     */
    private val jsonType = MediaType.parse("application/json; charset=utf-8")

    /**
     * GET and DELETE send body as query parameters, not as a request body.
     */
    fun get(url: String, body: Map<String, *>?, headers: Map<String, Any?>?, isLog: Boolean = true): ApiResult<String> =
        execute(imRequest(withQuery(url, body), headers).get().build())

    fun delete(url: String, body: Map<String, *>?, headers: Map<String, Any?>?, isLog: Boolean = true): ApiResult<String> =
        execute(imRequest(withQuery(url, body), headers).delete().build())

    /**
     * PUT sends body as query parameters with an empty JSON body, while putBody sends JSON
     * instead.
     */
    fun put(url: String, body: Map<String, *>?, headers: Map<String, Any?>?, isLog: Boolean = true): ApiResult<String> =
        execute(imRequest(withQuery(url, body), headers).put(RequestBody.create(jsonType, "")).build())

    fun post(url: String, json: String, headers: Map<String, Any?>?, isLog: Boolean = true): ApiResult<String> =
        execute(imRequest(url, headers).post(RequestBody.create(jsonType, json)).build())

    fun patch(url: String, json: String, headers: Map<String, Any?>?, isLog: Boolean = true): ApiResult<String> =
        execute(imRequest(url, headers).patch(RequestBody.create(jsonType, json)).build())

    fun putBody(url: String, json: String, headers: Map<String, Any?>?, isLog: Boolean = true): ApiResult<String> =
        execute(imRequest(url, headers).put(RequestBody.create(jsonType, json)).build())

    fun deleteBody(url: String, json: String, headers: Map<String, Any?>?, isLog: Boolean = true): ApiResult<String> =
        execute(imRequest(url, headers).delete(RequestBody.create(jsonType, json)).build())

    /**
     * Event streams use the same client and dispatcher as every other call here.
     */
    fun newEventSource(request: Request, listener: EventSourceListener): EventSource =
        EventSources.createFactory(client).newEventSource(request, listener)

    fun uploadFile(url: String, headerMap: Map<String, String>, parts: List<MultipartBody.Part>): ApiResult<String> =
        uploadMultipart(url, headerMap, parts)

    /**
     * Builds a multipart form from the given parts; only headerMap is sent, with no IM headers.
     */
    fun uploadMultipart(url: String, headerMap: Map<String, String>, parts: List<MultipartBody.Part>): ApiResult<String> {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        parts.forEach { body.addPart(it) }
        return execute(plainRequest(url, headerMap).post(body.build()).build())
    }

    fun postUploadFile(url: String, headerMap: Map<String, String>, requestBody: RequestBody): ApiResult<String> =
        execute(plainRequest(url, headerMap).post(requestBody).build())

    fun putUploadFile(url: String, headerMap: Map<String, String>, requestBody: RequestBody): ApiResult<String> =
        execute(plainRequest(url, headerMap).put(requestBody).build())

    fun postSync(url: String, headerMap: Map<String, String>, requestBody: RequestBody): ApiResult<String> =
        execute(plainRequest(url, headerMap).post(requestBody).build())

    /** 以 method（默认 POST）发出 postBody，返回 code、body 与响应头 headers。 */
    fun requestMapResponse(url: String, headerMap: Map<String, String>, postBody: RequestBody, method: String = "POST"): ApiResult<HashMap<String, Any?>> {
        // The early return inside use still closes the response on the error path.
        return try {
            client.newCall(plainRequest(url, headerMap).method(method, postBody).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    return ApiResult(error = ZIMApiException(response.code().toString(), response.message()))
                }
                // The body is read inside use, because it cannot be read after the response
                // closes; headers holds OkHttp's Headers object.
                ApiResult(hashMapOf("code" to response.code(), "body" to response.body()?.string(), "headers" to response.headers()))
            }
        } catch (e: IOException) {
            // Only an IOException becomes an error result.
            ApiResult(error = e)
        }
    }

    /** 下载到 destPath，完成后回调；失败时 error 非空。 */
    fun download(url: String, destPath: String, callback: (ZIMApiException?) -> Unit) {
        try {
            // A plain GET without IM headers; use closes the response on every path.
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                // A non-2xx status or a missing body reports the HTTP code and reason, and nothing
                // is written.
                if (!response.isSuccessful || body == null) {
                    callback(ZIMApiErrorException(response.code().toString(), response.message()))
                    return
                }
                // Streams the body into destPath, creating the file or overwriting it.
                File(destPath).outputStream().use { out -> body.byteStream().copyTo(out) }
            }
        } catch (e: IOException) {
            callback(ZIMApiErrorException(msg = e.message))
            return
        }
        // Reached only when the copy finished without an IOException, so null means the file was
        // written in full.
        callback(null)
    }

    /** 取消所有进行中的请求（退出登录时）。 */
    fun cancelAll() {
        // Cancels queued and running calls on this client; a caller blocked in execute then gets
        // the resulting IOException back as an error result.
        client.dispatcher().cancelAll()
    }

    private fun imRequest(url: String, headers: Map<String, Any?>?): Request.Builder {
        val all = mutableMapOf<String, Any?>()
        // fillHeaders writes the IM headers first, and putAll then lets a caller entry with the
        // same key replace them.
        ZIMNetwork.fillHeaders(url, all)
        headers?.let { all.putAll(it) }
        val builder = Request.Builder().url(url)
        // Null values are skipped, and the others are sent as toString().
        all.forEach { (key, value) -> if (value != null) builder.header(key, value.toString()) }
        return builder
    }

    private fun plainRequest(url: String, headers: Map<String, String>): Request.Builder {
        val builder = Request.Builder().url(url)
        headers.forEach { (key, value) -> builder.header(key, value) }
        return builder
    }

    private fun withQuery(url: String, body: Map<String, *>?): String {
        // A null or empty map leaves the URL untouched.
        if (body.isNullOrEmpty()) return url
        val builder = HttpUrl.get(url).newBuilder()
        body.forEach { (key, value) -> if (value != null) builder.addQueryParameter(key, value.toString()) }
        return builder.build().toString()
    }

    private fun execute(request: Request): ApiResult<String> {
        return try {
            // The body is read even on errors so it can be kept as errorBody; a missing body
            // becomes an empty string.
            client.newCall(request).execute().use { response ->
                val text = response.body()?.string() ?: ""
                if (response.isSuccessful) {
                    ApiResult(text)
                } else {
                    // Example: a 404 gives code "404", the reason phrase as message, and the
                    // server's text in errorBody.
                    val error = ZIMApiException(response.code().toString(), response.message())
                    error.errorBody = text
                    ApiResult(error = error)
                }
            }
        } catch (e: IOException) {
            ApiResult(error = e)
        }
    }
}
