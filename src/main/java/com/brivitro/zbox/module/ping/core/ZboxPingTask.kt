package com.brivitro.zbox.module.ping.core

import com.brivitro.zbox.module.ping.core.api.ZboxPingApiException
import com.brivitro.zbox.module.ping.core.api.ZboxPingApiService
import java.io.File
import org.json.JSONObject

/** A part of the ping SDK that it releases when it ends; gives its parts the plain HTTP call and the alerts hand-off. */
abstract class ZboxPingTask {

    abstract fun release()

    /** Sends [uploadFile] (PUT, its bytes as the body) or [requestBodyAsMap] (POST) to a full URL. */
    fun doHttpRequest(
        urlPart: String,
        requestBodyAsMap: Map<String, Any?>?,
        uploadFile: File? = null,
        onSuccess: (String) -> Unit,
        onFailure: (ZboxPingApiException) -> Unit,
    ) {
        if (uploadFile != null) {
            ZboxPingApiService.putFile(urlPart, uploadFile, onSuccess, onFailure)
        } else {
            ZboxPingApiService.sendRequest(
                urlPart = urlPart,
                requestBodyAsMap = requestBodyAsMap,
                isFullUrl = true,
                onSuccess = { onSuccess(it?.toString() ?: "") },
                onFailure = onFailure,
            )
        }
    }

    /** The user's current screen alert (or null: none) goes to the alerts manager. */
    fun onScreenAlertsUpdated(json: JSONObject?) {
        ZboxPingSDK.getScreenAlertsManager().onAlertsUpdated(json)
    }
}
