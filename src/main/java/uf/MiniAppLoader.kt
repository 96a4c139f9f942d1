package uf

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import util.ActivityFinisher
import zip.ZipUtils
import java.io.File
import java.util.concurrent.Executors

/**
 * Fetches a mini-app's package (a zip of its pages) from the resource server and unpacks it under the app's files;
 * the answer is the folder the pages are served from. A package already unpacked is used as it is.
 */
class MiniAppLoader private constructor() {
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())
    private val client = OkHttpClient()

    interface LoadCallback {
        fun onSuccess(path: String)
        fun onFailure(code: Int, msg: String)
    }

    fun load(appId: String?, callback: LoadCallback) {
        if (appId.isNullOrEmpty()) {
            callback.onFailure(1004, "小程序标识为空")
            return
        }
        val dir = File(ActivityFinisher.getContext().filesDir, "miniapp/$appId")
        if (dir.isDirectory && (dir.list()?.isNotEmpty() == true)) {
            callback.onSuccess(dir.absolutePath)
            return
        }
        fetch(baseUrl() + "miniapp/package/" + appId, dir, callback)
    }

    /** Downloads the zip at url and unpacks it into dir. */
    fun fetch(url: String, dir: File, callback: LoadCallback) {
        executor.execute {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful || response.body() == null) {
                        main.post { callback.onFailure(response.code(), "资源包下载失败") }
                        return@execute
                    }
                    val zip = File.createTempFile("package", ".zip", ActivityFinisher.getContext().cacheDir)
                    zip.outputStream().use { out -> response.body()!!.byteStream().copyTo(out) }
                    dir.mkdirs()
                    val unpacked = ZipUtils.unzip(zip.absolutePath, dir.absolutePath)
                    if (!unpacked) dir.deleteRecursively()
                    zip.delete()
                    main.post {
                        if (unpacked) callback.onSuccess(dir.absolutePath) else callback.onFailure(1002, "资源包解压失败")
                    }
                }
            } catch (e: Exception) {
                main.post { callback.onFailure(1001, "资源包下载失败：" + e.message) }
            }
        }
    }

    companion object {
        private val INSTANCE by lazy { MiniAppLoader() }

        @JvmStatic
        fun getInstance(): MiniAppLoader = INSTANCE

        /** The resource server: the stub server when `zbox.server` is set. */
        @JvmStatic
        fun baseUrl(): String =
            (System.getProperty("zbox.server")?.takeIf { it.isNotEmpty() } ?: "https://platform.example/").trimEnd('/') + "/"
    }
}
