package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiErrorException
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.model.ZIMOSSModel
import java.io.File

/**
 * 对象存储上传：文件传到 IM 文件服务（所在桶 bucketId、业务类型 businessType），
 * 回调给出存下的资源 id（下载地址按此 id 取）；资源的下载地址。
 */
class ZIMOSSManager {

    fun upload(file: File, bucketId: String, fileName: String, businessType: String, callback: (String?, ZIMApiErrorException?) -> Unit) {
        val params = mapOf<String, Any>("bucketId" to bucketId, "businessType" to businessType)
        ZIMNetwork.upload(file, fileName, params = params) { result, exception ->
            if (exception != null) {
                callback(null, ZIMApiErrorException(exception.code, exception.msg))
                return@upload
            }
            val id = result.parseJsonObject(false)?.optString("id").orEmpty()
            if (id.isEmpty()) {
                callback(null, ZIMApiErrorException.defaultError())
            } else {
                callback(id, null)
            }
        }
    }

    /** 云盘资源的下载地址。 */
    fun getDownloadUrl(resourceId: Long, callback: (String?, ZIMApiException?) -> Unit) {
        ZIMOSSModel.getDownloadUrl(resourceId, callback = callback)
    }
}
