/*
 * A PopupWindow made through Builder, which only collects the view, size and focusability until
 * build(). Width and height start at 0 and are passed on as given, so callers set them with
 * size().
 */
package popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow

/** A popup over a page holding a given view (the photo source menu of the cert pages). */
class CustomPopup private constructor(view: View, width: Int, height: Int, focusable: Boolean) :
    PopupWindow(view, width, height, focusable) {

    init {
        // The transparent background together with outside touches lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
    }

    class Builder(private val context: Context) {
        private var view: View? = null
        private var width = 0
        private var height = 0
        private var focusable = false

        fun size(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setView(view: View?) = apply { this.view = view }

        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }

        /**
         * Without setView, the popup holds an empty View.
         */
        fun build(): CustomPopup = CustomPopup(view ?: View(context), width, height, focusable)
    }
}
