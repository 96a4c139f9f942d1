/*
 * Builds the body for an upload-transaction request describing a file and POSTs it to the cloud
 * disk URL. The body holds the name, resource id, MD5, byte size, tags, optional metadata and
 * receivers, PUT upload method, rename-on-conflict and the quick flag. The request's outcome goes
 * straight to the callback.
 */
package com.brivitro.framework.zim.network.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import java.io.File
import util.Md5Utils

internal class StartTransactionBlock(
    private val callback: (String?, ZIMApiException?) -> Unit,
    private val name: String,
    private val resourceId: String,
    private val file: File,
    private val tags: String,
    private val metadata: String?,
    private val enableQuick: Boolean,
    private val receivers: String?,
) {
    fun execute() {
        val body = mutableMapOf<String, Any>().apply {
            put("name", name)
            put("resourceId", resourceId)
            // The MD5 and size are taken from the file at the time execute runs.
            put("md5", Md5Utils.getFileMd5(file))
            put("size", file.length())
            put("tags", tags)
            // When metadata is null the key is left out rather than sent empty.
            metadata?.let {
                put("metadata", it)
            }
            put("uploadMethod", "PUT")
            // 重名时的操作
            put("conflictBehavior", "rename")
            put("enableQuick", enableQuick)
            // Receivers are sent only when non-null and non-empty, which is why the non-null
            // assertion below holds.
            if (receivers.isNullOrEmpty().not()) {
                put("receivers", receivers!!)
            }
        }
        // The full URL is built here, so isAbsoluteUrl must be true.
        ZIMNetwork.request(
            pathOrUrl = ZIMNetwork.cloudDiskUrl + "v3/file/upload-transaction",
            method = ZIMNetwork.METHOD_POST,
            body = body,
            isAbsoluteUrl = true,
            callback = callback
        )
    }
}
