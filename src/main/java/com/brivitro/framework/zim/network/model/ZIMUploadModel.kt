/*
 * Uploads a file in three steps. StartTransactionBlock opens a transaction. upload then runs in
 * ZIMNetwork.scope, slices the file and sends the parts through StartMultipartUploadBlock.
 * Finally, the collected result is posted to the transaction's feedback URL, and that reply goes
 * to callback. blocks reads the file with one RandomAccessFile so each part takes the next bytes,
 * and uploadBlock is a single part's HTTP call. uploadFileToPublic first fetches an upload token
 * from the file server and hands it to UploadFileToPublicBlock.
 */
package com.brivitro.framework.zim.network.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ApiResult
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * 上传文件到云盘目录 resourceId 下：开上传事务（v3/file/upload-transaction），按事务给的分片请求（uploadRequests，
 * 每片的字节数在其 Content-Length 头里）并发上传，再把各片的 ETag 交回事务的 feedback 地址；feedback 的回复（文件信息）交给 callback。
 * 事务不给分片时（服务端已有同样的文件）直接交回。公共上传（封面图等）到文件服务器。
 */
internal class ZIMUploadModel {

    fun uploadResource(
        file: File,
        resourceId: String,
        name: String,
        tags: String,
        metadata: String?,
        receivers: String?,
        progress: (Int) -> Unit,
        callback: (String?, ZIMApiException?) -> Unit,
    ) {
        // Directories and missing paths fail at once with ParameterError, before any request is
        // made.
        if (!file.isFile) {
            callback(null, ZIMApiException.ParameterError())
            return
        }
        // Handles the transaction reply: an error passes straight through, a reply that is not an
        // object becomes ResponseError, and otherwise the upload continues.
        fun onTransaction(result: String?, e: ZIMApiException?) {
            if (e != null) {
                callback(null, e)
                return
            }
            val transaction = result.parseJsonObject(false)
            if (transaction == null) {
                callback(null, ZIMApiException.ResponseError())
                return
            }
            // Moves the work into ZIMNetwork.scope, since upload is a suspending function.
            ZIMNetwork.scope.launch { upload(file, transaction, progress, callback) }
        }
        StartTransactionBlock(::onTransaction, name, resourceId, file, tags, metadata, true, receivers).execute()
    }

    private suspend fun upload(file: File, transaction: JSONObject, progress: (Int) -> Unit, callback: (String?, ZIMApiException?) -> Unit) {
        val blocks = blocks(file, transaction.optJSONArray("uploadRequests"))
        // With no parts there is nothing to send, so uploadResult is an empty string and feedback
        // is still posted. coroutineScope waits for any coroutines launched inside it.
        val uploadResult = if (blocks.isEmpty()) "" else coroutineScope {
            with(StartMultipartUploadBlock(blocks, this@ZIMUploadModel, progress)) { execute() }
        }
        // A null result is reported as a generic upload failure, and no feedback is sent.
        if (uploadResult == null) {
            callback(null, ZIMApiException(msg = "文件上传失败"))
            return
        }
        // Feedback echoes the transaction's id and md5 with the parts' result, posted to the
        // absolute feedback URL from the transaction.
        val body = mapOf("id" to transaction.optString("id"), "md5" to transaction.optString("md5"), "uploadResult" to uploadResult)
        ZIMNetwork.request(transaction.optString("feedback"), ZIMNetwork.METHOD_POST, body, isAbsoluteUrl = true, callback = callback)
    }

    /** 事务的分片请求：Content-Type 不带；Content-Length 为本片从当前位置读的字节数，没有时整个文件为一片。 */
    private fun blocks(file: File, requests: JSONArray?): List<ZIMBlockUploadInfo> {
        val list = ArrayList<ZIMBlockUploadInfo>()
        // Without uploadRequests the list is empty.
        if (requests == null) return list
        // offset advances only for parts with a Content-Length, so consecutive parts read
        // consecutive ranges: lengths 5 then 3 read bytes 0–4, then 5–7.
        var offset = 0L
        RandomAccessFile(file, "r").use { raf ->
            for (i in 0 until requests.length()) {
                // An entry without a request object is skipped and does not move offset.
                val request = requests.optJSONObject(i)?.optJSONObject("request") ?: continue
                val headers = LinkedHashMap<String, String>()
                var length = -1
                val headerItems = request.optJSONArray("header") ?: JSONArray()
                for (j in 0 until headerItems.length()) {
                    val item = headerItems.optJSONObject(j) ?: continue
                    val name = item.optString("name")
                    when {
                        // Content-Type and Content-Length are not copied into headers, because the
                        // body supplies both: the octet-stream type and the byte count.
                        name.equals("Content-Type", true) -> Unit
                        name.equals("Content-Length", true) -> length = item.optString("value").toInt()
                        else -> headers[name] = item.optString("value")
                    }
                }
                // Without a Content-Length, the whole file is read into memory as one part.
                // readFully throws EOFException when the file is shorter than offset plus length.
                val bytes = if (length < 0) file.readBytes() else ByteArray(length).also {
                    raf.seek(offset)
                    raf.readFully(it)
                    offset += length
                }
                val body = RequestBody.create(MediaType.parse("application/octet-stream"), bytes)
                // method defaults to PUT when the request does not give one.
                list.add(ZIMBlockUploadInfo(request.optString("url"), request.optString("method", "PUT"), headers, body))
            }
        }
        return list
    }

    /**
     * 公共上传：先向文件服务器要上传凭证（getUploadST，appid 为 appId 或 SDK 版本），再以签名的表单上传（见 UploadFileToPublicBlock）；
     * 回调给出 {url, fileName}。
     */
    fun uploadFileToPublic(file: File, androidId: String, ext: String?, group: String, appId: String?, uploadUrl: String?,
                           callback: (String?, ZIMApiException?) -> Unit) {
        // The block is built first so the token reply can be passed straight into it.
        val block = UploadFileToPublicBlock(callback, androidId, ext, file, group, appId, uploadUrl)
        // appid is the given appId or, when that is null, the SDK version.
        val params = mapOf("appid" to (appId ?: ZIMNetwork.sdkVersion))
        ZIMNetwork.get("${ZIMNetwork.fsUrl}getUploadST", params, isAbsoluteUrl = true) { token, e -> block.uploadWithToken(token, e) }
    }

    /** 上传一片；成功时 data 带 code、body 与响应头 headers。 */
    fun uploadBlock(info: ZIMBlockUploadInfo): ApiResult<HashMap<String, Any>> {
        val result = ZIMNetwork.apiModel.requestMapResponse(info.url, info.headers, info.body, info.method)
        // A failed call passes its error through unchanged.
        val data = result.data ?: return ApiResult(error = result.error)
        val map = HashMap<String, Any>()
        // Null values are dropped to fit HashMap<String, Any>, so a response without a body has no
        // body key.
        data.forEach { (key, value) -> if (value != null) map[key] = value }
        return ApiResult(map)
    }
}
