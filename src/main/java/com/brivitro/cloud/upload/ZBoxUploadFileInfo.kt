package com.brivitro.cloud.upload

import java.util.UUID

/**
 * 上传任务: one file or folder queued for upload to the cloud drive (a folder counts its files in count/total),
 * with its progress and state.
 */
class ZBoxUploadFileInfo(
    var name: String = "",
    var path: String = "",
    var isFolder: Boolean = false,
    var isSourceCloud: Boolean = false,
    var id: String = UUID.randomUUID().toString()
) {
    var total: Int = 1
    var count: Int = 0
    var progress: Int = 0
    var uploading: Boolean = false
    var pause: Boolean = false
    var isFailed: Boolean = false
    var failedMessage: String = ""
    var fileResourceId: String? = null
    var completed: Boolean = false
}
