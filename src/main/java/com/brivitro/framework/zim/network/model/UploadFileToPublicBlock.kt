/*
 * Uploads a file to a public file server as a multipart form once an upload token is available.
 * uploadWithToken takes a (token, error) pair. It checks that pair, signs the timestamp, androidId
 * and token together, and resolves the extension. It then builds the form and passes it to
 * ZIMNetwork.uploadFile, with the reply handled by UploadPublicResultCallback. Each failure before
 * the upload calls the callback once with a null result and stops.
 */
package com.brivitro.framework.zim.network.model

import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import java.io.File
import nt.SignatureUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import ye.FileUtils2

internal class UploadFileToPublicBlock(
    private val callback: (String?, ZIMApiException?) -> Unit,
    private val androidId: String,
    private val ext: String?,
    private val file: File,
    private val group: String,
    private val appId: String?,
    private val uploadUrl: String?
) {
    /**
     * An error takes precedence over the token, even if both are given.
     */
    fun uploadWithToken(token: String?, error: ZIMApiException?) {
        // 失败
        if (error != null) {
            callback.invoke(null, error)
            return
        }
        // 结果空了
        if (token == null) {
            ZIMLogger.warn("ZIMUploadModel uploadFileToPublic called but result is null")
            callback.invoke(null, ZIMApiException.defaultError())
            return
        }

        // The same timestamp string is both signed and sent in the form, so the two must stay
        // identical.
        val timestamp = System.currentTimeMillis().toString()
        val signature: String? = SignatureUtils.sign(timestamp, androidId, token)
        if (signature == null) {
            ZIMLogger.warn("ZIMUploadModel uploadFileToPublic called but makeSignature is null")
            callback.invoke(null, ZIMApiException(msg = "文件签名失败"))
            return
        }

        // An explicit ext wins. Otherwise the extension comes from the file name.
        val realExt = ext ?: FileUtils2.getExtension(file.name).ifEmpty {
            // This case applies only when the name yields no extension. For example,
            // "thumbnail_01" becomes "jpg" and "data" becomes an empty string.
            return@ifEmpty if (file.name.contains("thumbnail")) {
                "jpg"
            } else {
                ""
            }
        }
        // In the form, appid falls back to the SDK version when appId is null. The URL falls back
        // to fsUrl plus "UploadFile" when uploadUrl is null. The header map is sent empty.
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // 构建请求数据
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("ext", realExt)
            .addFormDataPart("group", group)
            .addFormDataPart("appid", appId ?: ZIMNetwork.sdkVersion)
            .addFormDataPart("filename", file.name)
            .addFormDataPart("signature", signature)
            .addFormDataPart("nonce", androidId)
            .addFormDataPart("timestamp", timestamp) // 时间戳(ms)
            .addFormDataPart("uploadfile", file.name, fileBody)
            .addFormDataPart("upload_token", token)
            .build()
        // 构建请求路径
        val url =
            uploadUrl ?: "${ZIMNetwork.fsUrl}UploadFile"
        // 构建请求头
        val headers = mutableMapOf<String, String>()
        // 上传
        ZIMNetwork.uploadFile(url, headers, multipartBody.parts(), UploadPublicResultCallback(callback))
    }
}
