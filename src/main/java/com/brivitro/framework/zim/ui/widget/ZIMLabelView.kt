package com.brivitro.framework.zim.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A small label (e.g. "机器人"): the text in the given colour inside a rounded outline of it. */
class ZIMLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setLabel(text: String, color: Int) {
        this.text = text
        setTextColor(color)
        background = GradientDrawable().apply {
            setStroke(Math.max(1, (resources.displayMetrics.density / 2).toInt()), color)
            cornerRadius = 2 * resources.displayMetrics.density
        }
    }
}
