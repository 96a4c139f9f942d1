/*
 * Saves images and videos given as an http(s) URL, a data:image base64 string or a local file
 * path. saveMedia first obtains a local file when needed, then copyFileAndNotifyMediaScanner
 * copies it into the public Movies or Pictures folder and asks MediaScannerConnection to index it,
 * answering with the scanned path. saveToLocal stops at the local or cache file and answers with
 * that path. Downloads go through ZNet into the cache directory from BitmapUtils, and decoding,
 * writing and copying run as tasks on ZMASWindow's work queue. Callers get a JSONObject holding
 * one "path" key through ZMASWindowApiCallBack, or a ZMASError built from a message.
 */
package com.brivitro.framework.zmas.window.api.photo

import android.media.MediaScannerConnection
import android.os.Environment

import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.network.ZNet
import com.brivitro.framework.network.callback.DownLoadCallBack
import com.brivitro.framework.zmas.window.ZMASWindow
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.ZMASWindowLog
import com.brivitro.framework.zmas.window.api.util.Base64Util
import com.brivitro.framework.zmas.window.api.util.BitmapUtils
import com.brivitro.framework.zmas.window.data.ZMASError

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import java.util.regex.Pattern

import util.ActivityFinisher
import util.HandlerUtil

object ZMASPhotoImpl {
    const val TAG = "ZMASPhotoImpl"

    /**
     * Strips the data-URL header so only the payload remains, e.g. "data:image/png;base64,AAAA"
     * becomes "AAAA"; a string without the header passes through unchanged, and any exception
     * falls back to the input.
     */
    private fun getBase64FromUrl(url: String) = runCatching {
        Pattern.compile("^data:image/(.*);base64,").matcher(url).replaceFirst("")
    }.getOrElse { url }

    /**
     * Reads the image subtype from the header for use as a file extension, e.g. "png" from
     * "data:image/png;base64,..."; the ^ anchor lets the pattern match at most once, and without a
     * header the result stays "jpg".
     */
    private fun getSuffixFromBase64(base64: String): String {
        var suffix = "jpg"
        runCatching {
            val matcher = Pattern.compile("^data:image/(.*);base64,").matcher(base64)
            while (matcher.find()) {
                matcher.group(1)?.let { suffix = it }
            }
        }
        return suffix
    }

    /**
     * Copies file into the public Movies folder when type is "video", otherwise into Pictures,
     * under a name that does not clash, then has the media scanner index the copy. The callback
     * gets an empty error and the scanned path on success, or a message and an empty path on
     * failure, posted through HandlerUtil in both cases.
     */
    private fun copyFileAndNotifyMediaScanner(type: String, file: File,
                                              callback: (error: String, path: String) -> Unit) {
        val targetDir = when {
            type == "video" ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            else ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        }
        // A missing or non-directory public folder ends the call early with an error instead of
        // attempting the copy.
        if (!targetDir.isDirectory) {
            HandlerUtil.post {
                callback("path 不存在，保存文件失败", "")
            }
            return
        }
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        try {
            //获取目标文件
            var targetFile = File(targetDir, file.name)
            //获取文件名和后缀
            var filename = file.name
            var filesuffix = ""
            // Splits at the last dot so only the final extension is kept apart: "a.b.jpg" gives
            // name "a.b" and suffix ".jpg", while a name with no dot keeps an empty suffix.
            if (filename.indexOf('.') >= 0) {
                filesuffix = filename.substring(filename.lastIndexOf('.'))
                filename = filename.substring(0, filename.lastIndexOf('.'))
            }
            //避免文件重名
            var index = 0
            // createNewFile returns false when the name is taken, so the loop tries name_0, name_1
            // and so on until one is created: if pic.jpg exists the copy becomes pic_0.jpg, or
            // pic_1.jpg if that exists too. The stream below then overwrites the empty file that
            // was created.
            while (!targetFile.createNewFile()) {
                targetFile = File(targetDir, "${filename}_$index${filesuffix}")
                index++
            }
            inChannel = FileInputStream(file).channel
            outChannel = FileOutputStream(targetFile).channel
            outChannel.transferFrom(inChannel, 0, inChannel.size())
            // Closing both channels before the scan means the copy is fully written when the
            // scanner reads it; the finally block then only has to close channels left open by an
            // exception.
            inChannel.close()
            outChannel.close()
            // The scan finishes asynchronously, and the path its listener reports becomes the
            // success result.
            MediaScannerConnection.scanFile(
                ActivityFinisher.getApplication(), arrayOf(targetFile.absolutePath), null
            ) { path, _ ->
                //通知系统相册文件更新完毕
                HandlerUtil.post {
                    callback("", path)
                }
            }
        } catch (e: Exception) {
            // Any failure while naming, copying or starting the scan, such as an I/O error, is
            // reported with the exception message appended.
            e.printStackTrace()
            HandlerUtil.post {
                callback("保存文件失败，${e.message}", "")
            }
        } finally {
            // The isOpen checks skip channels that were already closed on the normal path; errors
            // while closing are only printed.
            if (inChannel != null && inChannel.isOpen) {
                runCatching {
                    inChannel.close()
                }.getOrElse {
                    it.printStackTrace()
                }
            }
            if (outChannel != null && outChannel.isOpen) {
                runCatching {
                    outChannel.close()
                }.getOrElse {
                    it.printStackTrace()
                }
            }
        }
    }

