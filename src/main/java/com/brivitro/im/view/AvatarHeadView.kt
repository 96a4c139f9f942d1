package com.brivitro.im.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * A user's round head: the avatar image when there is one, else the last two characters of the name on a plain
 * coloured ground.
 */
class AvatarHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val imageView = ImageView(context)
    private val nameView = TextView(context)

    init {
        nameView.gravity = Gravity.CENTER
        nameView.setTextColor(Color.WHITE)
        nameView.setBackgroundColor(Color.parseColor("#3D7BF7"))
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows url's image, or (none) the name; showName also keeps the name as the view's description. */
    fun updateAvatar(url: String?, name: String?, showName: Boolean) {
        nameView.text = name?.takeLast(2) ?: ""
        if (showName) contentDescription = name
        if (url.isNullOrEmpty()) {
            Glide.with(context).clear(imageView)
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            Glide.with(context).load(url).into(imageView)
        }
    }

    /** The name shown while there is no image. */
    fun getNameText(): CharSequence = nameView.text
}
