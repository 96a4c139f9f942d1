/*
 * Bridge handler that finishes the activity hosting the calling page. Success is reported first
 * and finish() follows; when activityOf finds no activity, the call fails with code 1005 and
 * nothing closes.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler

/** Closes the page's window. */
@Keep
class CloseWindow : JSBridgeHandler<Any>() {
    override fun getName(): String = "closeWindow"

    override fun onHandler(context: Context, request: Any, callback: ApiConfig<Any>) {
        val activity = activityOf(context)
        if (activity != null) {
            callback.onSuccess(null)
            activity.finish()
        } else {
            callback.onError("1005", "页面不在窗口中")
        }
    }
}
