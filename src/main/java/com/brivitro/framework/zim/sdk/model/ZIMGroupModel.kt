/*
 * Wraps the group-related IM server endpoints. Each method builds a URL from
 * ZIMNetwork.getImApiUrl() plus a path, puts groupId and any extra fields in a map, and hands it
 * to ZIMNetwork. The parsed result or ZIMApiException is then forwarded to an optional callback.
 * Most methods stop early on an empty groupId and post a null result to the UI thread without
 * sending a request. The member list works differently: it streams pages through an event source,
 * collects them, and reports once when the stream completes.
 */
package com.brivitro.framework.zim.sdk.model

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import kotlin.jvm.internal.Ref

object ZIMGroupModel {

    const val TAG = "ZIMGroupModel"

    /**
     * Posts groupId and passes the decoded identity list or error straight through. This method
     * has no empty-groupId guard, so an empty id is still sent.
     */
    fun getGroupIdentitys(
        groupId: String,
        callback: ((List<ZIMGroupIdentityInfo>?, ZIMApiException?) -> Unit)? = null
    ) {
        val url = "${ZIMNetwork.getImApiUrl()}groupIdentity/getGroupIdentitys"
        val query = HashMap<String, Any>()
        query["groupId"] = groupId
        ZIMNetwork.post(
            url, query
        ) { data: List<ZIMGroupIdentityInfo>?, e: ZIMApiException? ->
            callback?.invoke(data, e)
        }
    }

    fun getGroupInfo(
        groupId: String,
        callback: ((GroupInfoEntry?, ZIMApiException?) -> Unit)? = null
    ) {
        // An empty groupId never reaches the server, but the callback still fires once on the UI
        // thread with both arguments null. Callers must read (null, null) as no group rather than
        // as an error.
        if (groupId.isEmpty()) {
            callback?.let { cb ->
                runOnUiThread { cb(null, null) }
            }
            return
        }
        val url = "${ZIMNetwork.getImApiUrl()}group/detail"
        val query = HashMap<String, Any>()
        query["groupId"] = groupId
        // Uses PUT for this detail lookup and forwards the decoded GroupInfoEntry or error as is.
        ZIMNetwork.put(
            url, query
        ) { data: GroupInfoEntry?, e: ZIMApiException? ->
            callback?.invoke(data, e)
        }
    }

    fun getGroupMemberList(
        groupId: String,
        updateTime: Long? = null,
        callback: ((List<UserInfoEntry?>?, Long?, ZIMApiException?) -> Unit)? = null
    ) {
        if (groupId.isEmpty()) {
            callback?.let { cb ->
                runOnUiThread { cb(null, null, null) }
            }
            return
        }
        val url = "${ZIMNetwork.getImApiUrl()}group/member/list"
        val query = HashMap<String, Any>()
        query["groupId"] = groupId
        // updateTime is added to the map only when it is non-null; otherwise the request carries
        // just groupId.
        updateTime?.let {
            query["updateTime"] = it
        }

        // Both lambdas share these two values. infos gathers members from every page, and time
        // keeps the largest pageTime seen, starting at 0, so the reported time stays 0 when no
        // page carries a positive time.
        val infos = mutableListOf<UserInfoEntry?>()
        val time = Ref.LongRef()

        ZIMNetwork.openEventSource(
            url,
            query,
            onEvent = { members: List<UserInfoEntry>?, pageTime: Long? ->
                members?.let { infos.addAll(it) }
                if (pageTime != null && pageTime > time.element) {
                    // Keeps the maximum, not the last value: pages reporting 5, 9, then 7 leave 9.
                    time.element = pageTime
                }
            }
        ) { complete ->
            if (complete != null) { //失败了
                // A non-null completion value means failure; the members gathered so far are
                // dropped and the callback gets only the error.
                ZIMLogger.e("$TAG getGroupMemberList called but failure msg=${complete.msg}")
                // Both outcomes go through workQueue and then to the UI thread, so the callback
                // runs on the UI thread after the stream completes.
                ZIMNetwork.workQueue.execute {
                    runOnUiThread { callback?.invoke(null, null, complete) }
                }
            } else {
                ZIMNetwork.workQueue.execute {
                    // On success the callback receives the same mutable list that collected the
                    // pages, together with the largest page time.
                    runOnUiThread { callback?.invoke(infos, time.element, null) }
                }
            }
        }
    }


    /**
     * Follows the same guard and PUT pattern as getGroupInfo, but decodes a list of
     * ZIMSubgroupInfo.
     */
    fun getSubgroupList(
        groupId: String,
        callback: ((List<ZIMSubgroupInfo>?, ZIMApiException?) -> Unit)? = null
    ) {
        if (groupId.isEmpty()) {
            callback?.let { cb ->
                runOnUiThread { cb(null, null) }
            }
            return
        }
        val url = "${ZIMNetwork.getImApiUrl()}group/sub/list"
        val query = HashMap<String, Any>()
        query["groupId"] = groupId
        ZIMNetwork.put(
            url, query
        ) { data: List<ZIMSubgroupInfo>?, e: ZIMApiException? ->
            callback?.invoke(data, e)
        }
    }

    /**
     * Sends billCodes as a list entry in the map next to groupId and returns a list of strings; an
     * empty billCodes list is still sent.
     */
    fun getSubgroupListByBillCodes(
        groupId: String,
        billCodes: List<String>,
        callback: ((List<String>?, ZIMApiException?) -> Unit)? = null
    ) {
        if (groupId.isEmpty()) {
            callback?.let { cb ->
                runOnUiThread { cb(null, null) }
            }
            return
        }
        val url = "${ZIMNetwork.getImApiUrl()}group/subgroup/list/bybillcodes"
        val query = HashMap<String, Any>()
        query["groupId"] = groupId
        query["billCodes"] = billCodes
        ZIMNetwork.post(
            url, query
        ) { data: List<String>?, e: ZIMApiException? ->
            callback?.invoke(data, e)
        }
    }
}
