/*
 * Logs the error message on failure, then passes result and error unchanged to the wrapped
 * callback, so the caller still decides how to handle both.
 */
package com.brivitro.framework.zim.network.model

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger

/**
 * 公共上传（UploadFile）的结果：文件服务器给出的 {url, fileName} 或错误
 */
internal class UploadPublicResultCallback(
    private val callback: (String?, ZIMApiException?) -> Unit
) : (String?, ZIMApiException?) -> Unit {

    override fun invoke(result: String?, e: ZIMApiException?) {
        if (e != null) {
            ZIMLogger.error("ZIMUploadModel uploadFileToPublic called but failure msg=${e.msg}")
        }
        // Forwarded on success and on failure alike.
        callback(result, e)
    }
}
