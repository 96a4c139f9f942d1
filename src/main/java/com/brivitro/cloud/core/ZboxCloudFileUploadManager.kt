package com.brivitro.cloud.core

/**
 * 文件上传管理 of the cloud drive (ZBoxCloudSDK.fileUploadManager).
 */
class ZboxCloudFileUploadManager
