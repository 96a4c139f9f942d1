// Stands in for the watermark camera SDK's entry (no registry serves it): takePhoto opens its camera page.
package com.syderia.zcamera.sdk

import android.content.Intent
import appcontext.AppContextHolder

object CameraBuilder {

    /** Opens the camera page; the photo comes back to [callback]. */
    fun takePhoto(callback: PhotoCallback) {
        ZCameraSdk.setCallback(callback)
        val context = AppContextHolder.getContext()
        context.startActivity(Intent(context, ZCameraActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
