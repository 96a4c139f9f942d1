package cl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * The app's drawables looked up by the names React Native pages give (0 / null when none).
 */
object ResourceHelper {
    @SuppressLint("DiscouragedApi")
    fun getDrawableResId(context: Context, name: String): Int {
        if (name.isEmpty()) return 0
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    fun getDrawable(context: Context, name: String): Drawable? {
        val id = getDrawableResId(context, name)
        return if (id == 0) null else ContextCompat.getDrawable(context, id)
    }
}
