package com.brivitro.cloud.core

/**
 * 文件下载管理 of the cloud drive (ZBoxCloudSDK.fileDownLoadManager).
 */
class ZboxCloudFileDownLoadManager
