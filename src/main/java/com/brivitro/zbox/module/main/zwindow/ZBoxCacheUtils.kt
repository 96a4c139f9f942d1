package com.brivitro.zbox.module.main.zwindow

import android.content.Context
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The app's image cache: Glide's disk cache under the cache folder. */
object ImageUtils {
    fun cacheDir(context: Context): File = File(context.cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)

    /** Bytes in the image cache. */
    fun getCacheSize(context: Context): Long = sizeOf(cacheDir(context))
}

/** The web pages' caches: the WebView's cache and data folders. */
private fun webCacheDirs(context: Context): List<File> =
    listOf(File(context.cacheDir, "WebView"), File(context.cacheDir, "org.chromium.android_webview"), File(context.applicationInfo.dataDir, "app_webview"))

/** Bytes in the web pages' caches, counted off the main thread. */
suspend fun getCacheSizeAsync(context: Context): Long = withContext(Dispatchers.IO) {
    webCacheDirs(context).sumOf { sizeOf(it) }
}

/** Empties the image and web caches (call off the main thread). */
fun clearCache(context: Context) {
    (webCacheDirs(context) + ImageUtils.cacheDir(context)).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
}

private fun sizeOf(file: File): Long = if (!file.exists()) 0 else file.walkBottomUp().filter { it.isFile }.sumOf { it.length() }
