/*
 * Sends the client's HTTP, upload, download and server-sent-event requests, and turns each JSON
 * reply into either a result string, a typed value or a ZIMApiException. Almost every request path
 * ends in requestWithCallback, which picks an apiModel call by method name, and then goes through
 * checkTokenExpired and handleResponse to unwrap the envelope. The shared state is the logged-in
 * userId. Each request captures userId when it starts and silently drops its reply if login or
 * logout has changed it since. Headers come from fillHeaders, base URLs from the environment
 * getters, and background work runs on the supervised scope.
 */
package com.brivitro.framework.zim.network

import com.brivitro.framework.zim.network.core.HeaderProvider
import com.brivitro.framework.zim.network.core.NetworkEventListener
import com.brivitro.framework.zim.network.core.ResultCallback
import com.brivitro.framework.zim.network.core.TokenProvider
import com.brivitro.framework.zim.network.core.ZIMApiErrorException
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.model.ZIMApiModel
import com.brivitro.framework.zim.network.transport.ZIMTransport

import com.brivitro.framework.zim.sdk.ZIMLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import headers.CommonHeaders

import java.io.File
import java.lang.reflect.Type

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

import org.json.JSONObject

import ye.FileUtils2
import util.HandlerUtil
import ye.WorkQueueUtil

object ZIMNetwork {
    const val TAG = "ZIMNetwork"

    /**
     * These strings select a branch in requestWithCallback, matched ignoring case. PUT_BODY and
     * DELETE_BODY are not HTTP verbs: they mean PUT or DELETE with the map sent as a JSON body
     * instead of being handed over as a map.
     */
    const val METHOD_GET = "GET"
    const val METHOD_POST = "POST"
    const val METHOD_PATCH = "PATCH"
    const val METHOD_PUT = "PUT"
    const val METHOD_PUT_BODY = "PUT_BODY"
    const val METHOD_DELETE = "DELETE"
    const val METHOD_DELETE_BODY = "DELETE_BODY"

    /**
     * userId for current client
     */
    @Volatile
    var userId: String = ""
        /**
         * Only login and logout change this, inside synchronized blocks. Every pending request
         * compares its captured copy against it to decide whether its reply is still wanted.
         */
        private set

    /**
     * Volatile so isLoggedIn and the login checks see the latest value across threads. It can also
     * be set from outside, without the lock that login and logout take.
     */
    @Volatile
    var loggedIn: Boolean = false

    var pushToken: String? = null

    /**
     * appKey for current client
     */
    var appKey: String? = null

    /**
     * tokenProvider for getting token and being told when it expired
     */
    var tokenProvider: TokenProvider? = null

    /**
     * Kept here for other code to read; nothing in this object calls it.
     */
    var eventListener: NetworkEventListener? = null

    /**
     * headerProvider for adding header to request
     */
    var headerProvider: HeaderProvider? = null

    /**
     * 测试环境
     */
    var testEnv: Boolean = false
        get() {
            // The URL getters and isTestEnv read this on every call, so changing it moves later
            // requests to the other host set without rebuilding anything.
            return field
        }

    /**
     * 打开调试模式
     */
    var debugEnabled: Boolean = false
        set(value) {
            field = value
            // Forwarded so that turning debug on or off here also switches ZIMLogger's output.
            ZIMLogger.setDebugEnabled(value)
        }

    /**
     * channel sent with every request
     */
    var channel: Short = 125

    /**
     * deviceId sent with every request
     */
    var deviceId: String = ""

    /**
     * Held for other code to read; this object never puts clientId or sdkVersion into a request.
     */
    var clientId: String = ""

    var sdkVersion: String = ""

    /**
     * Built on first use and then shared by every request, event source, upload and download in
     * this object.
     */
    val apiModel: ZIMApiModel by lazy {
        ZIMApiModel()
    }

    val workQueue: WorkQueueUtil by lazy {
        WorkQueueUtil.create("zim_work_queue")
    }

    /**
     * SupervisorJob keeps one failing request coroutine from cancelling the others in the scope.
     * The handler only logs the uncaught exception, so that request's callback is never invoked.
     */
    var scope = CoroutineScope(SupervisorJob() + CoroutineErrorHandler())
        private set

