package com.brivitro.framework.zim.ui.util

import android.graphics.Bitmap
import provider.ProviderManager

/**
 * 二维码图片（应用的二维码服务绘制）。
 */
object QrCodeUtil {

    /** 无法编码（如内容为空）时为 null */
    fun createQrCodeBitmap(content: String, width: Int, height: Int): Bitmap? = ProviderManager.getQrCodeProvider().createQrCode(content, width, height)
}
