// Stands in for the watermark camera SDK (no registry serves it): it keeps the photo callback and hands back the photo the camera app wrote.
package com.syderia.zcamera.sdk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import appcontext.AppContextHolder
import java.io.File

/** Receives a taken photo: its path and, when decoded, its bitmap. */
fun interface PhotoCallback {
    operator fun invoke(path: String, bitmap: Bitmap?)
}

/** Where the SDK leaves a taken photo. */
enum class OutputPolicy {
    /** The photo stays where the camera app wrote it. */
    IN_PLACE
}

object ZCameraSdk {
    private var callback: PhotoCallback? = null
    private var outputPolicy = OutputPolicy.IN_PLACE

    fun setCallback(callback: PhotoCallback?) {
        this.callback = callback
    }

    fun getCallback(): PhotoCallback? = callback

    fun getOutputPolicy(): OutputPolicy = outputPolicy

    /** The SDK's folder under the app's files. */
    fun getRootDir(): String = File(AppContextHolder.getContext().filesDir, "zcamera").absolutePath

    fun decodeBitmap(path: String, context: Context): Bitmap? =
        if (File(path).isFile) BitmapFactory.decodeFile(path) else null

    /** The photo's final path under the policy, or null when the camera app wrote nothing. */
    fun resolvePath(path: String, context: Context, policy: OutputPolicy): String? {
        val file = File(path)
        if (!file.isFile || file.length() == 0L) return null
        return when (policy) {
            OutputPolicy.IN_PLACE -> file.absolutePath
        }
    }
}
