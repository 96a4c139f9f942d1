/*
 * Uploads a file through the application's uploadFile and reduces its reply to either a URL or an
 * error; download URLs come from ZIMOSSModel. Callbacks run on whatever thread the callee uses.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.core.ZIMApiErrorException
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.model.ZIMOSSModel
import java.io.File

/**
 * 对象存储上传：文件经公共上传（上传凭证、签名）传到文件服务器，
 * 回调给出文件的地址 url；资源的下载地址。
 */
class ZIMOSSManager {

    fun upload(file: File, bucketId: String, fileName: String, businessType: String, callback: (String?, ZIMApiErrorException?) -> Unit) {
        ZIMSDK.getApplication().uploadFile(file) { result, exception ->
            if (exception != null) {
                // Upload errors keep their code and message inside a ZIMApiErrorException.
                callback(null, ZIMApiErrorException(exception.code, exception.msg))
                return@uploadFile
            }
            // A body that is not a JSON object, lacks url, or has an empty url ends as
            // defaultError, so a non-null url passed on is never empty.
            val url = result.parseJsonObject(false)?.optString("url").orEmpty()
            if (url.isEmpty()) {
                callback(null, ZIMApiErrorException.defaultError())
            } else {
                callback(url, null)
            }
        }
    }

    /** 云盘资源的下载地址。 */
    fun getDownloadUrl(resourceId: Long, callback: (String?, ZIMApiException?) -> Unit) {
        ZIMOSSModel.getDownloadUrl(resourceId, callback = callback)
    }
}
