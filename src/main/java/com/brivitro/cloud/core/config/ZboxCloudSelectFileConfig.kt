package com.brivitro.cloud.core.config

/**
 * Description : 选择文件传递进去的
 */
data class ZboxCloudSelectFileConfig(
    var maxFilesLimit: Int = 30,//选择文件最大数量 默认30个
    var isMuiltSelect: Boolean = true//标识是否是多选性质，默认是多选
    , var showThirdAppFilePath: Boolean = true//设置返回的路径是否是第三方文件的实际存储绝对路径> 默认为true
    , var rightTitle: String? = null // 右上角按钮文案
)
