package util

import android.app.Activity
import android.view.View

/** View lookups by id: in a page's content or under a view. */
object ViewFinder {
    @JvmStatic
    fun findActivityView(activity: Activity, id: Int): View? = activity.findViewById(id)

    @JvmStatic
    fun findChildView(view: View, id: Int): View? = view.findViewById(id)
}
