/*
 * Mutable, all-optional settings for a file upload; every field defaults to null.
 */
package com.brivitro.file.bean.config

data class UploadFileConfig(
    var appId:String? = null,
    var filePath: String? = null,
    var group: String? = null,
    var nonce:String? = null,
    var upLoadToken: String? = null,
    var fileType: String? = null,
)
