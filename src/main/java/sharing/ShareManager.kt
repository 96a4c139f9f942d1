/*
 * Fetches the image through Glide on a background executor and copies it to a fixed file in the
 * cache's share folder. Back on the UI thread, it wraps that file in a FileProvider uri and sends
 * an ACTION_SEND intent aimed at one package. The public entry points only choose that package.
 */
package sharing

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import channel.ShareChannels
import com.bumptech.glide.Glide
import executor.ExecutorManager
import media.ImageObject
import java.io.File

/**
 * Shares an image to WeChat (a chat or moments) or DingTalk: the image is fetched, kept in the
 * cache and sent to the app with the system share intent.
 */
object ShareManager {
    fun shareImageToWechat(activity: Activity, image: ImageObject) =
        shareImage(activity, image, ShareChannels.WECHAT_PACKAGE)

    fun shareImageToMoments(activity: Activity, image: ImageObject) =
        shareImage(activity, image, ShareChannels.WECHAT_PACKAGE)

    fun shareImageToDingding(activity: Activity, image: ImageObject) =
        shareImage(activity, image, ShareChannels.DINGDING_PACKAGE)

    private fun shareImage(activity: Activity, image: ImageObject, packageName: String) {
        val context = activity.applicationContext
        // submit().get() blocks until the download ends, so this must stay off the main thread.
        ExecutorManager.backgroundExecutor().execute {
            val shared = try {
                val fetched = Glide.with(context).asFile().load(image.url).submit().get()
                val dir = File(context.cacheDir, "share").apply { mkdirs() }
                // Each share overwrites the same file; copyTo returns the copy, and any failure
                // leaves shared null.
                fetched.copyTo(File(dir, "share_image.jpg"), true)
            } catch (e: Exception) {
                null
            }
            activity.runOnUiThread {
                if (shared == null) {
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show()
                    return@runOnUiThread
                }
                // The authority must match a FileProvider declared for this package whose paths
                // cover cache/share, or getUriForFile throws.
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", shared)
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("image/*")
                    .setPackage(packageName)
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(intent)
            }
        }
    }
}
