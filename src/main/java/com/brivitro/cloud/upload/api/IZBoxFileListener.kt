/*
 * Callback contract through which the number of uploaded files is reported.
 */
package com.brivitro.cloud.upload.api

interface IZBoxFileListener {
    /**
     * 文件上传数量
     */
    fun updateUploadFileCount(count: Int)
}
