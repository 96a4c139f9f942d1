/*
 * One upload task. count starts at 0 and total at 1, so a single file counts as one of one.
 */
package com.brivitro.framework.zim.network.model

/**
 * 一个上传任务：文件或文件夹（files 为文件夹里待传的文件，count/total 为已传/共有的文件数），
 * 所属消息 messageId，上传后的资源 id 与服务端结果，上级目录的资源 id。
 */
class ZIMFileUploadInfo(
    val path: String,
    var messageId: Long = 0L,
    var resourceId: String = "",
    var parentResourceId: String = "",
) {
    var result: String = ""

    val files: MutableList<ZIMFileUploadInfo> = mutableListOf()

    var count: Int = 0

    var total: Int = 1
}
