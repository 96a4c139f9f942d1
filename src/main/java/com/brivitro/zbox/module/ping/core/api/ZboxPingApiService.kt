package com.brivitro.zbox.module.ping.core.api

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.zbox.module.ping.core.ZboxPingSDK
import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The ping module's HTTP calls, sent through the IM network layer (its headers name the user). Replies come back in
 * the IM envelope; the `data` part reaches the caller.
 */
object ZboxPingApiService {

    /**
     * POSTs [requestBodyAsMap] (GET when there is none) to [urlPart]: a full URL when [isFullUrl], else a path under
     * the box gateway ([useZboxBasePath]) or the ping server. The reply's data reaches [onSuccess] as an object, or
     * null when empty.
     */
    fun sendRequest(
        urlPart: String,
        requestBodyAsMap: Map<String, Any?>? = null,
        useZboxBasePath: Boolean = true,
        isFullUrl: Boolean = false,
        onSuccess: (JSONObject?) -> Unit,
        onFailure: (ZboxPingApiException) -> Unit,
    ) {
        val url = when {
            isFullUrl -> urlPart
            useZboxBasePath -> ZboxPingSDK.getZboxBaseUrl() + urlPart
            else -> ZboxPingSDK.getPingBaseUrl() + urlPart
        }
        ZIMNetwork.request(
            pathOrUrl = url,
            method = if (requestBodyAsMap == null) ZIMNetwork.METHOD_GET else ZIMNetwork.METHOD_POST,
            body = requestBodyAsMap,
            isAbsoluteUrl = true,
            callback = ZboxPingApiServiceRequestZimNetWorkCallback(
                onSuccess = { data -> onSuccess(if (data.isBlank()) null else JSONObject(data)) },
                onError = onFailure,
            ),
        )
    }

    /**
     * GET ([isRequestGet]) or POST of [params] to a full [url]; the reply's data text reaches [callback], a failure
     * [fallback]. [shouldCheck] is the IM layer's reply check. Only `isMm = false` is passed in the tree and nothing
     * tells what true would change, so it changes nothing.
     */
    @Suppress("UNUSED_PARAMETER")
    fun request(
        url: String,
        params: Map<String, Any?>?,
        shouldCheck: Boolean,
        isMm: Boolean = false,
        isRequestGet: Boolean = false,
        callback: (String) -> Unit,
        fallback: (ZboxPingApiException) -> Unit,
    ) {
        ZIMNetwork.request(
            pathOrUrl = url,
            method = if (isRequestGet) ZIMNetwork.METHOD_GET else ZIMNetwork.METHOD_POST,
            body = params,
            shouldCheck = shouldCheck,
            isAbsoluteUrl = true,
            callback = ZboxPingApiServiceRequestZimNetWorkCallback(callback, fallback),
        )
    }

    /** PUTs the file's bytes to the upload URL the server handed out. */
    fun putFile(url: String, file: File, onSuccess: (String) -> Unit, onFailure: (ZboxPingApiException) -> Unit) {
        val headers = HashMap<String, Any?>()
        ZIMNetwork.fillHeaders(url, headers)
        ZIMNetwork.putUploadFile(
            url,
            headers.mapValues { it.value?.toString() ?: "" },
            RequestBody.create(MediaType.parse("application/octet-stream"), file),
            ZboxPingApiServicePutUploadFileCallback(onSuccess, onFailure),
        )
    }
}
