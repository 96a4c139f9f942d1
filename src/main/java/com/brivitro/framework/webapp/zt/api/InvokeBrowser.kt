/*
 * Bridge handler that hands a url to whichever activity handles ACTION_VIEW for it, outside the
 * app. A null or empty url fails with 1004, and a url that no activity can handle fails with 1005.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import com.brivitro.framework.webapp.zt.api.bean.request.InvokeBrowserBean

/** Opens the url in the phone's browser. */
@Keep
class InvokeBrowser : JSBridgeHandler<InvokeBrowserBean>() {
    override fun getName(): String = "invokeBrowser"

    override fun onHandler(context: Context, request: InvokeBrowserBean, callback: ApiConfig<Any>) {
        if (request.url.isNullOrEmpty()) {
            callback.onError("1004", "参数解析异常")
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url))
            // The context may not be an activity, and starting an activity from a non-activity
            // context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            callback.onSuccess(null)
        } catch (e: ActivityNotFoundException) {
            callback.onError("1005", "没有可打开链接的浏览器")
        }
    }
}
