/*
 * Reports an official-account lookup from the server to the page. An error is sent through
 * ZRNIMBase.failure with its code and message; otherwise the entry is converted by officialMap and
 * sent as success.
 */
package com.brivitro.framework.zim.ui.rn

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.db.entity.OfficialInfoEntry
import com.facebook.react.bridge.Callback

/** 把服务端查到的服务号回给页面；出错时回错误码与提示。 */
internal class QueryOfficialFromNetworkCallback(
    private val callback: Callback,
    private val module: ZRNIMBase,
) : (OfficialInfoEntry?, ZIMApiException?) -> Unit {
    override fun invoke(entry: OfficialInfoEntry?, e: ZIMApiException?) {
        // The error is checked first, so when both an error and an entry arrive only the failure
        // is reported.
        if (e != null) {
            callback.invoke(module.failure(e.code, e.msg))
            return
        }
        callback.invoke(module.success(entry?.let { officialMap(module, it) }))
    }
}
