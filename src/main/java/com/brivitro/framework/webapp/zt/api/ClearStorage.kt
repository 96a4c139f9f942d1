/*
 * Answers the clearStorage call by clearing through ZtStorage with the parsed request, then
 * reporting success with no data.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import com.brivitro.framework.webapp.zt.api.bean.request.StorageInfoBean

/** Empties the page's storage. */
@Keep
class ClearStorage : JSBridgeHandler<StorageInfoBean>() {
    override fun getName(): String = "clearStorage"

    override fun onHandler(context: Context, request: StorageInfoBean, callback: ApiConfig<Any>) {
        ZtStorage.clear(context, request)
        // Success is sent only after clear returns; an exception from clear leaves the call with
        // no answer.
        callback.onSuccess(null)
    }
}
