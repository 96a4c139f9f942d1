/*
 * Mutable options for choosing images; every field is nullable and defaults to 0 or false, so the
 * no-argument constructor works.
 */
package com.brivitro.framework.webapp.zt.api.bean.request

import androidx.annotation.Keep

@Keep
data class ChooseImagesBean(
    var sourceType: Int? = 0,
    //最大图片数
    var maxSelectCount: Int? = 0,
    //可选 行数
    var rowCount: Int? = 0,
    //可选类型
    var assetType: Int? = 0,
    //是否支持预览图片
    var canPreviewImage : Boolean? = false,
    //相册展示"获取原图"的按钮
    var showGetOriginalImage: Boolean? = false
)
