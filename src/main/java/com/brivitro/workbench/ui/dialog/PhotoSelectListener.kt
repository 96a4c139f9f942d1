/*
 * Connects the comment dialog fragment to photo selection by opening a one-photo picker or the
 * camera and attaching picked images to the fragment. The static helpers take the fragment as an
 * argument, so they can be called without an instance. The picker's error and result callbacks are
 * built around the same fragment.
 */
package com.brivitro.workbench.ui.dialog

import android.content.Intent

import common.AvatarDrawableBuilder

import com.brivitro.framework.photo.PhotoCloseType
import com.brivitro.framework.photo.PhotoPicker
import com.brivitro.framework.photo.type.ErrorType
import com.brivitro.framework.photo.type.ImageSwitchType
import com.brivitro.framework.photo.type.MediaSelectType
import com.brivitro.workbench.utils.ToastUtil

import java.io.File

import callback.SelectErrorCallback
import callback.SelectSuccessCallback

import image.ItemClickAdapterListener

class PhotoSelectListener(private val fragment: ACPortalCommentDialogFragment) :
    ACPictureSelectDialogFragment.Callback {

    companion object {
        @JvmStatic
        fun onPhotosSelected(fragment: ACPortalCommentDialogFragment, paths: List<String>?, isOriginal: Boolean) {
            handleSelectedPaths(fragment, paths, isOriginal)
        }

        @JvmStatic
        fun onSelectError(fragment: ACPortalCommentDialogFragment, errorType: ErrorType): Boolean {
            return handleSelectError(fragment, errorType)
        }

        @JvmStatic
        fun handleSelectedPaths(fragment: ACPortalCommentDialogFragment, paths: List<String>?, isOriginal: Boolean) {
            // A null list does nothing. Each path is written to a new file in the image directory
            // named by the current milliseconds, and the list is refreshed once per added image.
            paths?.forEach { path ->
                val img = File("${AvatarDrawableBuilder.instance.getImageDir()}/${System.currentTimeMillis()}.png")
                // Use the written copy when it succeeded, otherwise keep the original path
                fragment.addImage(if (ItemClickAdapterListener.compressImage(path, img.path)) img.path else path)
                fragment.refreshImageList()
            }
        }

        @JvmStatic
        fun handleSelectError(fragment: ACPortalCommentDialogFragment, errorType: ErrorType): Boolean {
            // Only FILE_MAX_SIZE shows a toast; every other error type passes silently.
            if (errorType == ErrorType.FILE_MAX_SIZE) {
                // The activity is null once the fragment is detached, and then the toast is
                // skipped.
                fragment.activity?.let {
                    ToastUtil.show(it, "文件资源过大，请重新选择")
                }
            }
            // Returns false for every error type.
            return false
        }
    }

    override fun openPhotoPicker() {
        // maxCount(1) together with SINGLE switching limits each pick to one photo.
        PhotoPicker.create().maxCount(1)
            .mediaType(MediaSelectType.PHOTO)
            .switchType(ImageSwitchType.SINGLE)
            .closeType(PhotoCloseType.TEXT)
            .closeText("取消")
            .errorListener(SelectErrorCallback(fragment))
            .resultListener(SelectSuccessCallback(fragment))
            .start(fragment.activity)
    }

    override fun openCamera() {
        val intent: Intent = fragment.createCameraIntent()
        // The camera result comes back to the fragment under request code 17.
        fragment.startActivityForResult(intent, 17)
    }
}
