package display

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a picture by its URL into an image view (the ID card result page's card photos). */
object ImageLoader {

    @JvmStatic
    fun load(context: Context, url: String?, view: ImageView) {
        Glide.with(context).load(url).into(view)
    }
}
