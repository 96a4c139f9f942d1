/*
 * Thin front over ZIMUploadModel and ZIMOSSModel: each method builds the arguments that one upload
 * or forward needs, then passes the caller's callback straight through, so results and errors come
 * from those models unchanged. One ZIMUploadModel is kept per instance, and both upload methods
 * share it.
 */
package com.brivitro.framework.zim.sdk

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.model.ZIMUploadModel
import com.brivitro.framework.zim.sdk.model.ZIMOSSModel
import android.provider.Settings
import java.io.File

/**
 * 消息里的文件资源：上传到会话在云盘上的目录（目录的资源 id 由 ZIMOSSModel.getResourceId 给出），
 * 已在云盘上的资源转存到该目录；公共文件（视频封面）上传到文件服务器。回调给出服务端返回的文件信息（JSON：id、name、size、md5、editable、preview）。
 */
class ZIMApplication internal constructor() {

    private val uploadModel = ZIMUploadModel()

    /** type 为资源类型（image、video、audio），category 为业务类型，一起作为资源的标签；extra 为附带的 JSON 信息。 */
    fun uploadResource(
        file: File,
        resourceId: String,
        fileName: String,
        type: String,
        extra: String? = null,
        category: String? = null,
        callback: (String?, ZIMApiException?) -> Unit,
    ) {
        // A null category is dropped: type "image" with category "chat" gives "image,chat", and
        // with a null category gives "image".
        val tags = listOfNotNull(type, category).joinToString(",")
        uploadModel.uploadResource(file, resourceId, fileName, tags, extra, null, {}, callback)
    }

    /** 公共上传（如视频封面）到文件服务器；回调给出 {url, fileName} */
    fun uploadFile(file: File, callback: (String?, ZIMApiException?) -> Unit) {
        val context = ZIMSDK.getContext()
        // This is an empty string when the SDK has no context yet, or when the secure setting
        // returns null.
        val androidId = context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }.orEmpty()
        uploadModel.uploadFileToPublic(file, androidId, null, "public", null, null, callback)
    }

    /** 把云盘上已有的资源 id 转存到目录 resourceId 下（转发图片时） */
    fun bindResource(id: Long, resourceId: Long, callback: (String?, ZIMApiException?) -> Unit) {
        ZIMOSSModel.forwardFile(id, resourceId, callback = callback)
    }
}
