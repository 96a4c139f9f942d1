/*
 * Shared helpers for sending image and video content that is described as JSON. mergeResourceInfo
 * folds a server resource reply into the stored resource JSON. sendImage uploads the local image
 * under the message id. sendVideo first checks that both files exist, then uploads only the cover
 * and leaves the rest of the send to ZIMMessageBodyHelperVideoCoverCallback. Callers get an
 * exception and a null result on failure.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.optBooleanValue
import com.brivitro.framework.zim.sdk.ZIMSDK
import ye.FileUtils2
import org.json.JSONObject
import java.io.File

/**
 * 文件相关的抽取函数
 */
object ZIMMessageBodyHelper {
    /**
     * 将服务器返回的资源信息合并到原有的资源信息中
     *
     * @param raw 老的资源信息
     * @param resourceJson 服务器返回的最新的资源信息
     */
    fun mergeResourceInfo(raw: JSONObject?, resourceJson: JSONObject) {
        // id, name and md5 are copied only when the server sends them, so a partial reply keeps
        // the old values. When raw is null, every put and remove does nothing.
        if (resourceJson.has("id")) {
            raw?.put("id", resourceJson.opt("id"))
        }
        if (resourceJson.has("name")) {
            raw?.put("name", resourceJson.opt("name"))
        }
        // optInt reads a missing size as 0, so size is replaced only by a positive value; the old
        // size survives 0 or absence.
        if (resourceJson.optInt("size") > 0) {
            raw?.put("size", resourceJson.optInt("size"))
        }
        if (resourceJson.has("md5")) {
            raw?.put("md5", resourceJson.opt("md5"))
        }
        // These two keys are written on every call, even when the reply lacks editable or preview.
        raw?.put("editor", resourceJson.optBooleanValue("editable"))
        raw?.put("preview", resourceJson.optBooleanValue("preview"))

        // 删除本地路径的两个字段
        raw?.remove("localPath")
        // After the merge, the entry describes only the server resource, so both local path keys
        // are dropped.
        raw?.remove("localCoverPath")
    }

    /**
     * 图片发送的统一函数
     *
     * @param messageId 消息id
     * @param contentJson 图片资源信息
     * @param category 业务类型
     * @param callback 回调
     */
    fun sendImage(messageId: Long, contentJson: JSONObject, category: String? = null, callback: ((ZIMApiException?, JSONObject?) -> Unit)?) {
        // optString returns "" for a missing name, so a missing or empty name gives a timestamped
        // .jpeg name.
        val fileName = contentJson.optString("name").ifEmpty { "image_${System.currentTimeMillis()}.jpeg" }
        val localPath = contentJson.optString("localPath")
        // The message id goes in its string form together with the category, and
        // ZIMMessageBodyHelperCallback carries the result back to callback.
        ZIMSDK.instance.getApplication().uploadResource(
            File(localPath), messageId.toString(), fileName, "image",
            category = category, callback = ZIMMessageBodyHelperCallback(callback))
    }

    /**
     * 视频消息的统一发送函数
     *
     * @param messageId 消息id
     * @param contentJson 视频资源信息
     * @param category 业务类型
     * @param callback 回调
     */
    fun sendVideo(messageId: Long, contentJson: JSONObject, category: String? = null, callback: ((ZIMApiException?, JSONObject?) -> Unit)?) {
        val localCoverPath = contentJson.optString("localCoverPath")
        // The cover is checked before the video, so when both are missing the caller sees the
        // cover error. Each failure returns before anything is uploaded.
        if (!FileUtils2.isFileExists(localCoverPath)) {
            callback?.invoke(ZIMApiException.ParameterError().also {
                it.msg = "找不到封面图"
            }, null)
            return
        }
        val localPath = contentJson.optString("localPath")
        if (!FileUtils2.isFileExists(localPath)) {
            callback?.invoke(ZIMApiException.ParameterError().also {
                it.msg = "视频文件找不到"
            }, null)
            return
        }

        val fileName = contentJson.optString("name").ifEmpty { "video_${System.currentTimeMillis()}.mp4" }
        // Only the cover is uploaded here. The video path, name, category and content go to
        // ZIMMessageBodyHelperVideoCoverCallback for the rest of the send.
        ZIMSDK.instance.getApplication().uploadFile(
            File(localCoverPath),
            callback = ZIMMessageBodyHelperVideoCoverCallback(callback, localPath, messageId, fileName, category, contentJson))
    }
}
