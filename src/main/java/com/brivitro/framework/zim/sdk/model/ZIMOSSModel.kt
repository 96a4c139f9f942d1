/*
 * Wraps cloud-disk file and folder HTTP endpoints, plus one OCR endpoint, as callback-based calls
 * on ZIMNetwork. All methods except getResourceId and startImageOcr check their ids first. On a
 * bad id they log a warning and post an ERROR_PARAMS exception to the callback through
 * runOnUiThread, and send no request. Otherwise each method builds a parameter map and issues a
 * GET or POST, handing the response body and error straight to the caller. Apart from
 * getResourceId, every URL is absolute and built from getCloudDiskUrl() or getImApiUrl().
 * getResourceId yields a Long id of the type that getFolderFiles, getDownloadUrl and forwardFile
 * accept.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.core.ZIMErrorCode
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.network.toLongValue
import com.brivitro.framework.zim.sdk.ZIMLogger
import org.json.JSONObject

/**
 * Holds no state besides TAG, so calls are independent and can be made in any order or
 * concurrently.
 */
internal object ZIMOSSModel {

    /**
     * Prefixed to every log line written by this object.
     */
    const val TAG = "ZIMOSSModel"

    /**
     * The only call that uses a relative path and skips input checks. The body is converted with
     * toLongValue, so a null body gives a null id alongside the error.
     */
    fun getResourceId(contactId: String, contactType: Int, callback: ((Long?, ZIMApiException?) -> Unit)? = null) {
        val params = HashMap<String, Any>().apply {
            put("contact_id", contactId)
            put("contact_type", contactType)
        }
        ZIMNetwork.get("api/v1/file/resource_id", params, callback = { result: String?, e: ZIMApiException? ->
            callback?.invoke(result?.toLongValue(), e)
        })
    }

    fun getFolderFileCount(resourceId: String, callback: ((Int?, Long?, ZIMApiException?) -> Unit)? = null) {
        // The id is only checked for emptiness and is never parsed, so any non-empty string is
        // sent to the server.
        if (resourceId.isEmpty()) {
            ZIMLogger.warn("$TAG getFolderFileCount called but resourceId is empty")
            runOnUiThread { callback?.invoke(null, null, ZIMApiException(errcode = ZIMErrorCode.ERROR_PARAMS.code)) }
            return
        }
        val params = LinkedHashMap<String, Any>().apply {
            put("resourceId", resourceId)
        }
        // The count and size are read from the JSON body with optInt/optLong, which return 0 for
        // missing keys. For example, {"count":3,"size":2048} becomes (3, 2048L, e), while a null
        // body gives (null, null, e).
        ZIMNetwork.get(
            "${ZIMNetwork.getCloudDiskUrl()}folder/file/count",
            params,
            isAbsoluteUrl = true,
            callback = { result: String?, e: ZIMApiException? ->
                val json = result?.let { JSONObject(it) }
                callback?.invoke(json?.optInt("count"), json?.optLong("size"), e)
            }
        )
    }

    fun getFolderFiles(
        resourceId: Long,
        type: String = "File",
        tags: String = "image,video",
        sorted: Int = 0,
        direction: Int = 0,
        offset: String = "",
        limit: Int = 20,
        callback: ((String?, ZIMApiException?) -> Unit)? = null
    ) {
        // Both zero and negative ids are rejected.
        if (resourceId <= 0) {
            ZIMLogger.warn("$TAG getFolderFiles called but resourceId <= 0")
            runOnUiThread { callback?.invoke(null, ZIMApiException(errcode = ZIMErrorCode.ERROR_PARAMS.code)) }
            return
        }
        // The defaults request the first 20 "File" entries tagged image or video, with an empty
        // offset. The raw body is returned unparsed for the caller to read.
        val params = HashMap<String, Any>().apply {
            put("resourceId", resourceId)
            put("type", type)
            put("tags", tags)
            put("sorted", sorted)
            put("direction", direction)
            put("offset", offset)
            put("limit", limit)
        }
        ZIMNetwork.get(
            "${ZIMNetwork.getCloudDiskUrl()}v3/folder",
            params,
            isAbsoluteUrl = true,
            callback = { result: String?, e: ZIMApiException? -> callback?.invoke(result, e) }
        )
    }

