/*
 * Glide listener for the user-info page avatar that only logs. A failed load writes the address,
 * the view id and the error message to the log. Both methods return false, so Glide goes on with
 * its own handling and shows either the error drawable or the loaded image.
 */
package com.brivitro.framework.zim.ui.rn.components

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brivitro.framework.zrn.LogUtil

/** 用户信息页头像加载结果：失败时记下地址（显示默认头像由 Glide 的 error 图完成）。 */
class UserInfoPageAvatarListener(private val view: ImageView, private val uri: String) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        LogUtil.i("ZRNIMUserInfoPageAvatar, load failed uri=$uri view=${view.id} error=${e?.message}")
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean = false
}
