/*
 * Handles the response of creating a remote root folder, then records the new folder id, queues
 * the folder's child files beneath it and starts uploading them. On error it reports failure and
 * stops, so nothing is queued or uploaded. Shared state lives in the model: its wait list keyed by
 * resource id and its uploadInfoMap.
 */
package com.brivitro.framework.zim.network.model

import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.network.core.UploadCallback
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.optStringValue
import org.json.JSONObject

internal class FolderCreateResultHandler(
    val callback: UploadCallback,
    val rootUploadInfo: ZIMFileUploadInfo,
    val model: ZIMFolderUploadModel
) : (JSONObject?, ZIMApiException?) -> Unit {
    override fun invoke(resObj: JSONObject?, exception: ZIMApiException?) {
        if (exception != null) {
            ZIMLogger.logError("ZIMFolderUploadModel uploadFolderToResourceId called but createFolder error msg=${exception.msg}")
            callback.onFailure(rootUploadInfo, exception)
            return
        }
        // A null response or missing id gives an empty string, which is still stored and used as
        // the key below.
        val rootId = resObj?.optStringValue("id").orEmpty()
        rootUploadInfo.resourceId = rootId
        rootUploadInfo.result = resObj?.toString().orEmpty()
        val waitUploadList = model.getWaitUploadList(rootUploadInfo.resourceId)
        // Children are queued before startUpload runs, so the upload pass finds them under the
        // root's id.
        rootUploadInfo.files.forEach {
            it.parentResourceId = rootUploadInfo.resourceId
            waitUploadList.add(it)
        }
        model.saveUploadInfo(rootUploadInfo)
        //缓存根节点资源id的上传信息
        model.uploadInfoMap[rootId] = rootUploadInfo
        callback.onResourceId(rootUploadInfo, rootId)
        // Progress starts at 0 once the id is known, before any child upload begins.
        callback.onProgress(rootUploadInfo, 0)
        //创建文件夹成功之后，开始上传等待上传的数据
        model.startUpload(rootUploadInfo, callback)
    }
}
