/*
 * Wraps the X5 WebView so callers reach its inner view: scroll listeners are passed on to that
 * view, and setScrollEnabled blocks drag moves through a touch listener set at construction.
 */
package com.brivitro.framework.webapp.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.tencent.smtt.sdk.WebView

/** The web view of ZWebView: scroll changes of the page reach the listener, and scrolling can be switched off. */
class ScrollWebView : WebView {
    private var scrollEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    @SuppressLint("ClickableViewAccessibility")
    private fun blockMoves() {
        // The listener consumes only ACTION_MOVE while scrolling is off, so drags stop but taps
        // (down and up) still reach the page.
        view.setOnTouchListener { _, event -> !scrollEnabled && event.action == MotionEvent.ACTION_MOVE }
    }

    /**
     * The init block runs in both constructors after super, so every instance gets the listener.
     */
    init {
        blockMoves()
    }

    override fun setOnScrollChangeListener(l: View.OnScrollChangeListener?) {
        view.setOnScrollChangeListener(l)
    }

    fun setScrollEnabled(enable: Boolean) {
        scrollEnabled = enable
        view.isVerticalScrollBarEnabled = enable
        view.isHorizontalScrollBarEnabled = enable
    }
}
