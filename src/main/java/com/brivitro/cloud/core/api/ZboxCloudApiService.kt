/*
 * Sends this cloud module's HTTP calls through one entry point. The verb helpers only fix the
 * method string and pass everything to request. request builds the final URL and drops null-valued
 * parameters. It then hands the call to ZBoxCloudSDK.listener when one is set, or else to
 * ZIMNetwork through requestZimNetWork, which turns the reply into onSuccess or onError callbacks.
 * The last three methods skip that path: they call ZIMNetwork.apiModel directly and return the
 * result to the caller.
 */
package com.brivitro.cloud.core.api

import android.annotation.SuppressLint

import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ApiResult
import com.brivitro.framework.zim.network.core.ZIMApiException

import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.RequestBody

object ZboxCloudApiService {
    @SuppressLint("CheckResult")
    fun request(
        pathOrUrl: String,
        queryParams: Map<String, Any?>? = null,
        method: String = "POST",
        useJson: Boolean = true,
        isFullUrl: Boolean = false,
        headerParams: Map<String, Any?>? = null,
        showDialog: Boolean = true,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        // With isFullUrl false the path is joined to the base URL by plain string concatenation,
        // so no slash is added: a base ending in "v1" plus "users" gives "v1users".
        val url = if (isFullUrl) {
            pathOrUrl
        } else {
            // The base URL is read on every call, so a change to BaseUrlProvider affects later
            // requests only.
            BaseUrlProvider.baseUrl + pathOrUrl
        }
        // 先过滤掉 queryParams 中的 null 值
        val filteredParams = queryParams?.filterValues { it != null }
        
        // 如果设置了监听器则使用监听器，否则使用默认实现
        val listener = ZBoxCloudSDK.listener
        // A registered listener takes over the call completely, so the ZIMNetwork path below never
        // runs. The listener gets the already-built URL and filtered params, and always true for
        // the fifth argument.
        if (listener != null) {
            listener.dispatch(url, filteredParams, method, useJson, true, headerParams, showDialog, onSuccess, onError)
        } else {
            // 如果 useJson 为 true，使用协程；否则使用直接回调
            if (useJson) {
                // JSON requests start in ZBoxCloudSDK.scope and request returns at once. Callbacks
                // then run in whatever context that scope supplies.
                ZBoxCloudSDK.scope.launch {
                    requestZimNetWork(url, filteredParams, method, useJson, true, headerParams, showDialog, onSuccess, onError)
                }
            } else {
                // Non-JSON requests call ZIMNetwork on the caller's thread with no coroutine.
                requestZimNetWork(url, filteredParams, method, useJson, true, headerParams, showDialog, onSuccess, onError)
            }
        }
    }

    fun get(
        pathOrUrl: String,
        queryParams: Map<String, Any?>? = null,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        // get and post keep the defaults useJson = true, showDialog = true and no headers, so
        // without a listener they always take the coroutine path.
        request(pathOrUrl, queryParams, "GET", isFullUrl = false, onSuccess = onSuccess, onError = onError)
    }

    /**
     * GET 请求
     */
    fun getWithBody(
        pathOrUrl: String,
        bodyParams: Map<String, Any?>? = null,
        useJson: Boolean = true,
        headerParams: Map<String, Any?>? = null,
        showDialog: Boolean = true,
        isFullUrl: Boolean = false,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        // bodyParams fills the same slot as get's queryParams and the method stays "GET". This
        // variant only adds the options that get leaves at their defaults.
        request(pathOrUrl, bodyParams, "GET", useJson, isFullUrl, headerParams, showDialog, onSuccess, onError)
    }

    /**
     * POST 请求
     */
    fun post(
        pathOrUrl: String,
        queryParams: Map<String, Any?>? = null,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        request(pathOrUrl, queryParams, "POST", isFullUrl = false, onSuccess = onSuccess, onError = onError)
    }

    /**
     * POST 请求
     */
    fun postWithBody(
        pathOrUrl: String,
        bodyParams: Map<String, Any?>? = null,
        useJson: Boolean = true,
        headerParams: Map<String, Any?>? = null,
        showDialog: Boolean = true,
        isFullUrl: Boolean = false,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        request(pathOrUrl, bodyParams, "POST", useJson, isFullUrl, headerParams, showDialog, onSuccess, onError)
    }

    /**
     * PUT 请求
     */
    fun put(
        pathOrUrl: String,
        queryParams: Map<String, Any?>? = null,
        useJson: Boolean = true,
        headerParams: Map<String, Any?>? = null,
        showDialog: Boolean = true,
        isFullUrl: Boolean = false,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        request(pathOrUrl, queryParams, "PUT", useJson, isFullUrl, headerParams, showDialog, onSuccess, onError)
    }

