/*
 * Sends the ping module's server requests through ZboxPingApiService and turns each JSON reply
 * into caller callbacks or log entries. Ping creation and file upload report back to the caller,
 * while screen alerts and status updates handle their own results. File upload hashes the file
 * locally, asks the server for an upload URL, then sends the file there with doHttpRequest. Its
 * callback fires once, with either a LocalUpload or an exception.
 */
package com.brivitro.zbox.module.ping.core

import com.brivitro.zbox.module.ping.R
import com.brivitro.zbox.module.ping.core.api.ZboxPingApiException
import com.brivitro.zbox.module.ping.core.api.ZboxPingApiService
import com.brivitro.zbox.module.ping.model.LocalUpload
import com.brivitro.zbox.module.ping.model.LocalUpoadRequest
import com.brivitro.zbox.module.ping.model.PingCreateRequest
import com.brivitro.zbox.module.ping.utils.AppContextProvider
import com.brivitro.zbox.module.ping.utils.ImageFileChecker

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import ms.HexEncoder

import org.json.JSONObject

import util.Md5Utils

class ZboxPingApiManager : ZboxPingTask() {

    /**
     * Copies the request's fields into a body map, so a null request still sends every key with a
     * null value. On success the reply data comes back as a string; on failure only the exception
     * message is passed, and it is dropped when onFailure is null.
     */
    fun requestPingCreate(
        request: PingCreateRequest?,
        onSuccess: ((String?) -> Unit),
        onFailure: ((String?) -> Unit)? = null,
    ) {
        val requestBodyAsMap = hashMapOf<String, Any?>(
            // Ping内容
            "content" to request?.content,
            "remind_type" to request?.remindType,
            // @接收者用户 id
            "receivers" to request?.receivers,
            "priority" to request?.priority,
            // 附件
            "attaches" to request?.attaches,
            "team_ids" to request?.team_ids,
            "user_ids" to request?.user_ids,
        )

        ZboxPingApiService.sendRequest(
            urlPart = "api/v1/ping/create",
            requestBodyAsMap = requestBodyAsMap,
            useZboxBasePath = false,
            onSuccess = { data: JSONObject? ->
                onSuccess(data?.toString())
            },
            onFailure = { exception: ZboxPingApiException ->
                onFailure?.invoke(exception.message)
            }
        )
    }

    /**
     * Fetches alerts from a full address built on the ping base URL and passes the reply's alerts
     * object, or null if it is absent, to onScreenAlertsUpdated; errors are only logged.
     */
    fun requestScreenAlerts() {
        ZboxPingApiService.sendRequest(
            urlPart = ZboxPingSDK.getPingBaseUrl() + "user/screen/alerts",
            useZboxBasePath = false,
            isFullUrl = true,
            onSuccess = { data: JSONObject? ->
                onScreenAlertsUpdated(
                    json = data?.optJSONObject("alerts")
                )
            },
            onFailure = { exception: ZboxPingApiException ->
                ZboxPingSDK.getLogger().error("<PING>", "requestScreenAlerts error: ${exception.message}")
            }
        )
    }

    /**
     * requestStatusUpdate
     * 更新 Ping 状态
     */
    fun requestStatusUpdate(pingId: String?) {
        // Posts a fixed status of 3 for the given ping, ignores the reply and only logs failures
        // with the ping id.
        ZboxPingApiService.sendRequest(
            urlPart = ZboxPingSDK.getZboxBaseUrl() + "api/v1/ping/status/update",
            requestBodyAsMap = mapOf(
                "ping_id" to pingId,
                "status" to 3,
            ),
            useZboxBasePath = true,
            isFullUrl = true,
            onSuccess = { _: JSONObject? -> },
            onFailure = { exception: ZboxPingApiException ->
                ZboxPingSDK.getLogger().error("ZboxPingApiManager", "requestStatusUpdate pingId = $pingId, error: ${exception.message}")
            }
        )
    }

    /**
     * 上传文件
     */
    fun uploadFile(
        file: File,
        sceneId: String? = null,
        tag: String? = null,
        onSuccess: ((LocalUpload?, ZboxPingApiException?) -> Unit)? = null,
    ) {
        var md5: ByteArray? = null
        var fileInputStream: FileInputStream? = null
        // The whole file is hashed before anything is sent; if opening or reading throws, the
        // callback gets a localized attachment-failed exception and no request is made.
        try {
            fileInputStream = file.inputStream()
            md5 = Md5Utils.md5(fileInputStream)
        } catch (e: Exception) {
            e.printStackTrace()
            onSuccess?.invoke(null, ZboxPingApiException(message = AppContextProvider.get().getString(R.string.zbox_ping_pingcreatefragment_attachment_add_failed)))
            return
        } finally {
            // Closing runs on both paths, and a close error is only printed so it cannot replace
            // the result.
            try {
                fileInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // The MD5 digest goes out as a hex string with the name and byte length, and the server is
        // told the file will be sent with PUT.
        val request = LocalUpoadRequest(name = file.name, md5 = HexEncoder.toHexString(md5), size = file.length())
        request.method = "PUT"
        // A missing sceneId falls back to a fixed scene id.
        val requestBodyAsMap = hashMapOf<String, Any?>(
            "name" to request.name,
            "md5" to request.md5,
            "size" to request.size,
            "method" to request.method,
            "scene_id" to (sceneId?:"287248662084513792")
        )
        // An explicit tag is used as given; otherwise a path that ImageFileChecker recognises as
        // an image gets "image" and anything else gets "file".
        requestBodyAsMap["tag"] = if (tag != null) {
            tag
        } else {
            if (ImageFileChecker.isImage(file.absolutePath)) {
                "image"
            } else {
                "file"
            }
        }
        ZboxPingApiService.sendRequest(
            urlPart = "api/v2/attach/upload-local-file",
            requestBodyAsMap = requestBodyAsMap,
            onSuccess = { data: JSONObject? ->
                val uploadUrl = data?.optString("upload_url")?.takeIf { it.isNotEmpty() }
                if (uploadUrl != null) {
                    // A missing or empty upload_url counts as none; when one is present, the file
                    // is sent there and only the id from the first reply is kept.
                    doHttpRequest(
                        urlPart = uploadUrl,
                        requestBodyAsMap = null,
                        uploadFile = file,
                        onSuccess = { _ ->
                            // 上传文件成功
                            onSuccess?.invoke(
                                LocalUpload.ins(data = JSONObject().apply {
                                    put("id", data.optString("id"))
                                }), null
                            )
                        },
                        onFailure = {
                            // 上传文件失败
                            onSuccess?.invoke(null, it)
                        }
                    )
                } else {
                    // Without an upload URL, the full reply is logged and the caller gets a
                    // generic exception.
                    ZboxPingSDK.getLogger().error("ZboxPingApiManager", "uploadFile failed, an unkown error occurred while receiving upload url from server. data = $data")
                    onSuccess?.invoke(null, ZboxPingApiException(message = "uploadFile failed"))
                }
            },
            onFailure = { exception: ZboxPingApiException ->
                onSuccess?.invoke(
                    null, exception
                )
            }
        )
    }

    /**
     * Holds nothing to free, so it does nothing.
     */
    override fun release() {
    }
}
