/*
 * Handles the page's chooseImages call by registering a one-shot activity result launcher on the
 * host activity: a camera preview when sourceType is 1, and otherwise a multi-item content picker.
 * Each result callback unregisters its launcher and answers once, with a list of strings or an
 * error.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import com.brivitro.framework.webapp.zt.api.bean.request.ChooseImagesBean
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger
import android.graphics.Bitmap

/**
 * Lets the user pick pictures (assetType 1: videos) from the album, at most maxSelectCount, or take one with the
 * camera (sourceType 1); answers their addresses.
 */
@Keep
class ChooseImages : JSBridgeHandler<ChooseImagesBean>() {
    override fun getName(): String = "chooseImages"

    override fun onHandler(context: Context, request: ChooseImagesBean, callback: ApiConfig<Any>) {
        // activityOf unwraps ContextWrappers; a context outside a ComponentActivity fails with
        // "1005" before anything is registered.
        val activity = activityOf(context) as? ComponentActivity
        if (activity == null) {
            callback.onError("1005", "页面不在窗口中")
            return
        }
        // SEQ gives each call its own registry key, so two calls that overlap do not share an
        // entry.
        val key = "zt_choose_images_" + SEQ.incrementAndGet()
        if (request.sourceType == 1) {
            // lateinit lets the result callback unregister the launcher it was registered with;
            // launchers registered on the registry by key are not unregistered automatically.
            lateinit var photoLauncher: ActivityResultLauncher<Void?>
            photoLauncher = activity.activityResultRegistry.register(key, ActivityResultContracts.TakePicturePreview()) { bitmap ->
                photoLauncher.unregister()
                if (bitmap == null) {
                    callback.onError("1006", "用户取消")
                } else {
                    // TakePicturePreview returns a bitmap, not a file, so it is saved to the cache
                    // as JPEG at quality 90 and answered as a file URI string.
                    val file = File(activity.cacheDir, "zt_photo_" + System.currentTimeMillis() + ".jpg")
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    callback.onSuccess(listOf(file.toURI().toString()))
                }
            }
            photoLauncher.launch(null)
            return
        }
        // A null, zero or negative maxSelectCount means no limit; with 3 as the limit and 5 items
        // picked, only the first 3 are answered.
        val max = request.maxSelectCount?.takeIf { it > 0 } ?: Int.MAX_VALUE
        lateinit var pickLauncher: ActivityResultLauncher<String>
        pickLauncher = activity.activityResultRegistry.register(key, ActivityResultContracts.GetMultipleContents()) { uris ->
            pickLauncher.unregister()
            if (uris.isNullOrEmpty()) callback.onError("1006", "用户取消")
            else callback.onSuccess(uris.take(max).map { it.toString() })
        }
        // assetType 1 asks for videos; any other value asks for images.
        pickLauncher.launch(if (request.assetType == 1) "video/*" else "image/*")
    }

    private companion object {
        val SEQ = AtomicInteger()
    }
}
