/*
 * Takes a photo with the system camera app into a timestamped .png file under the SDK root's image
 * directory and reports the file's path through ZCameraSdk's callback. onCreate requests CAMERA
 * permission and then launches the capture intent. The registered result handler resolves the path
 * on success and finishes the activity in every case. photoFile is saved in the instance state, so
 * a recreated activity keeps its target and does not launch the camera again. processPhoto is a
 * separate public path that decodes the file, saves the bitmap back and dispatches both.
 */
package com.syderia.zcamera.sdk

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import bb.PermissionManager
import com.brivitro.router.annotation.Router
import java.io.File
import ye.FileUtils

/**
 * <p>相机拍照</p>
 *
 */
@Router(path = "https://h5.m.zto.cn/watermark/full/index.html")
class ZCameraActivity: AppCompatActivity() {
    /**
     * Set by buildCaptureIntent just before launch, or restored from the saved bundle. Result
     * handling reads it.
     */
    private var photoFile: File? = null

    /**
     * Registered in a field initializer, so it exists before the activity starts. finish() runs
     * for both OK and cancelled results.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            resolveAndDispatch()
        }
        finish()
    }

    /**
     * If decoding fails, the callback still gets the path with a null bitmap. Otherwise the bitmap
     * is saved over the same path and then passed along.
     */
    fun processPhoto() {
        // A null photoFile becomes "" through orDefaultString.
        val bitmap = ZCameraSdk.decodeBitmap(photoFile?.path.orDefaultString(), this)
        if (bitmap == null) {
            ZCameraSdk.getCallback()?.invoke(photoFile?.path.orDefaultString(), null)
            return
        }
        FileUtils.saveBitmap(bitmap, photoFile?.path.orDefaultString())
        ZCameraSdk.getCallback()?.invoke(photoFile?.path.orDefaultString(), bitmap)
    }

    private fun buildCaptureIntent(context: Context): Intent {
        val takeImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The file name is the current time in milliseconds with a .png suffix. The camera app
        // writes to it through EXTRA_OUTPUT.
        photoFile = File(getImageDirectory() + "/" + System.currentTimeMillis() + ".png")
        val fileUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", photoFile!!)
        } else {
            Uri.fromFile(photoFile)
        }
        takeImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        return takeImageIntent
    }

    private fun resolveAndDispatch() {
        // The output policy is passed to resolvePath. A null result means the callback is not
        // invoked at all.
        val path = ZCameraSdk.resolvePath(photoFile?.path.orDefaultString(), this, ZCameraSdk.getOutputPolicy())
        if (path != null) {
            ZCameraSdk.getCallback()?.invoke(path, null)
        }
    }

    /**
     * Creates the directory on every call before returning its path.
     */
    fun getImageDirectory(): String = "${ZCameraSdk.getRootDir()}/image".also { FileUtils.createDir(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString("photo_file_path")?.let { photoFile = File(it) }
        // A restored photoFile means a capture is already under way, so permission and launch are
        // skipped. The result still reaches the newly registered launcher.
        if (photoFile != null) return
        PermissionManager.getInstance().request(this, { launcher.launch(buildCaptureIntent(this)) }, Manifest.permission.CAMERA)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The path is stored only when a target file exists.
        photoFile?.let { outState.putString("photo_file_path", it.path) }
    }
}
