/*
 * Sends GET and POST calls to the SSO service through a lazily built ApiService, either blocking
 * with a Result<String> or delivering the answer to a callback. The callback path runs get/post →
 * requestWithCallback → renewOnExpiry → doGetRequest/doPostRequest, then reportError and
 * dispatchResult → parseResponse. The token path is refreshToken (ping, then requestToken with
 * retries) or fetchSocketToken (a single request). Both hold one lock and share the cached token,
 * its temp flag and its timestamp, so an answer is reused for 5000 ms. A "challenge_required"
 * answer diverts to handleRiskControl, which blocks the calling thread until the risk callback
 * fires.
 */
package com.brivitro.zbox.sso.network

import android.os.SystemClock
import androidx.annotation.WorkerThread
import androidx.collection.ArrayMap
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.bean.TokenBean
import com.brivitro.zbox.sso.bean.ZBoxSSORiskControlInfo
import com.brivitro.zbox.sso.exception.BaseResponse
import com.brivitro.zbox.sso.risk.RiskDegradeTask
import com.brivitro.zbox.sso.risk.RiskTicketRequest
import com.brivitro.zbox.sso.risk.RiskTicketSummitTask
import com.brivitro.zbox.sso.sdk.SSOSdk
import com.brivitro.zbox.sso.utils.DeviceUtil
import com.brivitro.zbox.sso.utils.NetworkUtil
import config.UrlConfig
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.Logger
import logtag.LogTag
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Response
import json.JsonUtil2
import util.StringEqualityChecker
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch

object SSONetwork {
    private const val TAG = "ZBoxSsoNetWork"
    /**
     * Held by both refreshToken and fetchSocketToken, so the cache check, the network call and the
     * cache update happen as one step and only one token request runs at a time.
     */
    private val lock = Any()

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and the handler only logs
     * exceptions that escape a launched coroutine.
     */
    private var scope =
        CoroutineScope(SupervisorJob().plus(CoroutineExceptionHandler { _, exception ->
            Logger.d(TAG, " coroutineScope handle exception message=${exception.message}")
        }))

    // 上次token请求的时间
    @Volatile
    private var lastTokenRequestTime: Long = 0

    // 上次请求的token结果
    @Volatile
    private var cachedToken: TokenBean? = null

    // 上次token结果是否属于临时用户
    @Volatile
    private var cachedTokenIsTemp: Boolean = false

    // 重复请求时间间隔
    private const val TOKEN_REUSE_WINDOW_MS = 5000

    /**
     * Compared case-insensitively in requestWithCallback, and any method other than GET is sent as
     * a POST.
     */
    private const val METHOD_GET = "GET"
    private const val METHOD_POST = "POST"

    /**
     * Total attempts requestToken makes when the call throws: with 3, the sends happen at counts
     * 3, 2 and 1, and the failure is returned when the count reaches 0.
     */
    private var MAX_RETRY_COUNT = 3

    /**
     * Built on first use, so the first request pays the setup cost on whatever thread makes it.
     */
    private val ssoService: ApiService by lazy { SsoServiceInit().createService() }

    /**
     * A temp user sends the account manager's refreshTokenSuffix, and a normal user sends the
     * stored refresh token.
     */
    fun getRefreshToken(isTempCookie: Boolean): String {
        return if (isTempCookie) {
            SSOSdk.getAccountManager().refreshTokenSuffix
        } else {
            SSOSdk.getAccountManager().getRefreshToken()
        }
    }

    /**
     * Blocks the calling thread on execute(). Any exception, including a network error, is turned
     * into a failure through toError instead of being thrown.
     */
    @WorkerThread
    fun doGetRequest(
        url: String,
        params: Map<String, Any>?,
        header: Map<String, Any>? = null
    ): Result<String> {
        return try {
            // This is a substring test, so "https" URLs pass, and a URL without "http" fails
            // before any network call.
            return if (!url.contains("http")) {
                Result.failure(SSOApiErrorException.invalidUrl(url))
            } else {
                val response = ssoService.get(url, params, header).execute()
                // toResult maps non-2xx codes and a missing body to the same emptyBody failure.
                response.toResult()
            }
        } catch (e: Exception) {
            Result.failure(e.toError())
        }
    }

