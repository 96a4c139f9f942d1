package com.brivitro.framework.zrn.containers

import com.brivitro.framework.zrn.EventDispatcher
import com.brivitro.framework.zrn.ZRNLogger
import com.facebook.react.bridge.WritableMap

/**
 * Hands what a page opened with the "_callbackMethod" router callback (ZRNLink) answered to this
 * page's JS, as the device event of that name.
 */
class CallbackMethodRunnable(
    private val activity: ZRNActivity,
    private val objects: Array<out Any>
) : Runnable {
    override fun run() {
        val context = activity.getReactContext()
        if (context == null) {
            ZRNLogger.error("ZRNActivity _callbackMethod: no page loaded to receive it")
            return
        }
        EventDispatcher.sendEvent(context, "_callbackMethod", objects[0] as WritableMap)
    }
}

/** A permission result kept until the page is in front again (onResume). */
class PendingPermissionCallback(
    private val activity: ZRNActivity,
    private val requestCode: Int,
    private val permissions: Array<String>,
    private val grantResults: IntArray
) : com.facebook.react.bridge.Callback {
    override fun invoke(vararg args: Any?) {
        val listener = activity.permissionListener ?: return
        // The listener answers true when it is done with requests; it is then dropped.
        if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            activity.permissionListener = null
        }
    }
}
