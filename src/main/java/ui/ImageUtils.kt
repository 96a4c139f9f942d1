package ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.brivitro.workbench.utils.AvatarLoader
import java.io.File
import java.io.FileOutputStream

/** Saving a picture to a folder, and showing one from its address. */
object ImageUtils {

    /**
     * Writes [bitmap] to dir/name (PNG when the name ends in .png, else JPEG), making the folder, and tells the
     * media scanner about the new file.
     */
    @JvmStatic
    fun saveBitmap(context: Context, dir: String, name: String, bitmap: Bitmap, callback: SaveBitmapCallback) {
        try {
            val folder = File(dir)
            if (!folder.exists() && !folder.mkdirs()) {
                callback.fail("cannot create $dir")
                return
            }
            val file = File(folder, name)
            val format = if (name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
            val written = FileOutputStream(file).use { bitmap.compress(format, 100, it) }
            if (!written) {
                callback.fail("cannot encode $name")
                return
            }
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            callback.success(file.absolutePath)
        } catch (e: Exception) {
            callback.fail(e.message)
        }
    }

    /** Shows the picture at [url] in [iv] (the avatar placeholder while it loads or when there is none), described by [name]. */
    @JvmStatic
    fun loadImage(ctx: Context, name: String, url: String, iv: ImageView) {
        AvatarLoader.load(ctx, url, name, iv)
    }
}
