/*
 * Bridge handler that writes request.data under the key in the ZtStorage space the request names,
 * replacing any earlier value. An empty key fails with 1004.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import com.brivitro.framework.webapp.zt.api.bean.request.StorageInfoBean

/** Keeps data under a key of the page's storage. */
@Keep
class SetStorage : JSBridgeHandler<StorageInfoBean>() {
    override fun getName(): String = "setStorage"

    override fun onHandler(context: Context, request: StorageInfoBean, callback: ApiConfig<Any>) {
        val key = request.key
        if (key.isNullOrEmpty()) {
            callback.onError("1004", "参数解析异常")
            return
        }
        // A null data is kept as an empty string in memory, while putString with null acts as a
        // removal in SharedPreferences.
        ZtStorage.set(context, request, key, request.data)
        callback.onSuccess(null)
    }
}
