/*
 * A one-line edit text whose keyboard action is search; the search key or enter passes the current
 * text, empty rather than null, to the listener from setOnSearchListener.
 */
package com.brivitro.base.ui.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

/** A one-line search box: the keyboard's search key (or enter) hands the text typed to the listener. */
class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var listener: ((String) -> Unit)? = null

    init {
        setSingleLine()
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        if (hint.isNullOrEmpty()) hint = "搜索"
        setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter arrives as down and up events; only the down one, or an action with no
                // event, fires the listener, and both count as handled.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) listener?.invoke(text?.toString().orEmpty())
                true
            } else false
        }
    }

    fun setOnSearchListener(listener: (String) -> Unit) {
        this.listener = listener
    }
}