    /**
     * reportError always runs before dispatchResult. The callback runs on the main thread when
     * async is true, and on the caller's thread otherwise.
     */
    fun get(
        url: String,
        params: Map<String, Any>? = null,
        async: Boolean = true,
        headers: Map<String, Any>? = null,
        logEnable: Boolean = false,
        callback: (String?, SSOApiException?) -> Unit
    ) {
        requestWithCallback(
            url, METHOD_GET, params, headers, null, async
        ) { json, jsonObject, exception ->
            reportError(url, METHOD_GET, params, json, exception?.message)
            dispatchResult(json, jsonObject, exception, logEnable, callback)
        }
    }

    /**
     * Posts bodyJson as UTF-8 JSON. queryMap carries the params and headerMap the headers, and the
     * result is mapped the same way as in doGetRequest.
     */
    @WorkerThread
    fun doPostRequest(
        url: String, bodyJson: String,
        headerMap: Map<String, Any>? = null, queryMap: Map<String, Any>? = null
    ): Result<String> {
        return try {
            // The body is built before the URL check, so an error while creating it also lands in
            // the catch below.
            val request = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyJson)
            return if (!url.contains("http")) {
                Result.failure(SSOApiErrorException.invalidUrl(url))
            } else {
                val response = ssoService.post(url, headerMap, queryMap, request).execute()
                response.toResult()
            }
        } catch (e: Exception) {
            Result.failure(e.toError())
        }
    }

    /**
     * body is turned into JSON text by requestWithCallback, while params go out as the query map
     * rather than in the body.
     */
    fun post(
        url: String,
        params: Map<String, Any>? = null,
        async: Boolean = true,
        headers: Map<String, Any>? = null,
        body: Any? = null,
        logEnable: Boolean = false,
        callback: (String?, SSOApiException?) -> Unit
    ) {
        Logger.log(TAG, "post path:= $url")
        requestWithCallback(
            url, METHOD_POST, params, headers, body, async
        ) { json, jsonObject, exception ->
            reportError(url, METHOD_POST, params, json, exception?.message)
            dispatchResult(json, jsonObject, exception, logEnable, callback)
        }
    }

    /**
     * The connectivity check runs outside the lock, so offline callers fail at once instead of
     * waiting behind a running token request.
     */
    @WorkerThread
    fun refreshToken(isTempCookie: Boolean): Result<String> {
        // 先判断当前网络
        if (!NetworkUtil.isConnected()) {
            Logger.i(LogTag.tag(), "当前网络未连接")
            return Result.failure(SSOApiErrorException.noNetwork())
        }
        synchronized(lock) {
            // 竞争锁
            Logger.d(LogTag.tag(), "上锁准备请求token")
            cachedToken?.let {
                // Reuse needs the same temp flag and an age under 5000 ms. With the last stamp at
                // uptime 10000, a call at 13000 (3000 ms) reuses the cache, while one at 16000
                // (6000 ms) sends a new request.
                if (cachedTokenIsTemp == isTempCookie && SystemClock.uptimeMillis() - lastTokenRequestTime < TOKEN_REUSE_WINDOW_MS) {
                    // A null or empty error counts as success. Any other error string returns
                    // noPreviousToken without a network call until the window ends.
                    if (cachedToken?.error.isNullOrEmpty()) {
                        Logger.d(LogTag.tag(), "上次获取到成功到token信息了 不发网络请求")
                        return Result.success(JsonUtil2.toJson(cachedToken))
                    } else {
                        Logger.d(LogTag.tag(), "上次没有获取到成功的token")
                        return Result.failure(SSOApiErrorException.noPreviousToken())
                    }
                } else {
                    Logger.d(LogTag.tag(), "距离上次请求的token密集时间差 已超过 即将发起新的token请求")
                }
            }
            // 构建请求
            val params: HashMap<String, Any> = hashMapOf()
            // The same four params go to the token GET in both refreshToken and fetchSocketToken.
            params["X-Canvas-Fingerprint"] = DeviceUtil.getAndroidID()
            params["appid"] = SSOSdk.getSdkConfig().getAppId()
            params["refresh_token"] = getRefreshToken(isTempCookie)
            params["grant_type"] = "refresh_token"
            // Still inside the lock, so the ping, all retries and any risk challenge wait block
            // every other token caller.
            return pingAndRequestToken(params, isTempCookie)
        }
    }

    /**
     * Same cache gate as refreshToken, but without the ping and without retries: one request, and
     * any exception is returned as a failure.
     */
    @WorkerThread
    fun fetchSocketToken(isTempCookie: Boolean): Result<String> {
        if (!NetworkUtil.isConnected()) {
            Logger.i(LogTag.tag(), "当前网络未连接")
            return Result.failure(SSOApiErrorException.noNetwork())
        }
        synchronized(lock) {
            cachedToken?.let {
                if (cachedTokenIsTemp == isTempCookie && SystemClock.uptimeMillis() - lastTokenRequestTime < TOKEN_REUSE_WINDOW_MS) {
                    if (cachedToken?.error.isNullOrEmpty()) {
                        Logger.d(LogTag.tag(), "上次获取到成功到token信息了 不发网络请求")
                        return Result.success(JsonUtil2.toJson(cachedToken))
                    } else {
                        Logger.d(LogTag.tag(), "上次没有获取到成功的token")
                        return Result.failure(SSOApiErrorException.noPreviousToken())
                    }
                } else {
                    Logger.d(LogTag.tag(), "距离上次请求的token密集时间差 已超过 即将发起新的token请求")
                }
            }
            Logger.d(LogTag.tag(), "上锁请求token")
            // 构建请求
            val params: HashMap<String, Any> = hashMapOf()
            params["X-Canvas-Fingerprint"] = DeviceUtil.getAndroidID()
            params["appid"] = SSOSdk.getSdkConfig().getAppId()
            params["refresh_token"] = getRefreshToken(isTempCookie)
            params["grant_type"] = "refresh_token"
            Logger.d(LogTag.tag(), "refresh_token := ***")
            return try {
                val response =
                    ssoService.get(UrlConfig.tokenUrl(), params, ArrayMap<String, Any>()).execute()
                Logger.d(LogTag.tag(), "请求已发出")
                if (response.isSuccessful) {
                    val body = response.body()
                    // The stamp is set on any 2xx before the body is checked, so a null body or a
                    // challenge answer also restarts the 5000 ms window for whatever cachedToken
                    // already holds.
                    lastTokenRequestTime = SystemClock.uptimeMillis()
                    if (body != null) {
                        val tokenBean: TokenBean? = JsonUtil2.fromJson(body, TokenBean::class.java)
                        // A challenge returns the risk flow's result instead of the body, and the
                        // cache and stored token stay untouched.
                        if (tokenBean?.error == "challenge_required") {
                            Logger.d(LogTag.tag(), "服务端返回需要进行风控操作")
                            return handleRiskControl(body)
                        }
                        cachedToken = tokenBean
                        cachedTokenIsTemp = isTempCookie
                        // Storing needs error to be present and empty. A bean whose error is null
                        // is still cached, but it is not saved.
                        if (tokenBean != null && tokenBean.error != null && tokenBean.error.isEmpty()) {
                            Logger.d(LogTag.tag(), "token请求回来了, 进行存储")
                            saveToken(isTempCookie, tokenBean)
                        } else {
                            Logger.d(LogTag.tag(), "token请求回来了, 未拿到token 服务端返回 ${JsonUtil2.toJson(tokenBean)}")
                        }
                        Logger.log(LogTag.tag(), "result token tokenInfo $tokenBean")
                        // The raw body is returned even when no token came back, so callers must
                        // check its error field.
                        Result.success(body)
                    } else {
                        Logger.d(LogTag.tag(), " getTokenBean called but body is null")
                        Result.failure(SSOApiErrorException.emptyBody())
                    }
                } else {
                    Logger.d(
                        LogTag.tag(),
                        " getSocketTokenInfo called but is not successful result code := ${response.code()}"
                    )
                    Result.failure(SSOApiErrorException.requestFailed())
                }
            } catch (e: Exception) {
                Logger.d(
                    LogTag.tag(),
                    "ZIMHttpManager, getSocketTokenInfo called but failure ${e.message}"
                )
                Result.failure(e.toError())
            }
        }
    }

    /**
     * The token request goes out only if the ping answers 200 or 404. An exception during the ping
     * fails at once, without retries.
     */
    @WorkerThread
    private fun pingAndRequestToken(
        params: Map<String, Any>?,
        isTempCookie: Boolean
    ): Result<String> {
        return try {
            val url = UrlConfig.pingUrl()
            Logger.d(LogTag.tag(), "ping sso url $url")
            val response =
                ssoService.get(url, ArrayMap<String, Any>(), ArrayMap<String, Any>()).execute()
            Logger.d(LogTag.tag(), "ping 通了 code = ${response.code()} result = ${response.body()} ")
            // For example, 503 gives pingFailed and 404 goes on to requestToken.
            if (response.code() != 200 && response.code() != 404) {
                Result.failure(SSOApiErrorException.pingFailed())
            } else {
                requestToken(params, isTempCookie, MAX_RETRY_COUNT)
            }
        } catch (e: Exception) {
            Logger.d(LogTag.tag(), "getSsoTokenInfo called but failure ${e.message}")
            Result.failure(e.toError())
        }
    }

    /**
     * count is the number of attempts left. Only thrown exceptions are retried; a non-2xx answer
     * or an empty body fails at once.
     */
    @WorkerThread
    private fun requestToken(
        params: Map<String, Any>?,
        isTempCookie: Boolean,
        count: Int
    ): Result<String> {
        return try {
            Logger.d(LogTag.tag(), "发Token请求")
            val response =
                ssoService.get(UrlConfig.tokenUrl(), params, ArrayMap<String, Any>()).execute()
            if (response.isSuccessful) {
                Logger.d(LogTag.tag(), "请求已发出 并且返回成功")
                val body = response.body()
                // Stamped before parsing, as in fetchSocketToken, so a challenge answer also
                // restarts the reuse window.
                lastTokenRequestTime = SystemClock.uptimeMillis()
                if (body != null) {
                    val tokenBean: TokenBean? = JsonUtil2.fromJson(body, TokenBean::class.java)
                    val errorCode = tokenBean?.error
                    if (errorCode == "challenge_required") {
                        Logger.d(LogTag.tag(), "服务端返回需要进行风控操作")
                        return handleRiskControl(body)
                    } else {
                        // The cache takes any non-challenge bean, even one carrying an error, so
                        // the next call within 5000 ms returns noPreviousToken.
                        cachedToken = tokenBean
                        cachedTokenIsTemp = isTempCookie
                        if (tokenBean != null && errorCode != null && errorCode.isEmpty()) {
                            Logger.d(LogTag.tag(), "token请求回来了, 进行存储")
                            saveToken(isTempCookie, tokenBean)
                        } else {
                            Logger.d(LogTag.tag(), "token请求回来了, 未拿到token 服务端返回 ${JsonUtil2.toJson(tokenBean)}")
                        }
                        return Result.success(body)
                    }
                } else {
                    Logger.d(LogTag.tag(), " getTokenBean called but body is null")
                    Result.failure(SSOApiErrorException.emptyBody())
                }
            } else {
                Logger.d(
                    LogTag.tag(),
                    "getTokenInfo called but is not successful result code := ${response.code()}"
                )
                Result.failure(SSOApiErrorException.requestFailed())
            }

        } catch (e: Exception) {
            // With MAX_RETRY_COUNT 3, a third consecutive exception gives newCount 0 and returns
            // the failure.
            val newCount = count - 1
            Logger.d(
                LogTag.tag(),
                "SSONetwork, getTokenInfo called but failure ${e.message} count $newCount"
            )
            if (newCount <= 0) {
                // 达到最大次数 返回异常
                Result.failure(e.toError())
            } else {
                // The retry is immediate, with no delay, and passes the same params.
                requestToken(params, isTempCookie, newCount)
            }
        }
    }

    /**
     * Temp users go to saveTempToken and normal logins to saveTokenDefaults; a null bean stores
     * nothing.
     */
    private fun saveToken(isTempCookie: Boolean, tokenBean: TokenBean?) {
        tokenBean?.let {
            if (isTempCookie) {
                SSOSdk.getAccountManager().saveTempToken(it)
            } else {
                // 正常登录存储token
                SSOSdk.getAccountManager().saveTokenDefaults(it)
            }
        }
    }

    /**
     * Blocks the calling thread on a latch until a RiskCallback fires or setup throws, so it must
     * never run on the main thread.
     */
    @WorkerThread
    private fun handleRiskControl(body: String): Result<String> {
        Logger.d(LogTag.tag(), "riskCtrlHandler")
        // 使用 CountDownLatch 来等待风控回调
        val latch = CountDownLatch(1)
        SSOSdk.prepare()
        val controlInfo: ZBoxSSORiskControlInfo? =
            JsonUtil2.fromJson(body, ZBoxSSORiskControlInfo::class.java)
        // Initial value is the risk-data failure; it is returned when setup throws before any
        // callback runs.
        var control: Result<String> = Result.failure(SSOApiErrorException.riskData(controlInfo?.data))
        try {
            // The challenge's access token, or "" when it is missing, is set before the face or
            // web flow starts.
            SSOSdk.getAccountManager().setAccessToken(controlInfo?.data?.accessToken ?: "")
            // 注册风控回调, 回调时释放 Latch
            SSOSdk.setRiskCallback(object : RiskCallback {

                // The callback unregisters itself first, so a later risk event cannot touch this
                // finished latch.
                override fun onSuccess(data: String?, headers: MutableMap<String, String>?) {
                    SSOSdk.setRiskCallback(null)
                    Logger.d(LogTag.tag(), "risk success")
                    // A null data yields the text "true", so success always carries a non-null
                    // string.
                    control = Result.success("${data ?: true}")
                    latch.countDown()
                }

                override fun onError(
                    error: String?,
                    status: String?,
                    message: String?,
                    headers: MutableMap<String, String>?
                ) {
                    SSOSdk.setRiskCallback(null)
                    Logger.d(LogTag.tag(), "risk success error=$error status=$status message=$message")
                    // A risk error returns the same failure as the initial value.
                    control = Result.failure(SSOApiErrorException.riskData(controlInfo?.data))
                    latch.countDown()
                }

            })
            // "face" runs the ticket request with its submit and degrade tasks. Any other
            // challenge opens the web risk page through ZRouter with the encoded challengeUrl and
            // riskTicket.
            if (controlInfo?.data?.challenge == "face") { // 人脸

                val riskRequest = RiskTicketRequest(controlInfo?.data)
                riskRequest.setSubmitTask(RiskTicketSummitTask())
                riskRequest.setDegradeTask(RiskDegradeTask())
                riskRequest.start()

            } else {

                ZRouter.open(
                    "https://h5.company.example/box/risk/web/link.html?url=" + URLEncoder.encode(
                        controlInfo?.data?.challengeUrl,
                        "UTF-8"
                    ) + "&riskTicket=" + controlInfo?.data?.riskTicket
                )

            }
        } catch (e: Exception) {
            // Releasing the latch here keeps await from blocking forever when setup throws; a null
            // challengeUrl, for example, makes URLEncoder.encode throw.
            Logger.d(LogTag.tag(), "riskCtrlHandler error ${e.message}")
            latch.countDown()
        }
        // 等待风控回调释放 Latch
        latch.await()
        // 根据回调结果返回
        return control
    }

    /**
     * Async runs the request on Dispatchers.IO and the callback on Main. Sync runs both on the
     * caller's thread. A Result is either success or failure, so exactly one callback call
     * happens.
     */
    private fun requestWithCallback(
        url: String, method: String, params: Map<String, Any>?, headers: Map<String, Any>?,
        body: Any?, async: Boolean, callback: (String?, JSONObject?, SSOApiException?) -> Unit
    ) {
        if (async) {
            // 使用协程线程池
            scope.launch(Dispatchers.IO) {
                // The token-expiry check and a possible refresh run inside the IO coroutine,
                // before the result is handed on.
                val result: Result<String> = renewOnExpiry(headers) {
                    if (METHOD_GET.equals(
                            method,
                            ignoreCase = true
                        )
                    ) doGetRequest(url, params ?: ArrayMap(), headers ?: ArrayMap())
                    else doPostRequest(
                        url,
                        body.toJsonElement().toJsonString(),
                        headers ?: ArrayMap(),
                        params ?: ArrayMap()
                    )
                }
                scope.launch(Dispatchers.Main) {
                    // res.json() can give null for text that is not a JSON object; parseResponse
                    // then passes non-empty text through unchanged.
                    result.getOrNull()?.let { res ->
                        callback(res, res.json(), null)
                    }
                    result.exceptionOrNull()?.let {
                        callback(null, null, SSOApiException.from(it))
                    }
                }
            }
        } else {
            // The sync branch blocks on network I/O, and on a token refresh if one is needed, so
            // it needs a worker thread.
            val result: Result<String> = renewOnExpiry(headers) {
                if (METHOD_GET.equals(
                        method,
                        ignoreCase = true
                    )
                ) doGetRequest(url, params ?: ArrayMap(), headers ?: ArrayMap())
                else doPostRequest(url, body.toJsonElement().toJsonString(), headers ?: ArrayMap(), params ?: ArrayMap())
            }
            result.getOrNull()?.let { res ->
                callback(res, res.json(), null)
            }
            result.exceptionOrNull()?.let {
                callback(null, null, SSOApiException.from(it))
            }
        }

    }

    /**
     * A token-expired answer renews the token once through refreshToken (the temporary one for a request flagged
     * "header_local_is_temp_user"; the risk challenge runs when the service asks for it), then the request goes out
     * again. A failed renewal leaves the first answer.
     */
    @WorkerThread
    private fun renewOnExpiry(headers: Map<String, Any>?, send: () -> Result<String>): Result<String> {
        val result = send()
        // A failed send yields getOrNull() null, so answer is null and the failure is returned
        // unchanged.
        val answer: BaseResponse? = JsonUtil2.fromJson(result.getOrNull(), BaseResponse::class.java)
        if (answer?.isTokenInvalid != true) return result
        // Only a Boolean true header selects the temp token; the string "true" does not. The
        // second send's result is returned as it is, with no further renewal.
        return if (refreshToken(headers?.get(SsoServiceInit.TEMP_USER_HEADER) == true).isSuccess) send() else result
    }

    /**
     * The HTTP status code is dropped here: every non-2xx becomes emptyBody.
     */
    private fun Response<String>.toResult(): Result<String> {
        return if (this.isSuccessful) {
            this.body()?.let { Result.success(it) } ?: Result.failure(SSOApiErrorException.emptyBody())
        } else {
            Result.failure(SSOApiErrorException.emptyBody())
        }
    }

    /**
     * Reports to the SDK error listener, if one is set, unless the answer looks successful. A null
     * answer, as from any exception, is always reported.
     */
    private fun reportError(
        url: String,
        method: String,
        params: Map<String, Any>?,
        responseJson: String?,
        errorMessage: String?
    ) {
        val jsonObject = responseJson?.json()
        // optInt returns 0 for a missing "code" and parses "200" as 200, so a JSON object without
        // "code" counts as success and is not reported.
        if (jsonObject?.optInt("code") == 200 || jsonObject?.optInt("code") == 0) {
            return
        }
        if (jsonObject?.optString("status") == "true" || jsonObject?.optString("status") == "success") {
            return
        }
        SSOSdk.errorListener()?.onError(
            url,
            method,
            params,
            responseJson,
            errorMessage
        )
    }

    /**
     * An exception wins first. logEnable hands back the raw json and skips parsing entirely.
     */
    private fun dispatchResult(
        json: String?,
        jsonObject: JSONObject?,
        exception: SSOApiException?,
        logEnable: Boolean = false,
        callback: (String?, SSOApiException?) -> Unit
    ) {
        if (exception != null) {
            callback(null, exception)
            return
        }
        if (logEnable) {
            callback(json, null)
            return
        }
        parseResponse(
            json,
            jsonObject,
            callback
        )
    }

    /**
     * Checks in order: non-object text, a failing "code", then "result", then "data", and
     * otherwise the whole json.
     */
    private fun parseResponse(
        json: String?,
        jsonObject: JSONObject?,
        callback: (String?, SSOApiException?) -> Unit
    ) {
        if (jsonObject == null) {
            Logger.d(TAG, "request called but response is not Object")
            // Non-empty non-object text is passed through as success; null or empty text gives
            // emptyResponse.
            return if (json.isNullOrEmpty().not()) {
                callback(json, null)
            } else {
                callback(null, SSOApiException.emptyResponse())
            }
        }
        val statusCode = jsonObject.optString("code")
        val message = jsonObject.optString("message")
        // 检查是否成功
        if (jsonObject.has("code") && statusCode != "200" && statusCode != "0") {
            Logger.d(TAG, "request called but status=false message=$message")
            callback(null, SSOApiException(code = statusCode, message = message))
            return
        }
        if (jsonObject.has("result")) {
            val result = jsonObject.optString("result")
            // An empty result or the literal text "null" fails with only the message, which is ""
            // when absent.
            if (result.isNotEmpty() && !StringEqualityChecker.isEqual("null", result)) {
                callback(result, null)
            } else {
                callback(null, SSOApiException(message = message))
            }
            return
        }
        if (jsonObject.has("data")) {
            // optString gives nested objects and arrays as JSON text, so callers parse the data
            // themselves.
            callback(jsonObject.optString("data"), null)
            return
        }
        Logger.log(TAG, "request success data")
        callback(json, null)
    }

}
