package tools

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** The white-screen check: a picture of a view, and whether it shows nothing but one colour. */
object ScreenshotUtil {
    /** The view drawn into a bitmap; null while it has no size. */
    @JvmStatic
    fun capture(view: View?): Bitmap? {
        if (view == null || view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** True when every pixel has the colour of the first one. */
    @JvmStatic
    fun isBlank(bitmap: Bitmap): Boolean {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val first = pixels.firstOrNull() ?: return true
        return pixels.all { it == first }
    }
}
