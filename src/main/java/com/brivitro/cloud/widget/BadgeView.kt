/*
 * Keeps a badge's count and writes it as the view's text whenever it is set.
 */
package com.brivitro.cloud.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A round count badge: shows its number, "99+" past 99.
 */
class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var number: Int = 0
        set(value) {
            field = value
            // Only the shown text is capped, while the field keeps the real count: 150 stores 150
            // but reads 99+, and 99 still reads 99.
            text = if (value > 99) "99+" else value.toString()
        }
}
