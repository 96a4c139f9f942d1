package com.brivitro.zbox.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Title bar of the sign-in pages: a back button on the left and the page title (android:text) in the middle.
 */
class SSOTitleBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val back = TextView(context).apply {
        text = "返回"
        gravity = Gravity.CENTER
        setPadding(32, 0, 32, 0)
    }

    private val title = TextView(context).apply {
        gravity = Gravity.CENTER
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        text = a.getText(0) ?: ""
        a.recycle()
    }

    init {
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(back, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
    }

    fun setLeftClickListener(listener: View.OnClickListener) {
        back.setOnClickListener(listener)
    }

    fun setTitle(text: CharSequence?) {
        title.text = text ?: ""
    }
}
