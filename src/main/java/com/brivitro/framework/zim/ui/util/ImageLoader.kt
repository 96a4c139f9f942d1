/*
 * Wraps Glide for the IM screens. Most loaders check alive first and pass the address through
 * source, so that an existing local file path is loaded as a File. Loaders for cloud resources
 * given by id mark the ImageView's tag with that id and ask ZIMOSSModel for a download address.
 * They load that address only if the tag still matches, which keeps recycled views from showing a
 * stale image. Avatars without an address fall back to a default resource or to
 * NameAvatarDrawable.
 */
package com.brivitro.framework.zim.ui.util

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.brivitro.framework.zim.sdk.model.ZIMOSSModel
import java.io.File

/**
 * 图片加载：头像、挂件、图片/视频封面、动图、自定义表情（Glide）。
 * 云盘资源以 id 给出时先取下载地址再加载。
 */
object ImageLoader {

    /**
     * Any Context that is not an Activity counts as alive.
     */
    private fun alive(context: Context): Boolean =
        !(context is Activity && (context.isFinishing || context.isDestroyed))

    /** 本地文件存在时加载文件，否则按地址加载。 */
    private fun source(pathOrUrl: String?): Any? {
        // Null or empty gives a null model, which Glide shows with the request's fallback drawable
        // when one is set.
        if (pathOrUrl.isNullOrEmpty()) return null
        val file = File(pathOrUrl)
        return if (file.exists()) file else pathOrUrl
    }

    fun load(
        context: Context,
        url: String? = null,
        resId: Int = 0,
        errorPlaceholder: Int = 0,
        fallbackDrawableId: Int = 0,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC,
        forceReload: Boolean = false,
        into: ImageView
    ) {
        if (!alive(context)) return
        // A non-zero resId wins over url, so url is ignored whenever a resource is given.
        var builder: RequestBuilder<Drawable> = Glide.with(context)
            .load(if (resId != 0) resId else source(url))
            .diskCacheStrategy(diskCacheStrategy)
        if (errorPlaceholder != 0) builder = builder.error(errorPlaceholder)
        if (fallbackDrawableId != 0) builder = builder.fallback(fallbackDrawableId)
        // Only the memory cache is bypassed; the disk cache still follows diskCacheStrategy.
        if (forceReload) builder = builder.skipMemoryCache(true)
        builder.into(into)
    }

    /** 头像：没有头像地址时显示名字末两字的圆形占位。 */
    fun loadAvatar(context: Context, avatar: String?, name: String?, imageView: ImageView) {
        if (!alive(context)) return
        val placeholder = NameAvatarDrawable(name.orEmpty())
        Glide.with(context).load(source(avatar)).circleCrop()
            .placeholder(placeholder).error(placeholder).fallback(placeholder)
            .into(imageView)
    }

    /** 头像：没有头像地址或加载失败时显示默认图。 */
    fun loadAvatar(context: Context, avatar: String?, defaultRes: Int, imageView: ImageView) {
        if (!alive(context)) return
        Glide.with(context).load(source(avatar)).circleCrop()
            .placeholder(defaultRes).error(defaultRes).fallback(defaultRes)
            .into(imageView)
    }

    fun loadImageWithDefault(context: Context, url: String?, defaultRes: Int, imageView: ImageView) {
        if (!alive(context)) return
        Glide.with(context).load(source(url))
            .placeholder(defaultRes).error(defaultRes).fallback(defaultRes)
            .into(imageView)
    }

