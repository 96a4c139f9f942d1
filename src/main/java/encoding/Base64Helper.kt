package encoding

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

/** A picture as Base64 text (JPEG), for pages that take images inline. */
object Base64Helper {

    @JvmStatic
    fun bitmapToString(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
