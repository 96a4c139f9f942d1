/*
 * Wraps the group DAO for one user's database and adds a per-group member map that lives only as
 * long as this object. Every row write goes through write, which logs and queues a block on the
 * database thread. If no database was opened, queued blocks never run, so row writes are dropped
 * and the row-query callbacks are never called. The member queries answer at once from the map
 * instead.
 */
package com.brivitro.framework.zim.sdk.db.util

import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.db.ZIMDatabase
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.model.ZIMSubgroupInfo
import java.util.concurrent.ConcurrentHashMap

/**
 * 群资料的存取（表 group_info），绑定一个用户的数据库（首次使用时打开）；userId 为空时什么都不做。
 * 写入在数据库线程上进行；查询的结果在数据库线程上回调。
 * 库结构（v25）里没有群成员与分队的表：群成员只在本次登录内保留，分队不落库（查询得到 null）。
 */
class GroupInfoDaoUtil constructor(val userId: String?) {

    /**
     * getDatabase receives the app context and this user id; the result is null whenever userId is
     * null or empty.
     */
    private val database: ZIMDatabase? by lazy {
        userId?.takeIf { it.isNotEmpty() }?.let { ZIMDatabase.getDatabase(ZIMDatabase.getContext(), it) }
    }

    private val dao by lazy { database?.getGroupInfoDao() }

    /**
     * Keyed by groupId. It is filled only by updateUserListFromCallBack and cleared per group by
     * deleteGroup.
     */
    private val members = ConcurrentHashMap<String, List<UserInfoEntry>>()

    private fun write(what: String, block: () -> Unit) {
        database?.runOnDbThread {
            ZIMLogger.log("GroupInfoDaoUtil, $what")
            block()
        }
    }

    /**
     * An empty groupId is dropped before anything is queued. The column argument must name a
     * group_info column.
     */
    private fun updateColumn(groupId: String?, column: String, value: Any?) {
        if (groupId.isNullOrEmpty()) return
        write("update $column groupId=$groupId") { dao?.updateColumn(groupId, column, value) }
    }

    /**
     * Inserts or replaces the whole row for that groupId, which is why update and updateGroupInfo
     * simply call this.
     */
    fun insertGroup(group: GroupInfoEntry) = write("insertGroup groupId=${group.groupId}") { dao?.insertOrReplace(group) }

    fun update(group: GroupInfoEntry) = insertGroup(group)

    fun updateGroupInfo(group: GroupInfoEntry) = insertGroup(group)

    fun deleteGroup(groupId: String) {
        // The member list is removed at once on the calling thread, while the row delete waits in
        // the database queue.
        members.remove(groupId)
        write("deleteGroup groupId=$groupId") { dao?.delete(groupId) }
    }

    fun queryGroupByGroupId(groupId: String, callback: (GroupInfoEntry?, ZIMApiException?) -> Unit) {
        database?.runOnDbThread { callback(dao?.findByGroupId(groupId), null) }
    }

    fun queryGroupsByGroupIds(groupIds: List<String>, callback: (List<GroupInfoEntry>?, ZIMApiException?) -> Unit) {
        database?.runOnDbThread { callback(dao?.findByGroupIds(groupIds), null) }
    }

    /** 名称与头像：为空的不改；完成后在 UI 线程回调 */
    fun updateNameAndAvatar(groupId: String, name: String?, avatar: String?, callback: (() -> Unit)?) {
        // Both column writes and the callback run in one queued block, so the callback comes only
        // after the writes.
        write("updateNameAndAvatar groupId=$groupId") {
            if (!name.isNullOrEmpty()) dao?.updateColumn(groupId, "name", name)
            if (!avatar.isNullOrEmpty()) dao?.updateColumn(groupId, "avatar", avatar)
            callback?.let { runOnUiThread { it() } }
        }
    }

    fun updateMute(groupId: String?, mute: Boolean) = updateColumn(groupId, "mute", mute)

    fun updateDisableChat(groupId: String?, disable: Boolean) = updateColumn(groupId, "disableChat", disable)

    fun updateDisableCallAll(groupId: String?, disable: Boolean) = updateColumn(groupId, "disableCallAll", disable)

    fun updateFileSec(groupId: String?, fileSec: Boolean) = updateColumn(groupId, "fileSec", fileSec)

    fun updateRemark(groupId: String?, remark: String) = updateColumn(groupId, "remark", remark)

    fun updateAccessType(groupId: String?, accessType: Int) = updateColumn(groupId, "accessType", accessType)

    fun updateShowNodeName(groupId: String?, show: Boolean) = updateColumn(groupId, "showNodeName", show)

    fun updateDisableMemberPing(groupId: String?, disable: Boolean) = updateColumn(groupId, "disableMemberPing", disable)

    fun updateNickname(groupId: String?, nickname: String?) = updateColumn(groupId, "nickName", nickname)

    /** 群类型与类型标签（标签为 JSON 文本） */
    fun updateGroupTypeAndTag(groupId: String?, groupType: Int, groupTypeTag: String) {
        updateColumn(groupId, "groupType", groupType)
        updateColumn(groupId, "groupTypeTag", groupTypeTag)
    }

    fun updateUserListFromCallBack(list: List<UserInfoEntry>, groupId: String) {
        // Stores a copy, so later changes to the caller's list do not reach the map.
        members[groupId] = ArrayList(list)
    }

    /** No stored members is an empty list with an error, which sends the group manager to the server. */
    fun queryGroupAllMembersByGroupId(groupId: String, callback: (List<UserInfoEntry>?, ZIMApiException?) -> Unit) {
        // Answers at once on the calling thread. Example: a group that was never filled gives
        // (empty list, exception), while one filled with an empty list gives (empty list, null).
        val list = members[groupId]
        callback(list ?: emptyList(), if (list == null) ZIMApiException(message = "no stored members of $groupId") else null)
    }

    fun queryGroupAllSubgroupByGroupId(groupId: String, callback: (List<ZIMSubgroupInfo>?, ZIMApiException?) -> Unit) {
        // Always answers (null, null) at once.
        callback(null, null)
    }
}
