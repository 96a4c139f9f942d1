/*
 * Bridge handler that lists the keys of the space the request names, sorted, as
 * StorageInfoResult.keys. It needs no key, and a space with no entries gives an empty list.
 */
package com.brivitro.framework.webapp.zt.api

import android.content.Context
import androidx.annotation.Keep
import com.brivitro.framework.webapp.zt.ApiConfig
import com.brivitro.framework.webapp.zt.JSBridgeHandler
import com.brivitro.framework.webapp.zt.api.bean.request.StorageInfoBean
import com.brivitro.framework.webapp.zt.api.bean.response.StorageInfoResult

/** The keys of the page's storage. */
@Keep
class GetStorageInfo : JSBridgeHandler<StorageInfoBean>() {
    override fun getName(): String = "getStorageInfo"

    override fun onHandler(context: Context, request: StorageInfoBean, callback: ApiConfig<Any>) {
        callback.onSuccess(StorageInfoResult(keys = ZtStorage.keys(context, request)))
    }
}
