/*
 * A vertical, centred overlay of a ProgressBar above one line of text, hidden from the start.
 * setLoading switches it between visible and gone.
 */
package com.brivitro.framework.zim.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * 加载中的遮罩：转圈与一行说明；不加载时隐藏。
 */
class ZIMLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val textView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Clickable so that, while it is shown, touches land on the overlay instead of the views
        // under it.
        isClickable = true
        addView(ProgressBar(context))
        addView(textView)
        visibility = GONE
    }

    /** loading 为 true 时显示并给出说明 text，为 false 时隐藏 */
    fun setLoading(loading: Boolean, text: String) {
        textView.text = text
        visibility = if (loading) VISIBLE else GONE
    }
}
