/*
 * A round text view at least 48 dp across that only shows floatingCount and passes clicks on to a
 * listener. It keeps no list of pages itself, so its owner has to set floatingCount whenever the
 * count changes.
 */
package com.brivitro.zbox.module.main.floating

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** The floating button over the app: the number of floating web pages; tapping it lists them. */
class ZBoxWebFloatingView(context: Context) : AppCompatTextView(context) {

    var floatingCount: Int = 0
        set(value) {
            field = value
            text = value.toString()
        }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        // Converts 48 dp to pixels; at a density of 3.0 this gives 144.
        val size = (48 * resources.displayMetrics.density).toInt()
        minWidth = size
        minHeight = size
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#3D7BF7"))
        }
    }

    fun setOnFloatingViewClickListener(listener: () -> Unit) {
        setOnClickListener { listener() }
    }
}
