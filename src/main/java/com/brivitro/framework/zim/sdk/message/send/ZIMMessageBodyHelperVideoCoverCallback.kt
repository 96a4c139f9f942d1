/*
 * Second stage of a two-stage video upload. After the cover upload, it records the cover url in
 * contentJson, then uploads the video file into the folder named by messageId with the given
 * category. The result is reported through ZIMMessageBodyHelperCallback. An error, or a cover
 * response that does not parse, stops the flow before the video upload.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.sdk.ZIMSDK
import java.io.File
import org.json.JSONObject

/**
 * 封面图上传后的回调：封面地址写进视频信息，再把视频传进目录 messageId
 */
internal class ZIMMessageBodyHelperVideoCoverCallback(
    private val callback: ((ZIMApiException?, JSONObject?) -> Unit)?,
    private val localPath: String,
    private val messageId: Long,
    private val fileName: String,
    private val category: String?,
    private val contentJson: JSONObject
) : (String?, ZIMApiException?) -> Unit {

    override fun invoke(result: String?, e: ZIMApiException?) {
        if (e != null) {
            callback?.invoke(e, null)
            return
        }
        val coverInfo = result.parseJsonObject(false)
        if (coverInfo == null) {
            callback?.invoke(ZIMApiException.ResponseError(), null)
            return
        }
        val cover = coverInfo.optString("url")
        // contentJson is the caller's object, so the cover is visible to the caller even before
        // the video upload ends. A missing url writes "".
        contentJson.put("cover", cover)
        // Duration, width and height come from contentJson and read as 0 when absent.
        val extra = hashMapOf(
            "cover" to cover,
            "duration" to contentJson.optInt("duration"),
            "width" to contentJson.optInt("width"),
            "height" to contentJson.optInt("height")
        ).toJsonString()
        ZIMSDK.instance.getApplication().uploadResource(
            File(localPath), messageId.toString(), fileName, "video", extra,
            category = category, callback = ZIMMessageBodyHelperCallback(callback))
    }
}
