package layout

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** Fills a strip of a page with a line of text, replacing what the strip held; an empty text leaves it empty. */
class LayoutFiller {

    fun fill(container: ViewGroup, content: String) {
        container.removeAllViews()
        if (content.isEmpty()) return
        val text = TextView(container.context)
        text.text = content
        text.gravity = Gravity.CENTER
        text.setTextColor(Color.parseColor("#999999"))
        container.addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