    fun getFileMeta(resourceId: String, callback: ((JSONObject?, ZIMApiException?) -> Unit)? = null) {
        // The string id is converted to a Long before the check, so the positive-id test applies
        // to the converted value.
        val resId = resourceId.toLongValue()
        if (resId <= 0) {
            ZIMLogger.warn("$TAG getFileMeta called but resourceId <= 0")
            runOnUiThread { callback?.invoke(null, ZIMApiException(errcode = ZIMErrorCode.ERROR_PARAMS.code)) }
            return
        }
        ZIMLogger.info("$TAG getFileMeta called resourceId=$resourceId")
        // The body is parsed into a JSONObject for the caller, and a null body gives a null
        // object.
        val params = HashMap<String, Any>().apply {
            put("resourceId", resId)
        }
        ZIMNetwork.get("${ZIMNetwork.getCloudDiskUrl()}file/meta", params, isAbsoluteUrl = true, callback = { result: String?, e: ZIMApiException? ->
            callback?.invoke(result?.let { JSONObject(it) }, e)
        })
    }

    fun getDownloadUrl(resourceId: Long, width: Int = 0, height: Int = 0, isInternal: Boolean = false, callback: ((String?, ZIMApiException?) -> Unit)? = null) {
        if (resourceId <= 0) {
            ZIMLogger.warn("$TAG getDownloadUrl called but resourceId <= 0")
            runOnUiThread { callback?.invoke(null, ZIMApiException(errcode = ZIMErrorCode.ERROR_PARAMS.code)) }
            return
        }
        val params = HashMap<String, Any>().apply {
            put("resourceId", resourceId)
            // The size is sent only when both values are non-zero. For example, width=200 with
            // height=0 sends neither, so the request carries only resourceId.
            if (width != 0 && height != 0) {
                put("width", width)
                put("height", height)
            }
            // The key is omitted rather than sent as false when isInternal is off.
            if (isInternal) {
                put("internal", true)
            }
        }
        ZIMNetwork.get("${ZIMNetwork.getCloudDiskUrl()}v3/file/download-url", params, isAbsoluteUrl = true, callback = { result: String?, e: ZIMApiException? -> callback?.invoke(result, e) })
    }

    /**
     * Follows the same convert-check-log pattern as getFileMeta but returns the raw response
     * string.
     */
    fun getEditUrl(resourceId: String, callback: ((String?, ZIMApiException?) -> Unit)? = null) {
        val resId = resourceId.toLongValue()
        if (resId <= 0) {
            ZIMLogger.warn("$TAG getEditUrl called but resourceId <= 0")
            runOnUiThread { callback?.invoke(null, ZIMApiException(errcode = ZIMErrorCode.ERROR_PARAMS.code)) }
            return
        }
        ZIMLogger.info("$TAG getEditUrl called resourceId=$resourceId")
        val params = HashMap<String, Any>().apply {
            put("resourceId", resId)
        }
        ZIMNetwork.get("${ZIMNetwork.getCloudDiskUrl()}file/editor", params, isAbsoluteUrl = true, callback = { result: String?, e: ZIMApiException? -> callback?.invoke(result, e) })
    }

    /**
     * Uses the same string-id conversion and positive check as getEditUrl, but calls the
     * edit-event endpoint.
     */
    fun getEditEvent(resourceId: String, callback: ((String?, ZIMApiException?) -> Unit)? = null) {
        val resId = resourceId.toLongValue()
        if (resId <= 0) {
            ZIMLogger.warn("$TAG getEditUrl called but resourceId <= 0")
            runOnUiThread { callback?.invoke(null, ZIMApiException(errcode = ZIMErrorCode.ERROR_PARAMS.code)) }
            return
        }
        ZIMLogger.info("$TAG getEditUrl called resourceId=$resourceId")
        val params = HashMap<String, Any>().apply {
            put("resourceId", resId)
        }
        ZIMNetwork.get("${ZIMNetwork.getCloudDiskUrl()}wps/edit-event", params, isAbsoluteUrl = true, callback = { result: String?, e: ZIMApiException? -> callback?.invoke(result, e) })
    }