    /** 头像挂件；地址为空时清掉旧挂件。 */
    fun loadPendant(context: Context, url: String, imageView: ImageView) {
        // The empty check comes before alive, so an old pendant is cleared even when the Activity
        // is finishing.
        if (url.isEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        if (!alive(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    fun loadGif(context: Context, path: String?, imageView: ImageView) {
        if (!alive(context)) return
        Glide.with(context).asGif().load(source(path)).into(imageView)
    }

    /**
     * 图片消息：本地文件在时用本地文件，否则按资源 id 取（按显示宽高缩放的）下载地址，
     * 没有 id 时把 path 当地址加载。
     */
    fun loadImage(
        context: Context,
        path: String?,
        id: Long = 0L,
        name: String? = null,
        imageView: ImageView,
        width: Int = 0,
        height: Int = 0
    ) {
        // This reads as (local file exists) or (no resource id), and both cases load path
        // directly. The tag is cleared so that a pending address lookup for an earlier id will not
        // load into this view.
        if (!path.isNullOrEmpty() && File(path).exists() || id <= 0L) {
            imageView.tag = null
            load(context, path, into = imageView)
            return
        }
        // The tag holds the id until the lookup returns, so the view's plain tag cannot serve any
        // other purpose while this is pending.
        imageView.tag = id
        // When the address comes back null, or the tag has moved on to another id, the view is
        // left untouched.
        ZIMOSSModel.getDownloadUrl(id, width, height) { url, _ ->
            // 视图已被复用则不处理
            if (imageView.tag == id && url != null) load(context, url, into = imageView)
        }
    }

    /** 自定义表情：表情地址是云盘资源 id。 */
    fun loadCustomEmoji(context: Context, resourceId: Long, imageView: ImageView) {
        // This uses the same tag guard as loadImage. Here alive is checked only when the address
        // arrives, since no Glide call is made before then.
        imageView.tag = resourceId
        ZIMOSSModel.getDownloadUrl(resourceId) { url, _ ->
            if (imageView.tag != resourceId || url == null || !alive(context)) return@getDownloadUrl
            Glide.with(context).load(url).into(imageView)
        }
    }

    /** 视频封面：先本地封面，再封面地址。 */
    fun loadVideoCover(context: Context, localCoverPath: String?, coverUrl: String?, imageView: ImageView) {
        // A missing local file falls back to coverUrl. load then applies source, so coverUrl may
        // itself be a local path.
        val local = if (!localCoverPath.isNullOrEmpty() && File(localCoverPath).exists()) localCoverPath else null
        load(context, local ?: coverUrl, into = imageView)
    }

    /** 取图片为 Drawable 交给回调（主线程）；失败时回调 null。 */
    fun loadDrawable(context: Context, url: String?, callback: (Drawable?) -> Unit) {
        if (!alive(context)) return
        // CustomTarget has no view, so the result goes only to callback, and a cleared load does
        // not call it at all.
        Glide.with(context).load(source(url)).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback(null)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** 名字头像：按名字取色的圆底，写名字末两个字。 */
    private class NameAvatarDrawable(name: String) : Drawable() {
        /**
         * takeLast(2) keeps the last two characters, so "Alexander" gives "er"; a one-character
         * name is shown whole.
         */
        private val text = name.takeLast(2)
        private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Masking with Int.MAX_VALUE clears the sign bit, so a negative hashCode still gives
            // an index from 0 to 3. A given name always gets the same colour.
            color = COLORS[(name.hashCode() and Int.MAX_VALUE) % COLORS.size]
        }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            // The circle fits the shorter side, and the text size is 0.8 of the radius: 96x96
            // bounds give radius 48 and 38.4 px text.
            val radius = minOf(b.width(), b.height()) / 2f
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, bgPaint)
            textPaint.textSize = radius * 0.8f
            // ascent is negative, so subtracting half of (descent + ascent) moves the baseline
            // down until the glyphs are centred vertically.
            val y = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(text, b.exactCenterX(), y, textPaint)
        }

        override fun setAlpha(alpha: Int) {
            bgPaint.alpha = alpha
            textPaint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            bgPaint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

        companion object {
            private val COLORS = intArrayOf(
                Color.parseColor("#3F7CF7"), Color.parseColor("#2BB673"),
                Color.parseColor("#F5A623"), Color.parseColor("#9B59B6")
            )
        }
    }
}
