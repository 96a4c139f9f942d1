/*
 * Room entity stored in table offical_info and keyed by appId, with Gson field names matching the
 * server JSON. fromJson builds an entry from an org.json object instead, rejecting it without an
 * app id and stamping lastestRefreshTime with the parse moment.
 */
package com.brivitro.framework.zim.sdk.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

@Keep
@Entity(tableName = "offical_info")
data class OfficialInfoEntry @JvmOverloads constructor(
    //应用的appId
    @PrimaryKey
    @SerializedName("app_id")
    var appId: String,
    //名称
    var name: String? = null,
    //图标
    var icon: String? = null,
    //资源ID
    @SerializedName("resource_id")
    var resourceId: String? = null,
    //链接地址
    @SerializedName("link_url")
    var linkUrl: String? = null,
    //是否免打扰
    var mute: Boolean = false,
    //是否禁止消息回复
    @SerializedName("disable_reply")
    var disableReply: Boolean = false,
    //是否对接网盘
    @SerializedName("enable_cloud_disk")
    var enableCloudDisk: Boolean = false,
    //数据最后的更新时间
    var lastestRefreshTime: Long = 0
) {
    companion object {
        /** 服务端的服务号信息；没有 app_id 时为 null。刷新时间记为解析的此刻。 */
        fun fromJson(json: JSONObject): OfficialInfoEntry? {
            // A missing app_id yields an empty string here, which the next line rejects.
            val appId = json.optString("app_id")
            if (appId.isEmpty()) return null
            // Arguments are positional in constructor order. Missing text fields become empty
            // strings rather than null, and missing booleans become false.
            return OfficialInfoEntry(
                appId,
                json.optString("name"),
                json.optString("icon"),
                json.optString("resource_id"),
                json.optString("link_url"),
                json.optBoolean("mute"),
                json.optBoolean("disable_reply"),
                json.optBoolean("enable_cloud_disk"),
                System.currentTimeMillis()
            )
        }
    }
}