    /**
     * for handle coroutine exception
     */
    private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        /**
         * Gets exceptions that escape launched coroutines, such as a throw inside a caller's
         * callback on the IO thread, and logs the message instead of letting it crash.
         */
        override fun handleException(context: CoroutineContext, e: Throwable) {
            e.printStackTrace()
            ZIMLogger.error("ZIMNetwork coroutineScope handle exception message=${e.message}")
        }
    }

    /**
     * The same rule holds for all four base URLs: a set system property wins for every one of
     * them, then testEnv picks the test host, otherwise the production host. Callers join a path
     * directly onto the result, so each value ends in a slash.
     */
    val url: String
        get() {
            System.getProperty("zbox.server")?.let { return it }
            if (testEnv) {
                return "https://imapi.gw-test.devnet.example/"
            }
            return "https://imapi.gw.prodnet.example/"
        }

    val imApiUrl: String
        get() {
            System.getProperty("zbox.server")?.let { return it }
            if (testEnv) {
                return "https://im-api.gw-test.devnet.example/"
            }
            return "https://im-api.gw.prodnet.example/"
        }

    val fsUrl: String
        get() {
            System.getProperty("zbox.server")?.let { return it }
            if (testEnv) {
                return "http://fs.test.devnet.example/"
            }
            return "https://fs.corp.example/"
        }

    val cloudDiskUrl: String
        get() {
            System.getProperty("zbox.server")?.let { return it }
            if (testEnv) {
                return "https://cloud-disk-api.test.devnet.example/"
            }
            return "https://cloud-disk-api.corp.example/"
        }

    /**
     * Tells the token provider its token has expired when the reply shows an auth failure. It
     * never changes the reply; handleResponse still runs afterwards and reports the error to the
     * caller.
     */
    private fun checkTokenExpired(jsonObject: JSONObject?) {
        // 服务端的code鉴权字段和status
        if (jsonObject == null) {
            return
        }

        // The status field counts as true when absent, so only an explicit false is treated as a
        // failure here.
        if (!jsonObject.optBooleanValue("status", true)) {
            var statusCode = jsonObject.optString("statusCode")
            // Some replies carry their error code in statusCode and others in code. The fallback
            // lets the same two-code check work for both.
            if (statusCode.isEmpty()) {
                statusCode = jsonObject.optString("code")
            }
            // Only these two codes trigger onTokenExpired; any other failing status code is left
            // to handleResponse.
            if (statusCode == "10005" || statusCode == "10004") {
                tokenProvider?.onTokenExpired()
                val message = jsonObject.optString("message")
                ZIMLogger.error("ZIMNetwork checkTokenExpired called but statusCode=$statusCode message=$message")
            }
        }

        val code = jsonObject.optString("code")
        if (code == "403") {
            val data = jsonObject.optString("data")
            // A 403 code counts as expiry only when data is missing or the literal text null, so a
            // 403 that carries data does not log the user out. This check runs even when status is
            // true.
            if (data == null || data == "null") {
                tokenProvider?.onTokenExpired()
                ZIMLogger.error("ZIMNetwork checkTokenExpired called but code=$code")
            }
        }
    }

    /**
     * Unwraps the server envelope for the callback. Either result or exception is non-null, except
     * in the last fallback, where the raw text is passed back as a success.
     */
    private fun handleResponse(
        response: String,
        jsonObject: JSONObject?,
        callback: (result: String?, exception: ZIMApiException?) -> Unit
    ) {
        // Text that did not parse as a JSON object never reaches the caller as data; it becomes
        // the default error.
        if (jsonObject == null) {
            ZIMLogger.error("ZIMNetwork request called but response is not Object")
            callback.invoke(null, ZIMApiException.defaultError())
            return
        }

        val status = jsonObject.optBooleanValue("status", true)

        if (!status) {
            val message = jsonObject.optStringOrNull("message") ?: ""
            // Without a statusCode the exception code is the string http, so callers can still
            // tell envelope failures apart by code.
            val statusCode = jsonObject.optStringValue("statusCode", null) ?: "http"
            ZIMLogger.error("ZIMNetwork request called but status=$status message=$message")
            // The failing reply's result field is attached to the exception, so a caller can still
            // read the details the server returned with the error.
            val error = ZIMApiException(statusCode, message = message)
            error.result = jsonObject.optStringOrNull("result") ?: ""
            callback.invoke(null, error)
            return
        }

        // result takes priority over data: for a reply with both fields, only result is returned.
        if (jsonObject.has("result")) {
            val result = jsonObject.optStringOrNull("result") ?: ""
            callback.invoke(result, null)
            return
        }

        if (jsonObject.has("data")) {
            val data = jsonObject.optStringOrNull("data") ?: ""
            callback.invoke(data, null)
            return
        }

        ZIMLogger.error("ZIMNetwork request called but no result or data")
        // A success envelope with neither field is not an error: the caller gets the whole reply
        // text.
        callback.invoke(response, null)
    }

    /**
     * login
     */
    fun login(userIds: List<String>?) {
        // Synchronized on the object so login, logout and logoutWithUserId cannot interleave their
        // userId and loggedIn updates.
        synchronized(this) {
            if (!userIds.isNullOrEmpty()) {
                // Logging in again first runs a full logout, which destroys ZIMTransport, so
                // transport state is not carried over from the previous user.
                if (loggedIn) {
                    logout()
                }
                // Only the first id is used; any others in the list are ignored.
                userId = userIds.first()
                loggedIn = true
                return
            }
            ZIMLogger.error("ZIMNetwork login called but userIds is empty or null")
        }
    }

    /**
     * logout force
     */
    fun logout() {
        // The transport is destroyed before userId is cleared. Clearing userId makes every
        // in-flight request drop its reply, because its captured id no longer matches.
        synchronized(this) {
            if (loggedIn) {
                ZIMTransport.destroy()
                userId = ""
                loggedIn = false
            } else {
                ZIMLogger.error("ZIMNetwork logout called but not login")
            }
        }
    }

    /**
     * logout only when userId is same
     */
    fun logoutWithUserId(userId: String?) {
        // Guards a logout from acting on the wrong account: a stale caller passing an old id
        // cannot log out a newer user.
        synchronized(this) {
            if (loggedIn) {
                if (userId.isNullOrEmpty()) {
                    ZIMLogger.error("ZIMNetwork logoutWithUserId called but userId is empty or null")
                    return
                }
                // Compares the parameter with the property; the parameter shadows the field, so
                // this.userId is needed here.
                if (userId == this.userId) {
                    logout()
                }
            } else {
                ZIMLogger.error("ZIMNetwork logoutWithUserId called but not login")
            }
        }
    }

    /**
     * The url is passed only so that headerProvider can pick headers per target. The base headers
     * are fixed apart from the time and token, and the timestamp is epoch milliseconds taken at
     * call time.
     */
    fun fillHeaders(url: String, header: MutableMap<String, Any?>) {
        header["x-im-userId"] = userId
        header["x-im-appKey"] = appKey ?: ""
        header["x-im-channel"] = channel.toInt()
        header["x-im-timestamp"] = System.currentTimeMillis()
        header["x-im-token"] = tokenProvider?.getToken() ?: ""
        header["x-im-use-new-auth"] = "1"
        header["x-im-platform"] = "android"
        header["x-im-deviceid"] = deviceId

        // CommonHeaders adds its entries after the base ones, and headerProvider's entries go in
        // last. Because putAll overwrites, a provider can replace any header set above.
        CommonHeaders.append(header)

        // A null provider, or one that returns null for this url, adds nothing.
        headerProvider?.getHeaders(url)?.apply {
            header.putAll(this)
        }
    }

    // region request methods
    fun request(
        pathOrUrl: String,
        method: String,
        body: Map<String, *>? = null,
        shouldCheck: Boolean = true,
        isAbsoluteUrl: Boolean = false,
        headers: Map<String, Any?>? = null,
        isJSONRequestBody: Boolean = false,
        isLog: Boolean = true,
        callback: (result: String?, exception: ZIMApiException?) -> Unit,
    ) {
        // Captured before the request starts. The reply is delivered only if the same user is
        // still logged in, so a logout mid-request means the callback never fires.
        val currentUserId = userId
        // A relative path is joined straight onto the url getter. For example, the path v1/msg
        // with the production base gives that host followed by v1/msg, so the path should not
        // start with a slash.
        val finalUrl = if (isAbsoluteUrl) pathOrUrl else url + pathOrUrl
        // toMap makes a new map, so a caller changing its map after this call cannot change what
        // is sent on the IO thread.
        val bodyCopy = body?.toMap()

        // This passes shouldCheck through. With the default true, the request runs on the IO
        // dispatcher and the callback below runs there too, not on the caller's thread.
        requestWithCallback(
            url = finalUrl,
            method = method,
            body = bodyCopy,
            headers = headers,
            shouldCheck = shouldCheck,
            isLog = isLog,
            callback = { response, jsonObject, exception ->
                if (currentUserId == userId) {
                    if (exception != null) {
                        ZIMLogger.error("ZIMNetwork request failed method=$method url=$finalUrl params=$body")
                        callback(null, exception)
                    } else if (isJSONRequestBody) {
                        // With isJSONRequestBody the raw reply goes back untouched: no expiry
                        // check, no envelope unwrapping. A failure status in the reply therefore
                        // reaches the caller as a success.
                        callback(response, null)
                    } else {
                        // The expiry check runs first so the token provider hears about expiry
                        // before the caller receives the error from handleResponse.
                        checkTokenExpired(jsonObject)
                        handleResponse(response ?: "", jsonObject, callback)
                    }
                }
            },
        )
    }

    /**
     * Each of the wrappers below only fixes the method name for request and keeps its defaults, so
     * they all share its user check, URL rule and envelope handling.
     */
    fun get(
        pathOrUrl: String,
        body: Map<String, *>?,
        shouldCheck: Boolean = true,
        isAbsoluteUrl: Boolean = false,
        headers: Map<String, Any?>? = null,
        isLog: Boolean = true,
        callback: (result: String?, exception: ZIMApiException?) -> Unit,
    ) {
        request(
            pathOrUrl = pathOrUrl,
            method = METHOD_GET,
            body = body,
            shouldCheck = shouldCheck,
            isAbsoluteUrl = isAbsoluteUrl,
            headers = headers,
            isJSONRequestBody = false,
            isLog = isLog,
            callback = callback,
        )
    }

    fun post(
        pathOrUrl: String,
        body: Map<String, *>?,
        shouldCheck: Boolean = true,
        isAbsoluteUrl: Boolean = false,
        headers: Map<String, Any?>? = null,
        isLog: Boolean = true,
        callback: (result: String?, exception: ZIMApiException?) -> Unit,
    ) {
        request(
            pathOrUrl = pathOrUrl,
            method = METHOD_POST,
            body = body,
            shouldCheck = shouldCheck,
            isAbsoluteUrl = isAbsoluteUrl,
            headers = headers,
            isJSONRequestBody = false,
            isLog = isLog,
            callback = callback,
        )
    }

    fun put(
        pathOrUrl: String,
        body: Map<String, *>?,
        shouldCheck: Boolean = true,
        isAbsoluteUrl: Boolean = false,
        headers: Map<String, Any?>? = null,
        isLog: Boolean = true,
        callback: (result: String?, exception: ZIMApiException?) -> Unit,
    ) {
        request(
            pathOrUrl = pathOrUrl,
            method = METHOD_PUT,
            body = body,
            shouldCheck = shouldCheck,
            isAbsoluteUrl = isAbsoluteUrl,
            headers = headers,
            isJSONRequestBody = false,
            isLog = isLog,
            callback = callback,
        )
    }

    /**
     * The map goes out as a JSON body with PUT, unlike put, which hands the map to apiModel.put.
     */
    fun putBody(
        pathOrUrl: String,
        body: Map<String, *>?,
        shouldCheck: Boolean = true,
        isAbsoluteUrl: Boolean = false,
        headers: Map<String, Any?>? = null,
        isLog: Boolean = true,
        callback: (result: String?, exception: ZIMApiException?) -> Unit,
    ) {
        request(
            pathOrUrl = pathOrUrl,
            method = METHOD_PUT_BODY,
            body = body,
            shouldCheck = shouldCheck,
            isAbsoluteUrl = isAbsoluteUrl,
            headers = headers,
            isJSONRequestBody = false,
            isLog = isLog,
            callback = callback,
        )
    }

    fun patch(
        pathOrUrl: String,
        body: Map<String, *>?,
        shouldCheck: Boolean = true,
        isAbsoluteUrl: Boolean = false,
        headers: Map<String, Any?>? = null,
        isLog: Boolean = true,
        callback: (result: String?, exception: ZIMApiException?) -> Unit,
    ) {
        request(
            pathOrUrl = pathOrUrl,
            method = METHOD_PATCH,
            body = body,
            shouldCheck = shouldCheck,
            isAbsoluteUrl = isAbsoluteUrl,
            headers = headers,
            isJSONRequestBody = false,
            isLog = isLog,
            callback = callback,
        )
    }

    fun delete(
        pathOrUrl: String,
        body: Map<String, *>?,
        shouldCheck: Boolean = true,
        isAbsoluteUrl: Boolean = false,
        headers: Map<String, Any?>? = null,
        isLog: Boolean = true,
        callback: (result: String?, exception: ZIMApiException?) -> Unit,
    ) {
        request(
            pathOrUrl = pathOrUrl,
            method = METHOD_DELETE,
            body = body,
            shouldCheck = shouldCheck,
            isAbsoluteUrl = isAbsoluteUrl,
            headers = headers,
            isJSONRequestBody = false,
            isLog = isLog,
            callback = callback,
        )
    }

    /**
     * The map goes out as a JSON body with DELETE, unlike delete, which hands the map to
     * apiModel.delete.
     */
    fun deleteBody(
        pathOrUrl: String,
        body: Map<String, *>?,
        shouldCheck: Boolean = true,
        isAbsoluteUrl: Boolean = false,
        headers: Map<String, Any?>? = null,
        isLog: Boolean = true,
        callback: (result: String?, exception: ZIMApiException?) -> Unit,
    ) {
        request(
            pathOrUrl = pathOrUrl,
            method = METHOD_DELETE_BODY,
            body = body,
            shouldCheck = shouldCheck,
            isAbsoluteUrl = isAbsoluteUrl,
            headers = headers,
            isJSONRequestBody = false,
            isLog = isLog,
            callback = callback,
        )
    }

    /**
     * Opens a server-sent-event stream and forwards each event until the stream ends or the user
     * changes. Unlike request, the url is not joined to a base URL, so it must already be
     * complete.
     */
    fun eventSource(
        url: String,
        body: Map<String, *>? = null,
        isAbsoluteUrl: Boolean = false,
        onEvent: (result: String?, exception: ZIMApiException?) -> Unit,
        exceptionHandler: ((exception: ZIMApiException) -> Unit)? = null,
    ): EventSource {
        // The body becomes query parameters. For example, url a?x=1 with body {b=2} becomes
        // a?x=1&b= followed by the encoded 2. Each value is turned into text with toString first,
        // so a null value becomes the text null.
        val finalUrl = if (body.isNullOrEmpty()) {
            url
        } else {
            val separator = if (url.contains("?")) "&" else "?"
            val query = body.entries.map { "${it.key}=${
                it.value.toString().urlEncode()
            }" }.joinToString("&")
            "$url$separator$query"
        }

        val builder = Request.Builder().url(finalUrl)

        val header = mutableMapOf<String, Any?>()
        // fillHeaders gets the url without the added query, so headerProvider sees the same url
        // for every parameter set.
        fillHeaders(url, header)
        header.forEach { (key, value) ->
            builder.addHeader(key, value.toString())
        }

        val request = builder.build()

        // Captured when the stream opens. The first event to arrive after the user changes cancels
        // the stream.
        val currentUserId = userId
        return apiModel.newEventSource(request, object : EventSourceListener() {
            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                // events that arrive after the user changed are dropped
                if (currentUserId != userId) {
                    eventSource.cancel()
                    return
                }
                // isAbsoluteUrl here decides whether events are unwrapped: when it is true, each
                // event's data is passed on raw. It has no effect on the URL.
                if (isAbsoluteUrl) {
                    onEvent.invoke(data, null)
                } else {
                    handleResponse(data, data.parseJsonObject(), onEvent)
                }
            }

            // Every failure, whatever the throwable or response, becomes the same default error.
            // The stream is not reopened, and without an exceptionHandler the failure is silent.
            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                exceptionHandler?.invoke(ZIMApiException.defaultError())
            }
        })
    }

    /**
     * Runs on the IO dispatcher. The caller supplies the complete url and headers; fillHeaders is
     * not applied. A reply that arrives after the user changed is dropped.
     */
    fun uploadFile(
        url: String,
        headerMap: Map<String, String>,
        parts: List<MultipartBody.Part>,
        callback: (result: String?, exception: ZIMApiException?) -> Unit,
    ) {
        val currentUserId = userId
        scope.launch(Dispatchers.IO) {
            val result = apiModel.uploadFile(url, headerMap, parts)
            if (currentUserId != userId) {
                return@launch
            }
            // data and error are checked separately, so whichever of them is set decides whether
            // the callback gets an unwrapped envelope or an exception converted by
            // ZIMApiException.from.
            result.data?.also { handleResponse(it, it.parseJsonObject(), callback) }
            result.error?.also { callback(null, ZIMApiException.from(it)) }
        }
    }

    /**
     * Same flow as uploadFile, with a prebuilt request body sent through apiModel.postUploadFile.
     */
    fun postUploadFile(url: String, headerMap: Map<String, String>, requestBody: RequestBody, callback: (result: String?, exception: ZIMApiException?) -> Unit) {
        val currentUserId = userId
        scope.launch(Dispatchers.IO) {
            val result = apiModel.postUploadFile(url, headerMap, requestBody)
            if (currentUserId != userId) {
                return@launch
            }
            result.data?.also { handleResponse(it, it.parseJsonObject(), callback) }
            result.error?.also { callback(null, ZIMApiException.from(it)) }
        }
    }

    /**
     * Same flow as uploadFile, with a prebuilt request body sent through apiModel.putUploadFile.
     */
    fun putUploadFile(url: String, headerMap: Map<String, String>, requestBody: RequestBody, callback: (result: String?, exception: ZIMApiException?) -> Unit) {
        val currentUserId = userId
        scope.launch(Dispatchers.IO) {
            val result = apiModel.putUploadFile(url, headerMap, requestBody)
            if (currentUserId != userId) {
                return@launch
            }
            result.data?.also { handleResponse(it, it.parseJsonObject(), callback) }
            result.error?.also { callback(null, ZIMApiException.from(it)) }
        }
    }

    /**
     * Hands everything over to the transport's file uploader, so none of this object's user check
     * or envelope handling applies here.
     */
    fun upload(
        file: File,
        fileName: String? = null,
        contentType: String? = null,
        directory: String? = null,
        params: Map<String, Any>? = null,
        group: String = "public",
        isAsync: Boolean = true,
        callback: (result: String?, exception: ZIMApiException?) -> Unit,
    ) {
        ZIMTransport.fileUploader.upload(file, fileName, contentType, directory, params, group, isAsync, callback)
    }

    fun downloadFile(url: String, destFilePath: String, callback: ResultCallback) {
        // An empty url fails at once, posted to the UI thread, without starting a coroutine.
        if (url.isEmpty()) {
            HandlerUtil.runOnUiThread {
                callback.onFailure(ZIMApiErrorException.defaultError())
            }
            return
        }

        scope.launch(Dispatchers.IO) {
            // Parent directories are created first so that both the temp file and the final file
            // have somewhere to be written.
            FileUtils2.createParentDirs(destFilePath)
            // The download goes to a sibling file with a temp suffix, so a partial download never
            // sits at destFilePath. For example, a.jpg is written as a.jpg.temp and renamed only
            // once it is complete.
            val tempPath = "$destFilePath.temp"

            // A leftover temp file from an earlier attempt is removed so the new download starts
            // from an empty file.
            runSafely {
                FileUtils2.deleteFile(tempPath)
            }

            // download into a temp file first, then move it to the destination
            apiModel.download(url, tempPath) { error ->
                if (error != null) {
                    callback.onFailure(error)
                } else {
                    // The rename is the only step that creates destFilePath. If it fails, the temp
                    // file is left in place and the caller gets the default error.
                    if (File(tempPath).renameTo(File(destFilePath))) {
                        callback.onSuccess(destFilePath)
                    } else {
                        ZIMLogger.error("ZIMNetwork downloadFile called but temp file could not be moved to $destFilePath")
                        callback.onFailure(ZIMApiErrorException.defaultError())
                    }
                }
            }
        }
    }

    // endregion

    // region other call forms

    @JvmName("imApiUrlOf")
    fun getImApiUrl(): String = imApiUrl

    /**
     * The JvmName aliases give Java callers distinct method names, so they do not clash with the
     * property getters the compiler makes for the properties above. getImUrl and getBaseUrl return
     * the same value as imApiUrl.
     */
    @JvmName("imUrlOf")
    fun getImUrl(): String = imApiUrl

    fun getBaseUrl(): String = imApiUrl

    @JvmName("cloudDiskUrlOf")
    fun getCloudDiskUrl(): String = cloudDiskUrl

    /**
     * Plain function forms of the properties for callers that prefer calls to property access.
     */
    fun isTestEnv(): Boolean = testEnv

    fun isLoggedIn(): Boolean = loggedIn

    /**
     * Typed form: url is absolute, the result (result or data field) is parsed into T with Gson
     * (String and Any get the text as it is). needToken false sends no token, closeLoginExpire
     * skips the token-expired check, jsonBody false sends a POST's params as query instead of JSON.
     */
    inline fun <reified T> request(
        url: String,
        method: String = METHOD_POST,
        params: Map<String, *>? = null,
        needToken: Boolean = true,
        closeLoginExpire: Boolean = false,
        jsonBody: Boolean = true,
        noinline callback: (T?, ZIMApiException?) -> Unit,
    ) {
        // The anonymous TypeToken subclass records the full reified type, generics included, for
        // example List<Foo>, so Gson can rebuild it at runtime in requestTyped.
        requestTyped(url, method, params, needToken, closeLoginExpire, jsonBody, object : TypeToken<T>() {}.type, callback)
    }

    inline fun <reified T> get(
        url: String,
        params: Map<String, *>?,
        needToken: Boolean = true,
        closeLoginExpire: Boolean = false,
        noinline callback: (T?, ZIMApiException?) -> Unit,
    ) = request(url, METHOD_GET, params, needToken, closeLoginExpire, callback = callback)

    /**
     * Identical to get except that needToken stays at its default of true, so a token is always
     * sent.
     */
    inline fun <reified T> getJson(
        url: String,
        params: Map<String, *>?,
        closeLoginExpire: Boolean = false,
        noinline callback: (T?, ZIMApiException?) -> Unit,
    ) = request(url, METHOD_GET, params, closeLoginExpire = closeLoginExpire, callback = callback)

    inline fun <reified T> post(
        url: String,
        params: Map<String, *>?,
        noinline callback: (T?, ZIMApiException?) -> Unit,
    ) = request(url, METHOD_POST, params, callback = callback)

    inline fun <reified T> put(
        url: String,
        params: Map<String, *>?,
        noinline callback: (T?, ZIMApiException?) -> Unit,
    ) = request(url, METHOD_PUT, params, callback = callback)

    /**
     * PublishedApi is needed because public inline functions copy their bodies into callers, and
     * those bodies call this internal function.
     */
    @PublishedApi
    internal fun requestTyped(
        url: String,
        method: String,
        params: Map<String, *>?,
        needToken: Boolean,
        closeLoginExpire: Boolean,
        jsonBody: Boolean,
        type: Type,
        typedCallback: (Nothing?, ZIMApiException?) -> Unit,
    ) {
        // The caller's lambda really takes the reified T. It is treated as taking Any? so the
        // parsed value can be passed in; this holds only because the value was parsed with the
        // type token of that same T.
        @Suppress("UNCHECKED_CAST")
        val callback = typedCallback as (Any?, ZIMApiException?) -> Unit
        val currentUserId = userId
        // Without a token, an empty x-im-token header is passed as an extra header for apiModel to
        // send with the request.
        val headers = if (needToken) null else mapOf<String, Any?>("x-im-token" to "")
        // Only a POST with jsonBody false moves its params into the query string; other methods
        // ignore jsonBody.
        val queryOnly = !jsonBody && method.equals(METHOD_POST, ignoreCase = true)
        // Query building works as in eventSource: parameters are joined with & after ? or &,
        // depending on whether the url already has a query.
        val finalUrl = if (queryOnly && !params.isNullOrEmpty()) {
            val separator = if (url.contains("?")) "&" else "?"
            url + separator + params.entries.joinToString("&") { "${it.key}=${it.value.toString().urlEncode()}" }
        } else url
        // The last argument, true, makes this request run on the IO dispatcher, so the typed
        // callback runs there too. In query-only mode the body is null, so the params are not sent
        // twice.
        requestWithCallback(finalUrl, method, if (queryOnly) null else params?.toMap(), headers, true) { response, jsonObject, exception ->
            if (currentUserId != userId) return@requestWithCallback
            if (exception != null) {
                callback(null, exception)
                return@requestWithCallback
            }
            // closeLoginExpire only skips notifying the token provider. A failing envelope still
            // reaches the caller as an exception.
            if (!closeLoginExpire) checkTokenExpired(jsonObject)
            handleResponse(response ?: "", jsonObject) { result, e ->
                if (e != null || result == null) {
                    // A missing result with no error reaches the callback as null with a null
                    // exception.
                    callback(null, e)
                } else if (type == String::class.java || type == Any::class.java) {
                    callback(result, null)
                } else {
                    // A Gson parse failure becomes a result-format error instead of an exception
                    // on the IO thread, and the callback is then not called a second time.
                    val data = try {
                        Gson().fromJson<Any?>(result, type)
                    } catch (t: Exception) {
                        ZIMLogger.error("ZIMNetwork request called but result is not $type")
                        callback(null, ZIMApiException.resultFormatError())
                        return@handleResponse
                    }
                    callback(data, null)
                }
            }
        }
    }

    /**
     * Typed server-sent events: every event's result is parsed into T and handed to onEvent with
     * the event's pageTime; complete gets null once the stream ends, or the error.
     */
    inline fun <reified T> openEventSource(
        url: String,
        params: Map<String, *>?,
        noinline onEvent: (T?, Long?) -> Unit,
        noinline complete: (ZIMApiException?) -> Unit,
    ): EventSource = openEventSourceTyped(url, params, object : TypeToken<T>() {}.type, onEvent, complete)

    /**
     * PublishedApi for the same reason as requestTyped: the public inline openEventSource calls
     * it.
     */
    @PublishedApi
    internal fun openEventSourceTyped(
        url: String,
        params: Map<String, *>?,
        type: Type,
        onEvent: (Nothing?, Long?) -> Unit,
        complete: (ZIMApiException?) -> Unit,
    ): EventSource {
        // The same unchecked cast as in requestTyped, and it holds because each event is parsed
        // with the type token of the caller's T.
        @Suppress("UNCHECKED_CAST")
        val deliver = onEvent as (Any?, Long?) -> Unit
        // complete is called once: an error event ends the stream before its close is reported
        val completed = java.util.concurrent.atomic.AtomicBoolean(false)
        // compareAndSet lets only the first of an error event, onClosed or onFailure call
        // complete. For example, after an error event cancels the stream, a later failure callback
        // is ignored.
        val finish = { e: ZIMApiException? -> if (completed.compareAndSet(false, true)) complete(e) }
        val currentUserId = userId
        // Params become a query string as in eventSource, while fillHeaders gets the url without
        // that query.
        val builder = Request.Builder().url(if (params.isNullOrEmpty()) url else {
            val separator = if (url.contains("?")) "&" else "?"
            url + separator + params.entries.joinToString("&") { "${it.key}=${it.value.toString().urlEncode()}" }
        })
        val header = mutableMapOf<String, Any?>()
        fillHeaders(url, header)
        header.forEach { (key, value) -> builder.addHeader(key, value.toString()) }
        return apiModel.newEventSource(builder.build(), object : EventSourceListener() {
            override fun onEvent(eventSource: EventSource, id: String?, type2: String?, data: String) {
                // A user change cancels the stream without calling complete, so the caller gets no
                // end signal in that case.
                if (currentUserId != userId) {
                    eventSource.cancel()
                    return
                }
                handleResponse(data, data.parseJsonObject()) { result, e ->
                    if (e != null) {
                        finish(e)
                        eventSource.cancel()
                        return@handleResponse
                    }
                    // If the unwrapped result is a JSON object with a list field, only that list
                    // is parsed into T. For example, {"list":[...],"pageTime":5} delivers the
                    // parsed list with 5.
                    val json = result.parseJsonObject(false)
                    // Without a list field, or when the result is not an object, the whole result
                    // text is parsed into T.
                    val list = json?.opt("list")?.toString() ?: result
                    // pageTime is null when the result is not a JSON object.
                    val pageTime = json?.optLongValue("pageTime")
                    val parsed = try {
                        Gson().fromJson<Any?>(list, type)
                    } catch (t: Exception) {
                        ZIMLogger.error("ZIMNetwork openEventSource called but result is not $type")
                        finish(ZIMApiException.resultFormatError())
                        eventSource.cancel()
                        return@handleResponse
                    }
                    deliver(parsed, pageTime)
                }
            }

            override fun onClosed(eventSource: EventSource) {
                // A normal close reports success only while the same user is logged in; otherwise
                // complete is never called.
                if (currentUserId == userId) finish(null)
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                // onFailure calls finish even after a user change, unlike onClosed. Because finish
                // runs once, a failure after an earlier error or close adds nothing.
                finish(ZIMApiException.defaultError())
            }
        })
    }

    // endregion

    // region request methods with callback

    fun requestWithCallback(
        url: String,
        method: String,
        body: Map<String, *>?,
        headers: Map<String, Any?>?,
        shouldCheck: Boolean,
        isLog: Boolean = true,
        callback: (response: String?, jsonObject: JSONObject?, exception: ZIMApiException?) -> Unit,
    ) {
        // shouldCheck true means "go async": the same call is relaunched on the IO dispatcher with
        // shouldCheck false. The false branch blocks the calling thread and calls the callback on
        // it.
        if (shouldCheck) {
            scope.launch(Dispatchers.IO) {
                requestWithCallback(url, method, body, headers, false, isLog, callback)
            }
        } else {
            // Any method not matched below, including POST, takes the post branch with the body
            // serialized to JSON. PATCH, PUT_BODY and DELETE_BODY also send JSON, while GET, PUT
            // and DELETE hand the map to apiModel.
            val result = when {
                // GET, PUT and DELETE pass the map itself with no JSON conversion; how it is
                // encoded is left to apiModel.
                method.equals(METHOD_GET, ignoreCase = true) -> apiModel.get(url, body, headers, isLog)
                method.equals(METHOD_PATCH, ignoreCase = true) -> apiModel.patch(url, body.toJsonString() ?: "", headers, isLog)
                method.equals(METHOD_PUT, ignoreCase = true) -> apiModel.put(url, body, headers, isLog)
                method.equals(METHOD_DELETE, ignoreCase = true) -> apiModel.delete(url, body, headers, isLog)
                method.equals(METHOD_PUT_BODY, ignoreCase = true) -> apiModel.putBody(url, body.toJsonString() ?: "", headers, isLog)
                method.equals(METHOD_DELETE_BODY, ignoreCase = true) -> apiModel.deleteBody(url, body.toJsonString() ?: "", headers, isLog)
                else -> apiModel.post(url, body.toJsonString() ?: "", headers, isLog)
            }

            // A reply that is not a JSON object still reaches the callback, with its raw text and
            // a null jsonObject. handleResponse later turns that null into the default error.
            result.data?.also {
                val jsonObject = it.parseJsonObject()
                callback(it, jsonObject, null)
            }

            // Transport errors are converted with ZIMApiException.from and reach the callback with
            // no response text or JSON.
            result.error?.also {
                callback(null, null, ZIMApiException.from(it))
            }
        }
    }

    // endregion
}
