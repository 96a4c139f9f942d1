package com.brivitro.cloud.core.config

/**
 * Description : 下载一个文件需要传递的打包参数类
 */
data class ZboxCloudDownLoadFileConfig(val resourceId: String?,
                                       var downLoadUrl: String?,//传空即可
                                       val destFilePath: String// 本地文件路径可精确到文件名
)
