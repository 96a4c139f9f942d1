package helper

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

/**
 * Loads a local picture (by file path) or a picture URL into an image view.
 */
object ImageLoadHelper {
    @JvmStatic
    fun loadImage(context: Context, path: String?, imageView: ImageView) {
        if (path.isNullOrEmpty()) {
            return
        }
        val source: Any = if (path.startsWith("http://") || path.startsWith("https://")) path else File(path)
        Glide.with(context).load(source).into(imageView)
    }

    /** As loadImage, showing the placeholder until the picture is in, and when there is none. */
    @JvmStatic
    fun loadImage(context: Context, path: String?, imageView: ImageView, placeholder: Int) {
        imageView.setImageResource(placeholder)
        if (path.isNullOrEmpty()) {
            return
        }
        val source: Any = if (path.startsWith("http://") || path.startsWith("https://")) path else File(path)
        Glide.with(context).load(source).placeholder(placeholder).into(imageView)
    }
}
