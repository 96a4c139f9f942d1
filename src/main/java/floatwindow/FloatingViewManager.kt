package floatwindow

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import tracker.ActivityTracker

/** Views floating over the app's pages by tag: added over the top page's content, hidden by removing them. */
object FloatingViewManager {
    private val views = HashMap<String, View>()

    @JvmStatic fun getView(tag: String): View? = views[tag]

    @JvmStatic fun addView(tag: String, view: View) {
        views[tag] = view
        val content = ActivityTracker.getTopActivity()?.findViewById<ViewGroup>(android.R.id.content) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        content.addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    @JvmStatic fun hideView(tag: String) {
        views.remove(tag)?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }
}