    /**
     * Saves media into the public gallery folders and answers with the path of the scanned copy.
     * url decides the source, and type is only compared with "video", so any other value, absent
     * included, is treated as an image.
     */
    fun saveMedia(params: JSONObject, apiCallBack: ZMASWindowApiCallBack<JSONObject>) {
        val url = params.getString("url")
        val type = params.getString("type")
        when {
            url.startsWith("http://") || url.startsWith("https://") -> {
                /**
                 * 在线资源
                 */
                ZMASWindowLog.d("ZMASPhotoImpl saveMedia called url=$url but online")
                val fileName = url.substringAfterLast(
                    "/",
                    if (type == "video") ("VIDEO_" + System.currentTimeMillis() + ".mp4")
                    else ("IMG_" + System.currentTimeMillis() + ".jpg")
                )
                val dir = BitmapUtils.getCacheDirPath(ActivityFinisher.getApplication())
                ZNet.downLoad().url(url).execute(
                    object : DownLoadCallBack(dir, fileName) {
                        override fun onProgress(progress: Float, total: Long) {
                        }

                        override fun onResponse(file: File) {
                            ZMASWindowLog.d("ZMASPhotoImpl saveMedia called url=$url but online download success")
                            // The copy is handed to the work queue instead of running inside the
                            // download callback, and its result becomes onCall with the path or
                            // onError with the message.
                            ZMASWindow.getWorkQueueUtil().execute {
                                copyFileAndNotifyMediaScanner(type, file) { error, path ->
                                    if (error.isEmpty()) {
                                        apiCallBack.onCall(JSONObject().apply {
                                            put("path", path)
                                        })
                                    } else {
                                        apiCallBack.onError(ZMASError.exception(error))
                                    }
                                }
                            }
                        }

                        override fun onError(e: Exception?) {
                            ZMASWindowLog.d("ZMASPhotoImpl saveMedia called url=$url but online download error")
                            // A null exception yields an empty error message.
                            apiCallBack.onError(ZMASError.exception(e?.message ?: ""))
                        }
                    }
                )
            }
            url.startsWith("data:image/") -> {
                /**
                 * base64
                 */
                ZMASWindowLog.d("ZMASPhotoImpl saveMedia called url=$url but base64")
                ZMASWindow.getWorkQueueUtil().execute(object : Runnable {
                    override fun run() {
                        try {
                            // The header's suffix names the cache file, e.g. IMG_<millis>.png, and
                            // that cache file is the one copied into the gallery.
                            val suffix = getSuffixFromBase64(url)
                            val bitmap = Base64Util.base64ToBitmap(getBase64FromUrl(url))
                            val path =
                                "${BitmapUtils.getCacheDirPath(ActivityFinisher.getApplication())}/IMG_${System.currentTimeMillis()}.$suffix"
                            BitmapUtils.saveImageWithBitmap(bitmap, path)
                            // The bitmap is recycled once written, because only the saved file is
                            // used after this point.
                            bitmap.recycle()
                            copyFileAndNotifyMediaScanner(type, File(path)) { error, savedPath ->
                                if (error.isEmpty()) {
                                    apiCallBack.onCall(JSONObject().apply {
                                        put("path", savedPath)
                                    })
                                } else {
                                    apiCallBack.onError(ZMASError.exception(error))
                                }
                            }
                        } catch (e: Exception) {
                            // Decoding or writing failures are posted with a prefixed message,
                            // while failures inside the copy are reported through the copy's own
                            // callback.
                            e.printStackTrace()
                            HandlerUtil.post {
                                apiCallBack.onError(ZMASError.exception("添加到相册失败，${e.message}"))
                            }
                        }
                    }
                })
            }
            else -> {
                /**
                 * 本地文件
                 */
                ZMASWindowLog.d("ZMASPhotoImpl saveMedia called url=$url but local file")
                ZMASWindow.getWorkQueueUtil().execute(object : Runnable {
                    override fun run() {
                        // Any other url is taken as a local file path and copied directly, leaving
                        // the source file in place.
                        copyFileAndNotifyMediaScanner(type, File(url)) { error, path ->
                            if (error.isEmpty()) {
                                apiCallBack.onCall(JSONObject().apply {
                                    put("path", path)
                                })
                            } else {
                                apiCallBack.onError(ZMASError.exception(error))
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Accepts the same three kinds of url as saveMedia, but the result stays in app storage and
     * nothing is copied to public folders or scanned.
     */
    fun saveToLocal(params: JSONObject, apiCallBack: ZMASWindowApiCallBack<JSONObject>) {
        val url = params.getString("url")
        val type = params.getString("type")
        when {
            url.startsWith("http://") || url.startsWith("https://") -> {
                /**
                 * 在线资源
                 */
                ZMASWindowLog.d("ZMASPhotoImpl saveToLocal called url=$url but online")
                val fileName = url.substringAfterLast(
                    "/",
                    if (type == "video") ("VIDEO_" + System.currentTimeMillis() + ".mp4")
                    else ("IMG_" + System.currentTimeMillis() + ".jpg")
                )
                val dir = BitmapUtils.getCacheDirPath(ActivityFinisher.getApplication())
                ZNet.downLoad().url(url).execute(
                    object : DownLoadCallBack(dir, fileName) {
                        override fun onProgress(progress: Float, total: Long) {
                        }

                        override fun onResponse(file: File) {
                            ZMASWindowLog.d("ZMASPhotoImpl saveToLocal called url=$url but online download success")
                            // Answers with the path of the downloaded cache file itself.
                            apiCallBack.onCall(JSONObject().apply {
                                put("path", file.absolutePath)
                            })
                        }

                        override fun onError(e: Exception?) {
                            ZMASWindowLog.d("ZMASPhotoImpl saveToLocal called url=$url but online download error")
                            apiCallBack.onError(ZMASError.exception(e?.message ?: ""))
                        }
                    }
                )
            }
            url.startsWith("data:image/") -> {
                /**
                 * base64
                 */
                ZMASWindowLog.d("ZMASPhotoImpl saveToLocal called url=$url but base64")
                ZMASWindow.getWorkQueueUtil().execute(object : Runnable {
                    override fun run() {
                        try {
                            // Here type holds the image suffix from the header, not the request's
                            // type parameter, which this branch does not use.
                            val type = getSuffixFromBase64(url)
                            val bitmap = Base64Util.base64ToBitmap(getBase64FromUrl(url))
                            val path =
                                "${BitmapUtils.getCacheDirPath(ActivityFinisher.getApplication())}/IMG_${System.currentTimeMillis()}.$type"
                            BitmapUtils.saveImageWithBitmap(bitmap, path)
                            bitmap.recycle()
                            // Success is posted through HandlerUtil from the work-queue task.
                            HandlerUtil.post {
                                apiCallBack.onCall(JSONObject().apply {
                                    put("path", path)
                                })
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            HandlerUtil.post {
                                apiCallBack.onError(ZMASError.exception("保存文件失败，${e.message}"))
                            }
                        }
                    }
                })
            }
            else -> {
                /**
                 * 本地文件
                 */
                ZMASWindowLog.d("ZMASPhotoImpl saveToLocal called url=$url but local file")
                // A local path is returned exactly as given, with no existence check and no copy.
                apiCallBack.onCall(JSONObject().apply {
                    put("path", url)
                })
            }
        }
    }
}
