/*
 * Switches a frame between its own content children and a centred note view, which it adds on the
 * first status change.
 */
package com.brivitro.cloud.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.brivitro.cloud.foundation.LoadingStatus

/** Shows its content, or instead a loading or an empty note. */
class StatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val note = TextView(context).apply { gravity = Gravity.CENTER }

    fun setStatus(status: LoadingStatus) {
        if (note.parent == null) addView(note, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val showContent = status == LoadingStatus.success
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // A child is visible exactly when being the note differs from showContent: on success
            // every child but the note shows, otherwise only the note does.
            child.visibility = if ((child === note) != showContent) View.VISIBLE else View.GONE
        }
        // Any status other than loading writes the empty text, even success, where the note is
        // hidden anyway.
        note.text = if (status == LoadingStatus.loading) "加载中…" else "暂无数据"
    }

    fun showContent() = setStatus(LoadingStatus.success)

    fun showEmpty() = setStatus(LoadingStatus.empty)
}
