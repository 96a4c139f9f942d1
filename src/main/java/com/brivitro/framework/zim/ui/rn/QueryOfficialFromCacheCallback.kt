/*
 * Turns a locally cached official-account lookup into the page's result.
 * QueryOfficialFromCacheCallback receives the entry and passes it through officialMap, which
 * copies its fields into a WritableMap under fixed keys. ZRNIMBase.success then wraps that map as
 * the callback's single argument.
 */
package com.brivitro.framework.zim.ui.rn

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.db.entity.OfficialInfoEntry
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.WritableMap

/** 把本地查到的服务号回给页面；没查到时 data 为空。 */
internal class QueryOfficialFromCacheCallback(
    private val callback: Callback,
    private val module: ZRNIMBase,
) : (OfficialInfoEntry?, ZIMApiException?) -> Unit {
    override fun invoke(entry: OfficialInfoEntry?, e: ZIMApiException?) {
        // The error argument is not read here, so a null entry still reaches the page as code "0"
        // with null data.
        callback.invoke(module.success(entry?.let { officialMap(module, it) }))
    }
}

/** 服务号信息转成页面用的 map。 */
internal fun officialMap(module: ZRNIMBase, entry: OfficialInfoEntry): WritableMap = module.createMap().apply {
    putString("appId", entry.appId)
    putString("name", entry.name)
    putString("icon", entry.icon)
    putString("resourceId", entry.resourceId)
    putString("linkUrl", entry.linkUrl)
    putBoolean("mute", entry.mute)
    putBoolean("disableReply", entry.disableReply)
    putBoolean("enableCloudDisk", entry.enableCloudDisk)
}
