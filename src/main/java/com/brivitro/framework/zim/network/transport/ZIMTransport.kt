/*
 * Holds one shared FileUploader and a logout hook. destroy cancels every call on the API model's
 * client. FileUploader builds a multipart form and hands its parts to ZIMNetwork.uploadFile
 * together with the callback.
 */
package com.brivitro.framework.zim.network.transport

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 传输层：文件上传到文件服务器，退出登录时取消进行中的请求。
 */
object ZIMTransport {

    val fileUploader = FileUploader()

    /** 退出登录：取消所有进行中的请求。 */
    fun destroy() {
        ZIMNetwork.apiModel.cancelAll()
    }

    class FileUploader {
        /**
         * 以 multipart 表单上传到 fsUrl 的 UploadFile：uploadfile 为文件本身，其余为表单字段。
         * 上传总在后台进行，结果经 callback 返回。
         */
        fun upload(
            file: File,
            fileName: String?,
            contentType: String?,
            directory: String?,
            params: Map<String, Any>?,
            group: String,
            isAsync: Boolean,
            callback: (result: String?, exception: ZIMApiException?) -> Unit,
        ) {
            // A missing file fails at once with ParameterError.
            if (!file.exists()) {
                callback(null, ZIMApiException.ParameterError())
                return
            }
            // The name defaults to the file's own name, and the type defaults to octet-stream.
            val name = fileName ?: file.name
            val type = MediaType.parse(contentType ?: "application/octet-stream")
            // Form fields go in this order: group, filename, an optional directory, any extra
            // params as strings, and the file part last.
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("group", group)
                .addFormDataPart("filename", name)
            directory?.let { builder.addFormDataPart("directory", it) }
            params?.forEach { (key, value) -> builder.addFormDataPart(key, value.toString()) }
            builder.addFormDataPart("uploadfile", name, RequestBody.create(type, file))
            val url = "${ZIMNetwork.fsUrl}UploadFile"
            // Sent with no extra headers, to UploadFile under fsUrl.
            ZIMNetwork.uploadFile(url, emptyMap(), builder.build().parts(), callback)
        }
    }
}
