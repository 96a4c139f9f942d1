package com.brivitro.zbox.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.brivitro.framework.ui.ui.R
import com.bumptech.glide.Glide

/** A user's avatar: the image at its URL, or the plain avatar placeholder when there is none; the name describes it. */
class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun loadAvatar(url: String?, name: String?) {
        contentDescription = name
        if (url.isNullOrEmpty()) {
            Glide.with(context).clear(this)
            setImageResource(R.drawable.ac_avatar_placeholder)
        } else {
            Glide.with(context).load(url).placeholder(R.drawable.ac_avatar_placeholder).into(this)
        }
    }
}
