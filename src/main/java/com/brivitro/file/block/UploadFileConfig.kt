/*
 * Bundles the mutable settings for one file upload, such as the source file, identifying fields, a
 * size limit defaulting to 30.0 and an optional observer.
 */
package com.brivitro.file.block

import androidx.annotation.Keep
import observer.FileUploadObserver
import java.io.File

/**
 * Every property has a default, so the class can be built with no arguments.
 */
@Keep
data class UploadFileConfig (
    var sceneType :String ?= null,
    var resourceId :Long? =0,
    var sourcefile :File? = null,
    var fileTags :String?=null,
    var metaData :String? =null,
    var useThreadPoool :Boolean= false,
    var fileName :String? = null,
    var contactId : String? =null,
    var contactType : Int ? =0,
    var fileLimitMaxLength: Double= 30.0,
    var fileUploadObserver: FileUploadObserver<Any> ? = null
)
