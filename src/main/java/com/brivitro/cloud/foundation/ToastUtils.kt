package com.brivitro.cloud.foundation

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.brivitro.cloud.core.ZBoxCloudSDK

/**
 * Toasts of the cloud drive, shown on the main thread whatever thread asks; empty text shows nothing.
 */
object ToastUtils {

    fun show(message: String?) {
        showToast(message, ZBoxCloudSDK.application)
    }

    fun showToast(message: String?, context: Context) {
        if (!message.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
