/*
 * Bridge handler that passes a url to WebProvider to open inside the app. A null or empty url
 * fails with 1004 and opens nothing.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.framework.webapp.WebProvider
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import com.brivitro.framework.webapp.zt.api.bean.request.OpenUrlBean

/** Opens the url in a new window of the app. */
@Keep
class OpenUrl : JSBridgeHandler<OpenUrlBean>() {
    override fun getName(): String = "openURL"

    override fun onHandler(context: Context, request: OpenUrlBean, callback: ApiConfig<Any>) {
        if (request.url.isNullOrEmpty()) {
            callback.onError("1004", "参数解析异常")
            return
        }
        // Success is reported as soon as openUrl returns, so a later failure to load is not
        // reported here.
        WebProvider.getInstance().openUrl(request.url)
        callback.onSuccess(null)
    }
}
