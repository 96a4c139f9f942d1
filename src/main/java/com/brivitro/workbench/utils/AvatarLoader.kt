package com.brivitro.workbench.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import appcontext.AppContextHolder
import com.brivitro.workbench.R
import com.bumptech.glide.Glide
import java.io.File
import java.net.URL

/**
 * Loads a portal entry's avatar into an image view: the image at url when there is one, else the plain
 * avatar placeholder; the name stays on the view as its description. Also the share images: a local one shown as is,
 * a web one fetched into the image folder first.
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

    /** A user's avatar: the image at url, else the placeholder; [circle] shows it round. */
    @JvmStatic
    fun loadAvatar(context: Context?, url: String?, name: String?, imageView: ImageView, circle: Boolean = false) {
        if (context == null) return
        if (!circle || url.isNullOrEmpty()) {
            load(context, url, name, imageView)
            return
        }
        imageView.contentDescription = name
        Glide.with(context).load(url).circleCrop().placeholder(R.drawable.ac_avatar_placeholder).into(imageView)
    }

    /** An avatar with its own placeholder (a group's, say): the image at url, else the placeholder. */
    @JvmStatic
    fun loadAvatar(context: Context?, url: String?, placeholder: Int, imageView: ImageView) {
        if (context == null) return
        if (url.isNullOrEmpty()) {
            Glide.with(context).clear(imageView)
            imageView.setImageResource(placeholder)
        } else {
            Glide.with(context).load(url).placeholder(placeholder).into(imageView)
        }
    }

    /** A user's avatar at url, with the user's name as its description. */
    @JvmStatic
    fun loadUserAvatar(context: Context?, url: String?, name: String?, imageView: ImageView) = loadAvatar(context, url, name, imageView, false)

    /** The signed-in user's avatar at url. */
    @JvmStatic
    fun loadUserAvatar(context: Context?, url: String?, imageView: ImageView) = loadAvatar(context, url, null, imageView, false)

    /** The folder the share images are kept in. */
    @JvmStatic
    fun getImageDir(): String = File(AppContextHolder.getContext().cacheDir, "portal_share").absolutePath

    /** Shows the image file at path; the placeholder when there is none. */
    @JvmStatic
    fun loadLocalImage(context: Context, path: String, imageView: ImageView) {
        val bitmap = if (File(path).isFile) BitmapFactory.decodeFile(path) else null
        if (bitmap == null) imageView.setImageResource(R.drawable.ac_avatar_placeholder) else imageView.setImageBitmap(bitmap)
    }

    /**
     * Shows the image at source (a web address or a file path) and then hands its file's path to onLoaded, on the
     * main thread; a web image is first fetched into the image folder. Nothing is handed over when it can't be read.
     */
    @JvmStatic
    fun loadImage(context: Context, source: Any?, imageView: ImageView, onLoaded: (String) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val path = try {
                val text = source?.toString().orEmpty()
                if (text.startsWith("http://") || text.startsWith("https://")) {
                    val file = File(getImageDir(), "web_share_download.jpg")
                    file.parentFile?.mkdirs()
                    URL(text).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    file.absolutePath
                } else {
                    text
                }
            } catch (e: java.io.IOException) {
                ""
            }
            val bitmap = if (path.isNotEmpty()) BitmapFactory.decodeFile(path) else null
            if (bitmap != null) {
                main.post {
                    imageView.setImageBitmap(bitmap)
                    onLoaded(path)
                }
            }
        }.start()
    }
}
