/*
 * Keeps the sticker packs shown in the chat emotion panel in step with a remote config. Each
 * config URL names a zip that is downloaded once, cached under an MD5-hex file name in
 * cacheRootPath, and unzipped beside it; the name of each zip's top directory is saved as a JSON
 * array in SharedPreferences. On the next load those saved names are read back, and each unzipped
 * folder's info.json is turned into a StickerInfo. The list is held in memory under a lock, so
 * readers always get a copy.
 */
package com.brivitro.zbox.module.main.im.sticker

import androidx.annotation.WorkerThread
import com.brivitro.base.utils.ConfigStore
import com.brivitro.base.utils.SpCache
import com.brivitro.framework.zim.ui.chat.panel.emotion.StickerInfo
import com.brivitro.framework.zim.ui.chat.panel.emotion.StickerItem
import com.brivitro.framework.zim.network.parseJsonArray
import com.brivitro.framework.zim.network.parseJsonObject
import download.DownloadManager2
import logging.AppLogger
import json.JsonUtils
import org.json.JSONArray
import runner.DelayedTaskRunner
import ye.FileUtils2
import util.Md5Utils
import zip.ZipUtils
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object ZBoxStickerManager {

    private const val TAG = "ZBoxStickerManager"

    private const val STICKER_NAMES_CACHE_KEY = "KEY_DYNAMIC_STICKER_NAMES"

    /**
     * SharedPreferences wrapper that holds the saved JSON array of unzipped directory names under
     * STICKER_NAMES_CACHE_KEY.
     */
    val spCache = SpCache("lib_emoji", "CommonSPManager")

    val cacheRootPath by lazy(CacheRootPathInitializer)

    /**
     * Shared between the worker thread that loads stickers and the UI callers. Every read or write
     * goes through synchronized(stickerInfos), and getStickerInfos hands out a copy.
     */
    private val stickerInfos = mutableListOf<StickerInfo>()

    /**
     * prefetchStickerInfos
     */
    fun prefetchStickerInfos(){
        // Runs the whole load on a background executor, because it reads files and may block for
        // up to ten seconds waiting on downloads.
        DelayedTaskRunner.executor().execute { loadStickerInfos() }
    }

    /**
     * bytesToHex
     */
    fun bytesToHex(bArray: ByteArray): String {
        // Turns each byte into two uppercase hex digits, so a 16-byte MD5 gives a 32-character
        // name. For example, byte 0x0A becomes "a", is padded with a leading 0, and ends up as
        // "0A".
        val sb = StringBuffer(bArray.size)
        for (b in bArray) {
            // Masking with 0xFF gives the unsigned value, so byte -1 becomes "ff" rather than a
            // negative number.
            var sTemp = Integer.toHexString(0xFF and b.toInt())
            if (sTemp.length < 2) {
                sb.append(0)
            }
            sb.append(sTemp.uppercase(Locale.ROOT))
        }
        return sb.toString()
    }

    /**
     * stickerInfos
     */
    fun getStickerInfos(): List<StickerInfo> =
        synchronized(stickerInfos) { stickerInfos.toMutableList() }

    /**
     *  清除stickerInfos
     * */
    fun clearStickerInfos() {
        synchronized(stickerInfos) {
            stickerInfos.clear()
        }
    }

    /**
     * loadStickerInfos
     */
    @JvmStatic
    fun loadStickerInfos() {
        // The cache step runs first and only reads names saved by an earlier network step. Packs
        // downloaded now are therefore shown in memory only on the next loadStickerInfos call.
        getStickerInfosFromCache()
        getStickerInfosFromNetwork()
    }

    /**
     * 获取本地缓存的表情包数据源, 缓存为空不进一步处理
     */
    @WorkerThread
    private fun getStickerInfosFromCache() {
        val cache = spCache.prefs().getString(STICKER_NAMES_CACHE_KEY, "")
        if (cache.isNullOrEmpty()) {
            AppLogger.warn("$TAG getStickerInfosFromCache called but cache is null or empty")
            return
        }
        // A string that does not parse as an array ends the load and leaves the current in-memory
        // list unchanged.
        val names = cache.parseJsonArray() ?: return

        if (names.length() > 0) {

            val infoList = mutableListOf<StickerInfo>()
            val len = names.length()

            for (i in 0 until len) {
                val name = names.optString(i)
                // Names whose folder or info.json is missing or unreadable give null and are
                // skipped, so the list may be shorter than the saved array.
                val info = loadStickerInfo(name)
                if (info != null) {
                    infoList.add(info)
                }
            }

            // The old list is replaced in a single locked step, so readers never see it half
            // filled.
            synchronized(stickerInfos) {
                stickerInfos.clear()
                stickerInfos.addAll(infoList)
            }

            AppLogger.info("$TAG getStickerInfosFromCache called list size is ${stickerInfos.size}")
        }

    }

    /**
     * 根据配置下载并解压表情包，缓存解压后的目录名称
     * */
    @WorkerThread
    private fun getStickerInfosFromNetwork() {

        // A null result means the config is missing or unparsable. This is handled differently
        // from an empty array, which counts as having no packs.
        val gifEmojisUrls = ConfigStore.getString("gifEmojis").parseJsonArray(false)

        // 没有获取到config 不做处理等待下次获取
        if (gifEmojisUrls == null) {
            AppLogger.warn("$TAG getStickerInfosFromNetwork called but config is null")
            return
        }

        // 本地的config为空，删除本地的数据
        if (gifEmojisUrls.length() == 0) {
            AppLogger.warn("$TAG getStickerInfosFromNetwork called but gifEmojis is null or empty")
            // Saves "[]" so the next cache read finds an empty array and builds no packs from it.
            spCache.prefs().edit().putString(STICKER_NAMES_CACHE_KEY, "[]").apply()
            return
        }

        val realNames = JSONArray()

        val urls = mutableListOf<String>()
        val len = gifEmojisUrls.length()
        for (i in 0 until len) {
            val url = gifEmojisUrls.optString(i)
            if (url.isNotEmpty()) {
                urls.add(url)
            }
        }

        val cacheRootDir = File(cacheRootPath)

        // One count is made for each non-empty URL. Each UnzipCallback is given the latch together
        // with the shared realNames array.
        val latch = CountDownLatch(urls.size)

        urls.forEach { url ->
            downloadAndUnzipFile(url, cacheRootDir, UnzipCallback(realNames, latch))
        }

        // Waits at most 10 seconds. After a timeout, realNames holds only the packs that finished
        // in time, and later callbacks may still add to it.
        latch.await(1000 * 10, TimeUnit.MILLISECONDS)

        // If no pack succeeded, the previously saved names are left as they are, so a failed
        // refresh does not wipe out the packs already working.
        if (realNames.length() == 0) {
            AppLogger.warn("$TAG getStickerInfosFromNetwork called but all gifEmojis download or unzip failure")
            return
        }

        val names = realNames.toString()
        AppLogger.info("$TAG getStickerInfosFromNetwork called size=${realNames.length()} names=${names}")
        spCache.prefs().edit().putString(STICKER_NAMES_CACHE_KEY, names).apply()
    }

    /**
     *  根据名称获取StickerInfo
     */
    @WorkerThread
    private fun loadStickerInfo(name: String): StickerInfo? {
            // The name is the zip's top directory as found by readZipRootDir, so this is the
            // folder the unzip created.
            val zipRootPath = File(cacheRootPath, name)

            if (!zipRootPath.exists()) {
                return null
            }

            if (!zipRootPath.isDirectory) {
                return null
            }

            val infoFile = File(zipRootPath, "info.json")
            if (!infoFile.exists()) {
                return null
            }

            if (!infoFile.isFile) {
                return null
            }

            val infoJson = infoFile.readText()
            val info = infoJson.parseJsonObject(false) ?: return null

            val sortList = info.optJSONArray("sortList")

            val stickers = mutableListOf<StickerItem>()

            if (sortList != null && sortList.length() > 0) {
                val len = sortList.length()
                for (j in 0 until len) {
                    val sticker = sortList.optJSONObject(j)

                    if (sticker != null) {
                        val path = sticker.optString("name")
                        // Builds each GIF path from the sticker's name field. For example, pack
                        // "cats" and name "smile" give cacheRootPath/cats/images/smile.gif.
                        val assetPath = "$cacheRootPath/$name/images/${sticker.optString("name")}.gif"
                        val sticker1 = sticker.optString("gifUrl")
                        stickers.add(
                            StickerItem(
                                path,
                                assetPath,
                                sticker1
                            )
                        )
                    }
                }
            }

            var coverImagePath = ""
            val coverImage3x = "${cacheRootPath}/$name/tool_icon@3x.png"
            val coverImage2x = "${cacheRootPath}/$name/tool_icon@2x.png"

            // Uses the @3x icon if it exists, falls back to @2x, and ends with an empty path when
            // there is no cover.
            coverImagePath = when {

                File(coverImage3x).exists() -> {
                    "${cacheRootPath}/$name/tool_icon@3x.png"
                }

                File(coverImage2x).exists() -> {
                    "${cacheRootPath}/$name/tool_icon@2x.png"
                }

                else -> {
                    ""
                }
            }

            val sticker1 = info.optString("name")
            return StickerInfo(
                sticker1,
                coverImagePath,
                stickers
            )
    }

    /**
     *  下载并解压文件
     */
    @WorkerThread
    private fun downloadAndUnzipFile(url: String, cacheRootDir: File, callback: ((String?) -> Unit)? = null) {
        try {
            // The cached zip's file name is the uppercase hex MD5 of its URL, so the same URL
            // always maps to the same file and is never downloaded again.
            val fileName = bytesToHex(Md5Utils.md5(url))
            val destFile = File("$cacheRootPath/$fileName")

            // If the zip is already cached, the network is skipped. It is only unzipped again when
            // its folder has been removed.
            if (destFile.exists()) {
                //去读取该压缩包的目录名称
                val zipRootDir = readZipRootDir(destFile)
                //解压目录不存在时重新解压
                if (!File("$cacheRootPath/$zipRootDir").exists()) {
                    AppLogger.warn("$TAG downloadAndUnzipFile called but url=$url fileName=$fileName dirName=$zipRootDir cache not exist")
                    if (!ZipUtils.unzip(destFile.absolutePath, cacheRootDir.absolutePath)
                    ) {
                        // A zip that fails to unzip is deleted, so the next load downloads it
                        // again. The callback below still receives the directory name.
                        FileUtils2.delete(destFile)
                    }
                }
                callback?.invoke(zipRootDir)
                return
            }

            // The result arrives later through the download listener. Only then is the zip read
            // and unzipped and the callback invoked.
            downloadFile(url, destFile.absolutePath) { res ->
                if (res) {

                    val zipRootDir = readZipRootDir(destFile)

                    if (!ZipUtils.unzip(destFile.absolutePath, cacheRootDir.absolutePath)
                    ) {
                        FileUtils2.delete(destFile)
                    }
                    callback?.invoke(zipRootDir)

                } else {
                    AppLogger.warn("$TAG downloadAndUnzipFile called but url=$url fileName=$fileName download zip file failure")
                    callback?.invoke(null)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppLogger.warn("$TAG downloadAndUnzipFile called but url=$url catch exception message is ${e.message}")
            // Any exception still invokes the callback with null, so the caller receives an answer
            // for this URL.
            callback?.invoke(null)
        }
    }

    /**
     * @params url 下载地址
     * @params path 本地路径
     */
    @WorkerThread
    private fun downloadFile(url: String, path: String, callback: ((Boolean) -> Unit)? = null) {
        // The download goes to a ".temp" path next to the final file. Any temp file left from an
        // earlier attempt is deleted first.
        val destBak = "$path.temp"

        FileUtils2.deleteFile(destBak)

        // 加入异步下载队列
        DownloadManager2.getInstance().download(url, destBak, StickerDownloadListener(path, callback, destBak))
    }


    /**
     * 读取zip文件根目录
     */
    @WorkerThread
    private fun readZipRootDir(src: File): String? {
        if (!src.exists()) {
            return null
        }

        var zipInputStream: ZipInputStream? = null

        try {
            zipInputStream = ZipInputStream(FileInputStream(src.absolutePath))
            var zipEntry: ZipEntry?

            zipEntry = zipInputStream.nextEntry

            // Stops at the first directory entry and returns its name without the trailing slash,
            // so "cats/" becomes "cats". A zip with no directory entries, or one that fails to
            // read, gives null.
            while (zipEntry != null) {
                if (zipEntry.isDirectory) {
                    val name = zipEntry.name
                    return name.substring(0, name.length - 1)
                }
                zipEntry = zipInputStream.nextEntry
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                zipInputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return null
    }
}
