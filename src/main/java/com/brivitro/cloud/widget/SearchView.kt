/*
 * Builds a one-line search field with a cancel text beside it, and reports every text change to
 * one registered listener as the keyword plus a flag for emptiness. Tapping cancel sets the text
 * to empty, which goes through the same watcher, so clearing reaches the listener as a search for
 * an empty keyword.
 */
package com.brivitro.cloud.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/** A search box: each change of the text is a search for it; the cancel button clears it. */
class SearchView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** Hears the keyword searched for; isEmpty when the box was cleared. */
    interface OnSearchListener {
        fun onSearch(keyword: String, isEmpty: Boolean)
    }

    val editText = EditText(context).apply { hint = "搜索"; setSingleLine() }
    private val cancel = TextView(context).apply { text = "取消"; gravity = Gravity.CENTER; setPadding(24, 0, 24, 0) }
    private var listener: OnSearchListener? = null

    init {
        orientation = HORIZONTAL
        // Width 0 with weight 1 lets the field take all the room the cancel text leaves.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(cancel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        cancel.setOnClickListener { editText.setText("") }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val keyword = s?.toString().orEmpty()
                // Changes made before a listener is set go unreported, and only the latest
                // listener hears later ones.
                listener?.onSearch(keyword, keyword.isEmpty())
            }
        })
    }

    fun setCancelVisible(visible: Boolean) {
        cancel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        this.listener = listener
    }
}
