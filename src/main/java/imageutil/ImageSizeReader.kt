/*
 * Reads an image file's pixel size without decoding its pixels, and scales a size down so its
 * longest side fits a limit.
 */
package imageutil

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point

/**
 * 图片尺寸：读取文件的宽高（不解码像素），以及按最大边长算出显示尺寸。
 */
object ImageSizeReader {

    /** 文件的宽高；读不出时为 (0,0)。 */
    @JvmStatic
    fun getSize(path: String?): Point {
        if (path.isNullOrEmpty()) return Point(0, 0)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // A failed decode leaves the out sizes negative, so they are clamped to 0 here.
        return Point(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }

    /**
     * 显示尺寸：宽高等比缩放到最大边不超过 newSize（默认屏幕宽度的一半）；尺寸未知时为 newSize 的正方形。
     */
    @JvmStatic
    fun computeDisplaySize(context: Context, width: Float, height: Float, newSize: Int = context.resources.displayMetrics.widthPixels / 2): Point {
        if (width <= 0f || height <= 0f) return Point(newSize, newSize)
        // The scale never exceeds 1, so small images keep their size: 800x400 with newSize 540
        // scales by 0.675 to 540x270.
        val scale = minOf(1f, newSize / maxOf(width, height))
        return Point(maxOf(1, (width * scale).toInt()), maxOf(1, (height * scale).toInt()))
    }
}
