package com.brivitro.zbox.module.common.bar

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A page's title bar built in code: the title, custom views (an avatar ...) and items by kind and key
 * ("ICON"/"cloud"), each with an unread badge that shows while its count is above zero.
 */
open class CommonTitleBar(context: Context) : LinearLayout(context) {

    private val titleView = TextView(context)
    private val customContainer = LinearLayout(context)
    private val badges = HashMap<String, TextView>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        titleView.textSize = 18f
        titleView.setTextColor(Color.parseColor("#222222"))
        addView(customContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitleText(title: String?) {
        titleView.text = title
    }

    fun getTitleText(): CharSequence = titleView.text

    fun addCustomView(view: View) {
        customContainer.addView(view)
    }

    /** Adds an item of the bar: a word that runs [onClick], with its badge hidden. */
    fun addItem(type: String, key: String, text: String, onClick: () -> Unit) {
        val item = FrameLayout(context)
        item.tag = key
        item.addView(TextView(context).apply {
            this.text = text
            setPadding(24, 16, 24, 16)
        })
        val badge = TextView(context).apply {
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#F5483B"))
            textSize = 10f
            visibility = View.GONE
        }
        item.addView(badge, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        item.setOnClickListener { onClick() }
        badges["$type/$key"] = badge
        addView(item, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows count on the badge of the item type/key (hidden at zero); an item the bar has not is left alone. */
    fun setUnReadCount(type: String, key: String, count: Int) {
        val badge = badges["$type/$key"] ?: return
        badge.text = if (count > 99) "99+" else count.toString()
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    /** The badge text of the item type/key while shown, else null. */
    fun getUnReadText(type: String, key: String): String? =
        badges["$type/$key"]?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
}
