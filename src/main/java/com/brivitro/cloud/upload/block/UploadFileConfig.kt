/*
 * Holds the mutable settings for one file upload: source file and name, scene, resource and
 * contact identifiers, tags, metadata, a size limit, a thread-pool flag and a progress observer.
 */
package com.brivitro.cloud.upload.block

import androidx.annotation.Keep

import com.brivitro.cloud.upload.queue.FileUpLoadObserver

import java.io.File

/**
 * Keep stops the code shrinker from removing or renaming this class.
 */
@Keep
data class UploadFileConfig(
    var sceneType: String? = null,
    var resourceId: Long? = 0,
    var sourcefile: File? = null,
    var fileTags: String? = null,
    var metaData: String? = null, //meta data 本次添加信息
    var useThreadPoool: Boolean = false, //是否使用独立线程池
    var fileName: String? = null, //文件名称
    var contactId: String? = null,
    var contactType: Int? = 0,
    var fileLimitMaxLength: Double = 30.0,
    var fileUploadObserver: FileUpLoadObserver<Any>? = null
)
