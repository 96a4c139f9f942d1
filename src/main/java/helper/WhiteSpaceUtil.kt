package helper

import android.graphics.Bitmap
import android.graphics.Color

/**
 * Tells whether a snapshot of a page is blank: every pixel white (or fully transparent, which
 * shows the white page background). A page that drew anything else is not blank.
 */
class WhiteSpaceUtil {
    private var lastBitmap: Bitmap? = null

    @Synchronized
    fun isWhiteSpace(bitmap: Bitmap): Boolean {
        synchronized(this) { lastBitmap = bitmap }
        if (bitmap.isRecycled) {
            return false
        }
        val width = bitmap.width
        val row = IntArray(width)
        for (y in 0 until bitmap.height) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1)
            for (pixel in row) {
                if (Color.alpha(pixel) != 0 && pixel != Color.WHITE) {
                    return false
                }
            }
        }
        return true
    }

    /** Drops the last snapshot checked; recycles it too when asked. */
    @Synchronized
    fun release(recycle: Boolean) {
        val bitmap = lastBitmap
        lastBitmap = null
        if (recycle && bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
}
