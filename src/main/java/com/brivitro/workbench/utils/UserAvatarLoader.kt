package com.brivitro.workbench.utils

import android.widget.ImageView
import com.brivitro.workbench.R
import com.bumptech.glide.Glide

/** Shows the signed-in user's avatar: the image at its address, else the plain avatar placeholder. */
class UserAvatarLoader {

    fun load(imageView: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(R.drawable.ac_avatar_placeholder)
        } else {
            Glide.with(imageView).load(url).placeholder(R.drawable.ac_avatar_placeholder).into(imageView)
        }
    }
}
