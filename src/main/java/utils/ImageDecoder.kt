package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** 按目标宽高缩小采样解码图片文件。 */
object ImageDecoder {

    /** 采样率取能让两边都不超过目标的最小 2 的幂；解不出时抛出异常。 */
    @JvmStatic
    fun decodeSampled(path: String, reqWidth: Int, reqHeight: Int): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val ratio = maxOf(1, maxOf((bounds.outWidth + maxOf(reqWidth, 1) - 1) / maxOf(reqWidth, 1), (bounds.outHeight + maxOf(reqHeight, 1) - 1) / maxOf(reqHeight, 1)))
        val options = BitmapFactory.Options().apply { inSampleSize = SampleUtils.calculateInSampleSize(ratio) }
        return BitmapFactory.decodeFile(path, options) ?: throw IllegalArgumentException("cannot decode $path")
    }
}
