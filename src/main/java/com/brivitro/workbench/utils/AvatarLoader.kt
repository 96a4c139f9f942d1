package com.brivitro.workbench.utils

import android.content.Context
import android.widget.ImageView
import com.brivitro.workbench.R
import com.bumptech.glide.Glide

/**
 * Loads a portal entry's avatar into an image view: the image at url when there is one, else the plain
 * avatar placeholder; the name stays on the view as its description.
 */
object AvatarLoader {

    @JvmStatic
    fun load(context: Context, url: String?, name: String?, imageView: ImageView) {
        imageView.contentDescription = name
        if (url.isNullOrEmpty()) {
            Glide.with(context).clear(imageView)
            imageView.setImageResource(R.drawable.ac_avatar_placeholder)
        } else {
            Glide.with(context).load(url).placeholder(R.drawable.ac_avatar_placeholder).into(imageView)
        }
    }
}
