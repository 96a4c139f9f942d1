/*
 * Decodes an image file scaled down by a power-of-two sample size, using two BitmapFactory passes.
 */
package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** 按目标宽高缩小采样解码图片文件。 */
object ImageDecoder {

    /** 采样率取能让两边都不超过目标的最小 2 的幂；解不出时抛出异常。 */
    @JvmStatic
    fun decodeSampled(path: String, reqWidth: Int, reqHeight: Int): Bitmap {
        // The first pass reads only the width and height into bounds; no pixels are decoded.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // For a 4000x3000 image asked at 1000x1000, the ratio is 4 and the sample is 4, so it
        // decodes as 1000x750.
        val options = BitmapFactory.Options().apply { inSampleSize = SampleUtils.calculateInSampleSize(bounds, reqWidth, reqHeight) }
        return BitmapFactory.decodeFile(path, options) ?: throw IllegalArgumentException("cannot decode $path")
    }
}
