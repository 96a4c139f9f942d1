/*
 * Clips the picture to an oval that fills the view's bounds, which is a circle when the view is
 * square.
 */
package com.brivitro.base.ui.widget.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image view drawn in a circle (an avatar). */
class RoundCircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = outline.setOval(0, 0, view.width, view.height)
        }
        // The outline on its own only shapes the shadow; clipping to it is what crops the drawn
        // picture.
        clipToOutline = true
    }
}