    /**
     * PUT 请求（参数放在 body 中）
     */
    fun putWithBody(
        pathOrUrl: String,
        bodyParams: Map<String, Any?>? = null,
        useJson: Boolean = true,
        headerParams: Map<String, Any?>? = null,
        showDialog: Boolean = true,
        isFullUrl: Boolean = false,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        // The method string "PUT_BODY", not "PUT", is the only thing that separates this from put.
        // Whoever handles the call sees that tag.
        request(pathOrUrl, bodyParams, "PUT_BODY", useJson, isFullUrl, headerParams, showDialog, onSuccess, onError)
    }

    /**
     * DELETE 请求
     */
    fun delete(
        pathOrUrl: String,
        queryParams: Map<String, Any?>? = null,
        useJson: Boolean = true,
        headerParams: Map<String, Any?>? = null,
        showDialog: Boolean = true,
        isFullUrl: Boolean = false,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        request(pathOrUrl, queryParams, "DELETE", useJson, isFullUrl, headerParams, showDialog, onSuccess, onError)
    }

    /**
     * DELETE 请求（参数放在 body 中）
     */
    fun deleteWithBody(
        pathOrUrl: String,
        bodyParams: Map<String, Any?>? = null,
        useJson: Boolean = true,
        headerParams: Map<String, Any?>? = null,
        showDialog: Boolean = true,
        isFullUrl: Boolean = false,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        // The same pattern as putWithBody: the tag "DELETE_BODY" marks the variant that sends
        // parameters in the body.
        request(pathOrUrl, bodyParams, "DELETE_BODY", useJson, isFullUrl, headerParams, showDialog, onSuccess, onError)
    }

    /**
     * PATCH 请求
     */
    fun patch(
        pathOrUrl: String,
        queryParams: Map<String, Any?>? = null,
        useJson: Boolean = true,
        headerParams: Map<String, Any?>? = null,
        showDialog: Boolean = true,
        isFullUrl: Boolean = false,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        request(pathOrUrl, queryParams, "PATCH", useJson, isFullUrl, headerParams, showDialog, onSuccess, onError)
    }

    /**
     * Returns the unwrapped result straight to the caller instead of through callbacks. It skips
     * the listener, base-URL joining and null filtering.
     */
    fun uploadMultipart(
        url: String,
        headerParams: Map<String, String>,
        multiParts: List<MultipartBody.Part>
    ): String? = ZIMNetwork.apiModel.uploadMultipart(url, headerParams, multiParts).result<String?>()

    fun postSyncResult(
        url: String,
        headerParams: Map<String, String>,
        requestBody: RequestBody?
    ): String? {
        // A null body returns null without any network call, so callers cannot tell this apart
        // from a null server result.
        if (requestBody == null) {
            return null
        }
        // Only this method runs the URL through CloudUrlUtils.buildUrl. uploadMultipart and
        // requestMapResponse use the URL exactly as given.
        return ZIMNetwork.apiModel.postSync(CloudUrlUtils.buildUrl(url), headerParams, requestBody).result()
    }

    /**
     * Unlike the two methods above, this returns the ApiResult itself and leaves error handling to
     * the caller.
     */
    fun requestMapResponse(
        url: String,
        headerParams: Map<String, String>,
        postBody: RequestBody
    ): ApiResult<HashMap<String, Any?>> =
        ZIMNetwork.apiModel.requestMapResponse(url, headerParams, postBody)


    private fun requestZimNetWork(
        url: String,
        params: Map<String, Any?>? = null,
        method: String,
        isJsonBody: Boolean,
        showOnlyErrDialog: Boolean,
        headerParams: Map<String, Any?>? = null,
        showDialog: Boolean,
        onSuccess: (String) -> Unit,
        onError: (ZboxCloudApiException) -> Unit
    ) {
        // isAbsoluteUrl is true because request has already joined the base URL. The same URL is
        // passed unchanged.
        ZIMNetwork.request(
            url, method,
            params, isAbsoluteUrl = true, headers = headerParams
        ) { result: String?, err: ZIMApiException? ->
            if (err != null) {
                // The error message is err.msg when it is not empty and falls back to err.message
                // otherwise. An error with msg "" and message "timeout" reports "timeout".
                val msg = err.msg
                onError(
                    ZboxCloudApiException(
                        if (msg.isEmpty()) err.message else msg
                    )
                )
            } else {
                // An exception thrown inside onSuccess is caught and reported through onError with
                // an "error: " prefix. A caller can therefore see onError after its success
                // handler has partly run.
                try {
                    // A null result with no error reaches onSuccess as an empty string.
                    onSuccess(result ?: "")
                } catch (e: Exception) {
                    onError(ZboxCloudApiException("error: ${e.message}"))
                }
            }
        }
    }
}
