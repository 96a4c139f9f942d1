/*
 * Builds the title bar in code from three TextViews, reading the title and right text from the
 * layout attributes once at construction. Pages then wire the two side clicks and may change the
 * title later.
 */
package com.brivitro.zbox.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.brivitro.framework.ui.ui.R

/**
 * Title bar of the sign-in pages: a back button on the left, the page title (android:text) in the middle and, where
 * the page gives one (app:rightText), an action text on the right.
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

    private val right = TextView(context).apply {
        gravity = Gravity.CENTER
        setPadding(32, 0, 32, 0)
        // The attributes are recycled right after reading; an absent rightText leaves an empty
        // view that still takes its padding width.
        val a = context.obtainStyledAttributes(attrs, R.styleable.SSOTitleBarLayout)
        text = a.getText(R.styleable.SSOTitleBarLayout_rightText) ?: ""
        a.recycle()
    }

    init {
        // The title is added first and spans the whole bar, so it centres on the full width. The
        // side views, added later, sit on top of it and take touches first.
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(back, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        addView(right, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
    }

    fun setRightTextClickListener(listener: View.OnClickListener) {
        right.setOnClickListener(listener)
    }

    fun setLeftClickListener(listener: View.OnClickListener) {
        back.setOnClickListener(listener)
    }

    fun setTitle(text: CharSequence?) {
        title.text = text ?: ""
    }
}
