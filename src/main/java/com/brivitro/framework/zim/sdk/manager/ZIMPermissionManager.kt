/*
 * Keeps permission records in memory only, keyed by user id. ZIMUserManager fills them from
 * fetched profiles, and they are cleared on destroy.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.sdk.model.ZIMPermission
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * 用户的沟通权限（发消息、打电话、音视频会议、网络电话）。记录随用户资料的 permission 一起下发，
 * 用户资料拉取时记下；没有记录的用户不受限制（getPermission 为 null）。
 */
class ZIMPermissionManager : BaseManager() {

    private val records = ConcurrentHashMap<String, ZIMPermission>()

    fun getPermission(userId: String): ZIMPermission? = records[ChatIdHelper.normalizeId(userId)]

    /** 记下（或在没有 permission 时去掉）用户的权限记录；缺省的项为允许 */
    fun putPermission(userId: String, json: JSONObject?) {
        // A null json leaves the user without a record, so the user is unrestricted.
        if (json == null) {
            records.remove(userId)
            return
        }
        // Missing keys default to allowed for message, call, rtc and voip, but messageAllowed
        // defaults to false.
        records[userId] = ZIMPermission(
            json.optBoolean("message", true), json.optBoolean("call", true), json.optBoolean("rtc", true),
            json.optBoolean("voip", true), json.optBoolean("messageAllowed", false),
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        records.clear()
    }
}
