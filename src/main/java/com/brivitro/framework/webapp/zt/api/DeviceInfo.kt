/*
 * Bridge handler that gathers device facts in one call and returns them as a DeviceResult. Pixel
 * sizes from displayMetrics and from the platform dimension status_bar_height are divided by
 * density and truncated to whole dp.
 */
package com.brivitro.framework.webapp.zt.api

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.annotation.Keep
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import com.brivitro.framework.webapp.zt.api.bean.response.DeviceResult

/** The device: brand, model, its id, and the window and status bar sizes in the page's pixels (dp). */
@Keep
class DeviceInfo : JSBridgeHandler<Any>() {
    override fun getName(): String = "deviceInfo"

    @SuppressLint("HardwareIds", "DiscouragedApi", "InternalInsetResource")
    override fun onHandler(context: Context, request: Any, callback: ApiConfig<Any>) {
        val metrics = context.resources.displayMetrics
        // The dimension is looked up by name in the android package; getIdentifier returns 0 when
        // no such resource exists, and barHeight then stays 0.
        val barId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val barHeight = if (barId > 0) context.resources.getDimensionPixelSize(barId) else 0
        callback.onSuccess(
            DeviceResult(
                brand = Build.BRAND,
                model = Build.MODEL,
                deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID),
                windowWidth = (metrics.widthPixels / metrics.density).toInt(),
                windowHeight = (metrics.heightPixels / metrics.density).toInt(),
                barHeight = (barHeight / metrics.density).toInt()
            )
        )
    }
}
