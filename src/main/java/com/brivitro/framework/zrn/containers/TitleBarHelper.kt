/*
 * Wraps a title bar that is already inflated. Its views are looked up once at construction, and
 * the back view's click goes through goBack. Button lists are rebuilt into the left or right
 * LinearLayout as text or image views. The page's backAction wins over the host's back listener.
 * Left buttons and the back view exclude each other: any left button hides back, and only an empty
 * left list shows it again.
 */
package com.brivitro.framework.zrn.containers

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.brivitro.framework.zmas.window.api.navigation.action.ActionStyle
import com.brivitro.framework.zrn.R
import util.DensityUtil

/**
 * The title bar of a React Native page: back button, title, and the left and right buttons the
 * page sets (text, or an image by URL with its size in dp).
 */
class TitleBarHelper(private val titleBar: ViewGroup) {
    /**
     * The non-null assertions make construction throw when the bar lacks any of these four views.
     */
    private val backView: View = titleBar.findViewById(R.id.lego_zrn_title_back)!!
    private val titleView: TextView = titleBar.findViewById(R.id.lego_zrn_title_text)!!
    private val leftButtons: LinearLayout = titleBar.findViewById(R.id.lego_zrn_title_left)!!
    private val rightButtons: LinearLayout = titleBar.findViewById(R.id.lego_zrn_title_right)!!
    private var backListener: View.OnClickListener? = null

    /** Set by the page: replaces what the back button and back navigation do. */
    var backAction: Runnable? = null

    init {
        // Goes through goBack rather than straight to backListener, so a backAction set later
        // still wins.
        backView.setOnClickListener { goBack() }
    }

    fun setHeight(height: Int) {
        // Assigning the params object back makes the bar lay out again at the new height.
        val lp = titleBar.layoutParams
        lp.height = height
        titleBar.layoutParams = lp
    }

    fun setTitle(title: String?): TitleBarHelper {
        titleView.text = title ?: ""
        return this
    }

    fun setTitleColor(color: Int) {
        titleView.setTextColor(color)
    }

    fun setVisible(visible: Boolean): TitleBarHelper {
        titleBar.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun isVisible(): Boolean = titleBar.visibility == View.VISIBLE

    fun setOnBackListener(listener: View.OnClickListener?): TitleBarHelper {
        backListener = listener
        return this
    }

    fun setBackgroundColor(color: Int) {
        titleBar.setBackgroundColor(color)
    }

    /**
     * Returns the height in the layout params, which may be the negative WRAP_CONTENT or
     * MATCH_PARENT constant; the measured height is used only when there are no params.
     */
    fun getHeight(): Int = titleBar.layoutParams?.height ?: titleBar.height

    /** The page's back action if it set one, else the bar's back listener. */
    fun goBack() {
        // With neither backAction nor a listener set, the back press does nothing.
        val action = backAction
        if (action != null) {
            action.run()
        } else {
            backListener?.onClick(backView)
        }
    }

    /**
     * Replaces every left button with this one, with no click handler.
     */
    fun setLeftButtonStyle(style: ActionStyle) = setLeftButtonsStyle(listOf(style))

    /** The left buttons replace the back button; an empty list brings it back. */
    @JvmOverloads
    fun setLeftButtonsStyle(styles: List<ActionStyle>, onClick: ((Int) -> Unit)? = null) {
        // The click callback gets the button's position in the list, e.g. 1 for the second style.
        showButtons(leftButtons, styles, onClick)
        backView.visibility = if (styles.isEmpty()) View.VISIBLE else View.GONE
    }

    fun setRightButtonStyle(style: ActionStyle) = setRightButtonsStyle(listOf(style))

    @JvmOverloads
    fun setRightButtonsStyle(styles: List<ActionStyle>, onClick: ((Int) -> Unit)? = null) {
        showButtons(rightButtons, styles, onClick)
    }

    fun addLeftButtonStyle(style: ActionStyle, onClick: (() -> Unit)?) {
        // The new button's index is the current child count, but the wrapped callback ignores it.
        leftButtons.addView(button(style, onClick?.let { { _: Int -> it() } }, leftButtons.childCount))
        backView.visibility = View.GONE
    }

    fun addRightButtonStyle(style: ActionStyle, onClick: (() -> Unit)?) {
        rightButtons.addView(button(style, onClick?.let { { _: Int -> it() } }, rightButtons.childCount))
    }

    private fun showButtons(group: LinearLayout, styles: List<ActionStyle>, onClick: ((Int) -> Unit)?) {
        group.removeAllViews()
        styles.forEachIndexed { index, style -> group.addView(button(style, onClick, index)) }
    }

    private fun button(style: ActionStyle, onClick: ((Int) -> Unit)?, index: Int): View {
        val context = titleBar.context
        // Text wins: an image is made only when text is empty and a URL is given. So text "" with
        // a URL set gives an ImageView, while both empty give an empty TextView.
        val view: View = if (!TextUtils.isEmpty(style.text) || TextUtils.isEmpty(style.url)) {
            TextView(context).apply {
                text = style.text ?: ""
                // Copies the title colour at creation; a later setTitleColor does not recolour
                // buttons that already exist.
                setTextColor(titleView.currentTextColor)
                textSize = 15f
                setPadding(DensityUtil.dp2px(8f), 0, DensityUtil.dp2px(8f), 0)
                gravity = android.view.Gravity.CENTER
            }
        } else {
            ImageView(context).apply {
                setBackgroundColor(Color.TRANSPARENT)
                Glide.with(context).load(style.url).into(this)
            }
        }
        // Style sizes in dp apply only to image buttons with positive values, e.g. width 24
        // becomes dp2px(24f) pixels; otherwise the button wraps its width and fills the bar's
        // height.
        val width = if (view is ImageView && style.width > 0) DensityUtil.dp2px(style.width.toFloat()) else ViewGroup.LayoutParams.WRAP_CONTENT
        val height = if (view is ImageView && style.height > 0) DensityUtil.dp2px(style.height.toFloat()) else ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = LinearLayout.LayoutParams(width, height).apply {
            gravity = android.view.Gravity.CENTER_VERTICAL
        }
        if (onClick != null) {
            view.setOnClickListener { onClick(index) }
        }
        return view
    }
}