    /**
     * Converts and checks the id like getFileMeta, then returns the preview response body
     * unparsed.
     */
    fun getPreviewUrl(resourceId: String, callback: ((String?, ZIMApiException?) -> Unit)? = null) {
        val resId = resourceId.toLongValue()
        if (resId <= 0) {
            ZIMLogger.warn("$TAG getPreviewUrl called but resourceId <= 0")
            runOnUiThread { callback?.invoke(null, ZIMApiException(errcode = ZIMErrorCode.ERROR_PARAMS.code)) }
            return
        }
        ZIMLogger.info("$TAG getPreviewUrl called resourceId=$resourceId")
        val params = HashMap<String, Any>().apply {
            put("resourceId", resId)
        }
        ZIMNetwork.get("${ZIMNetwork.getCloudDiskUrl()}file/preview", params, isAbsoluteUrl = true, callback = { result: String?, e: ZIMApiException? -> callback?.invoke(result, e) })
    }

    fun forwardFile(resourceId: Long, destResourceId: Long, receivers: String? = null, callback: ((String?, ZIMApiException?) -> Unit)? = null) {
        // The request is rejected if either the source id or the destination id is non-positive.
        if (resourceId <= 0 || destResourceId <= 0) {
            ZIMLogger.warn("$TAG forwardFile called but resourceId <= 0")
            runOnUiThread { callback?.invoke(null, ZIMApiException(errcode = ZIMErrorCode.ERROR_PARAMS.code)) }
            return
        }
        val params = HashMap<String, Any>().apply {
            put("resourceId", resourceId)
            put("destResourceId", destResourceId)
            // Receivers are sent only when the value is non-null and non-empty.
            if (!receivers.isNullOrEmpty()) {
                put("receivers", receivers)
            }
        }
        ZIMNetwork.post("${ZIMNetwork.getCloudDiskUrl()}file/forwarded", params, isAbsoluteUrl = true, callback = { result: String?, e: ZIMApiException? -> callback?.invoke(result, e) })
    }

    fun batchForwardFile(resourceIds: String, destResourceId: Long, receivers: String? = null, callback: ((String?, ZIMApiException?) -> Unit)? = null) {
        // resourceIds is passed through as a single string and only checked for emptiness.
        if (resourceIds.isEmpty() || destResourceId <= 0) {
            ZIMLogger.warn("$TAG batchForwardFile called but resourceId <= 0")
            runOnUiThread { callback?.invoke(null, ZIMApiException(errcode = ZIMErrorCode.ERROR_PARAMS.code)) }
            return
        }
        val params = HashMap<String, Any>().apply {
            put("resourceIds", resourceIds)
            put("destResourceId", destResourceId)
            if (!receivers.isNullOrEmpty()) {
                put("receivers", receivers)
            }
        }
        ZIMNetwork.post("${ZIMNetwork.getCloudDiskUrl()}file/batch-forwarded", params, isAbsoluteUrl = true, callback = { result: String?, e: ZIMApiException? -> callback?.invoke(result, e) })
    }

    fun forwardFolder(rootId: String, resourceId: String, destResourceId: String, callback: ((String?, ZIMApiException?) -> Unit)? = null) {
        // Both ids stay strings and are only checked for emptiness.
        if (resourceId.isEmpty() || destResourceId.isEmpty()) {
            ZIMLogger.warn("$TAG forwardFolder called but resourceId is empty")
            runOnUiThread { callback?.invoke(null, ZIMApiException(errcode = ZIMErrorCode.ERROR_PARAMS.code)) }
            return
        }
        val params = HashMap<String, Any>().apply {
            // rootId is optional: an empty value leaves the key out instead of failing the call.
            if (rootId.isNotEmpty()) {
                put("rootId", rootId)
            }
            put("resourceId", resourceId)
            put("destResourceId", destResourceId)
        }
        ZIMNetwork.post("${ZIMNetwork.getCloudDiskUrl()}folder/forward", params, isAbsoluteUrl = true, callback = { result: String?, e: ZIMApiException? -> callback?.invoke(result, e) })
    }

    /**
     * No input checks are made here, the endpoint sits under getImApiUrl() rather than the
     * cloud-disk base, and the callback is required.
     */
    fun startImageOcr(base64: String, md5: String, callback: (String?, ZIMApiException?) -> Unit) {
        val params = LinkedHashMap<String, Any>().apply {
            put("imageData", base64)
            put("imageId", md5)
        }
        ZIMNetwork.post("${ZIMNetwork.getImApiUrl()}infers/ocr", params, isAbsoluteUrl = true, callback = { result: String?, e: ZIMApiException? -> callback(result, e) })
    }

}
