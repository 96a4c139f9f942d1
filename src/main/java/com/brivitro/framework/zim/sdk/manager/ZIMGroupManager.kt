/*
 * Manages a user's groups on three levels. The first is server calls through ZIMNetwork, plus one
 * WebSocket request, for actions such as creating, joining, quitting or renaming groups. The
 * second is a GroupInfoDaoUtil database of group records, members and subgroups. The third is two
 * in-memory maps, keyed by group id, that hold member lists and subgroup lists. Reads mostly try
 * memory, then the database, then the network, and network results are written back down. onAttach
 * must run first because only it builds the DAO, and responses that arrive while isAttach() is
 * false are dropped without a callback.
 */
package com.brivitro.framework.zim.sdk.manager

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitro.framework.zim.R
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.core.ZIMErrorCode
import com.brivitro.framework.zim.network.parseJsonArray
import com.brivitro.framework.zim.network.runOnUiThread
import com.brivitro.framework.zim.network.toJson
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.bean.ZIMLimitCacheMap
import com.brivitro.framework.zim.sdk.core.ZIMGroupReadedRequestObject
import com.brivitro.framework.zim.sdk.db.entity.GroupInfoEntry
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.db.util.GroupInfoDaoUtil
import com.brivitro.framework.zim.sdk.message.receive.ZIMGroupRead
import com.brivitro.framework.zim.sdk.model.ZIMGroupModel
import com.brivitro.framework.zim.sdk.model.ZIMRobot
import com.brivitro.framework.zim.sdk.model.ZIMSubgroupInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 群组相关功能的Manager
 */
class ZIMGroupManager : BaseManager() {

    /**
     * Built in onAttach and null before that. Every use goes through ?., so before attach each
     * database step is skipped, and any callback handed to the DAO never runs.
     */
    private var daoUtil: GroupInfoDaoUtil? = null

    /**
     * 群组成员缓存
     */
    private val groupMemberCache = ZIMLimitCacheMap<List<UserInfoEntry>>(3)

    /**
     * Holds the subgroup lists per group id, filled from the database or the network and read
     * synchronously by getSubgroup and searchGroupMember. Every path in this class that clears
     * groupMemberCache clears this map too.
     */
    private val subgroupCache = ZIMLimitCacheMap<List<ZIMSubgroupInfo>>(3)

    companion object {
        const val TAG = "ZIMGroupManager"

        // Each key builder only joins a prefix and the id. For group "g1" the members key is
        // "ZIMGroupMembersKey_g1".
        fun getGroupMembersKey(groupId: String): String {
            return "ZIMGroupMembersKey_$groupId"
        }

        fun getGroupMembersUpdateTimeKey(groupId: String): String {
            return "ZIMGroupMembersUpdateTimeKey_$groupId"
        }

        fun getSubgroupsKey(groupId: String): String {
            return "ZIMSubgroupsKey_$groupId"
        }
    }

    /**
     * The DAO is bound to ZIMSDK.currentUserId as read at this moment. All later database reads
     * and writes use that user until the manager is attached again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        daoUtil = GroupInfoDaoUtil(ZIMSDK.currentUserId)
    }

    /**
     * Only the memory maps are emptied and the database rows stay. The next cache read reloads the
     * rows from the database.
     */
    override fun onDestroy() {
        super.onDestroy()
        ZIMLogger.info("$TAG onDestroy called")
        groupMemberCache.clear()
        subgroupCache.clear()
    }

    /**
     * Dropping both maps only costs a database reload later, because queryGroupAllMembersFromCache
     * and getSubgroupListFromCache fall back to the database on a miss.
     */
    override fun onTrimMemory() {
        super.onTrimMemory()
        ZIMLogger.info("$TAG onTrimMemory called")
        groupMemberCache.clear()
        subgroupCache.clear()
    }

    /**
     * 从数据库删除群
     */
    fun removeGroup(groupId: String) {
        // Deletes only the database record. The member and subgroup maps keep their entries for
        // this id until removeGroupMember is called.
        if (groupId.isEmpty()) {
            ZIMLogger.error("$TAG removeGroup called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG removeGroup called groupId=${groupId}")
        daoUtil?.deleteGroup(groupId)
    }

    /**
     * 清理群成员和分队的内存缓存
     */
    fun removeGroupMember(groupId: String) {
        ZIMLogger.info("$TAG removeGroupMember called groupId=${groupId}")
        // The database is not touched here. The next member or subgroup read for this group goes
        // back to the database.
        groupMemberCache.remove(groupId)
        subgroupCache.remove(groupId)
    }

    /**
     * 删除内存缓存的分队信息，删除分队时调用
     */
    fun removeSubgroupId(groupId: String?, subgroupId: String?) {
        // Both ids are needed because the filtering below removes subgroup rows and member rows by
        // subgroup id inside one group's lists.
        if (groupId.isNullOrEmpty() || subgroupId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG removeSubgroupId called but groupId or subgroupId is empty")
            return
        }
        // 过滤分队列表
        subgroupCache.get(groupId)?.apply {
            // The cached list object is edited in place. A list handed out earlier by
            // getSubgroupListFromCache therefore loses the removed subgroup too.
            val iterator = (this as MutableList<ZIMSubgroupInfo>).iterator()
            while (iterator.hasNext()) {
                if (iterator.next().subgroupId == subgroupId) {
                    iterator.remove()
                }
            }
        }
        // 过滤分队人员
        groupMemberCache.get(groupId)?.apply {
            // Only member rows filed under the removed subgroup go away. A user who also has a row
            // in another subgroup keeps that other row.
            val iterator = (this as MutableList<UserInfoEntry>).iterator()
            while (iterator.hasNext()) {
                if (iterator.next().subgroupId == subgroupId) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * 更新内存缓存中的群昵称
     */
    fun updateGroupNickname(groupId: String?, subgroupId: String?, userId: String?, nickname: String?) {
        if (groupId.isNullOrEmpty() || userId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG updateGroupNickname called but groupId or userId is empty")
            return
        }
        ZIMLogger.info("$TAG updateGroupNickname called groupId=${groupId} subgroupId=${subgroupId} userId=${userId} nickname=${nickname}")
        // Null and empty subgroup ids compare equal here, so a cached row with subgroupId null
        // matches a call with "". Only the first matching row changes. The change is made on the
        // cached object itself, and nothing is written to the database.
        groupMemberCache.get(groupId)?.firstOrNull {
            it.userId == userId && (it.subgroupId ?: "") == (subgroupId ?: "")
        }?.groupNickname = nickname
    }

    /**
     * 更新群信息
     */
    fun setGroupNameAndAvatar(
        groupId: String,
        name: String?,
        avatarUrl: String?,
        callback: ((e: ZIMApiException?) -> Unit)? = null
    ) {
        ZIMLogger.info("$TAG updateGroupWithId called name=$name avatar=$avatarUrl")
        if (TextUtils.isEmpty(groupId)) {
            runOnUiThread {
                callback?.invoke(
                    ZIMApiException(
                        ZIMErrorCode.Db_GroupId_EMPTY,
                        fetchString(R.string.zim_error_updateGroupWithId_14760001_msg)
                    )
                )
            }
            return
        }

        // "id" is always present, so the map holds one entry plus one for each non-null field. An
        // empty string still counts as given, because only null values are left out.
        val commandBody = HashMap<String, Any>().apply {
            put("id", groupId)

            if (name != null) {
                put("name", name)
            }

            if (avatarUrl != null) {
                put("avatar", avatarUrl)
            }
        }

        // For example, name = "Team" with avatarUrl = null gives size 2 and the request goes out.
        // Both null gives size 1, and Group_Params_TooShort is reported without any request.
        if (commandBody.size <= 1) {
            ZIMLogger.error("$TAG, updateGroupWithId called but name and avatarUrl isEmpty")
            runOnUiThread {
                callback?.invoke(
                    ZIMApiException(
                        ZIMErrorCode.Group_Params_TooShort,
                        fetchString(R.string.zim_error_updateGroupWithId_14760002_msg)
                    )
                )
            }
            return
        }

        // The request carries only the fields present in commandBody, so a null name or avatar is
        // not sent at all.
        ZIMNetwork.post("api/v1/team/update_team", commandBody) { _, e ->
            if (!isAttach()) {
                return@post
            }

            if (e != null) {
                ZIMLogger.error("$TAG, updateGroupWithId called failure msg=${e.msg}")
                runOnUiThread {
                    callback?.invoke(e)
                }
            } else {
                // The success callback is posted before the database update runs, and the DAO gets
                // a null callback. A caller therefore cannot wait for the local write to finish.
                runOnUiThread {
                    callback?.invoke(null)
                }
                // 更新群缓存
                daoUtil?.updateNameAndAvatar(groupId, name, avatarUrl, null)
            }
        }
    }

    /**
     * 添加群成员
     */
    fun setAddGroupMembers(
        groupId: String,
        userIds: List<String>,
        remark: String?,
        callback: ((e: ZIMApiException?) -> Unit)? = null
    ) {
        ZIMLogger.info("$TAG setAddGroupMembers called groupId=${groupId} userIds=${userIds} remark=${remark}")
        // When callback is null, a validation failure just returns and nothing is posted.
        if (TextUtils.isEmpty(groupId) || userIds.isEmpty()) {
            callback?.let {
                runOnUiThread {
                    it.invoke(
                        ZIMApiException(
                            ZIMErrorCode.GroupMembers_Params_Empty,
                            fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                        )
                    )
                }
            }
            return
        }

        val commandBody = HashMap<String, Any>().apply {
            put("team_id", groupId)
            // The member ids are sent as one JSON string made by toJson, not as a nested list.
            put("member", userIds.toJson())
            // The remark is left out of the request when it is null or empty.
            if (!remark.isNullOrEmpty()) {
                put("remark", remark)
            }
        }

        // A successful call changes neither the member map nor the database. The new members
        // appear only after a read method fetches the list again.
        ZIMNetwork.post("api/v1/team/add_member", commandBody) { _, e ->
            if (!isAttach()) {
                return@post
            }

            if (e != null) {
                ZIMLogger.error("$TAG, setAddGroupMembers called failure msg=${e.msg}")
                runOnUiThread {
                    callback?.invoke(e)
                }
            } else {
                runOnUiThread {
                    callback?.invoke(null)
                }
            }
        }
    }

    /**
     * 申请加入群
     */
    fun applyToJoinTeamWithGroupId(
        groupId: String,
        remark: String,
        callback: ((GroupInfoEntry?, ZIMApiException?) -> Unit)? = null,
    ) {
        ZIMLogger.info("$TAG applyToJoinTeamWithGroupId called groupId=${groupId} remark=${remark}")
        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    it.invoke(
                        null,
                        ZIMApiException(
                            ZIMErrorCode.GroupMembers_Params_Empty,
                            fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                        )
                    )
                }
            }
            return
        }
        val params = HashMap<String, Any>()
        params["team_id"] = groupId
        // The remark is always sent, even when it is empty.
        params["remark"] = remark
        ZIMNetwork.post("api/v1/team/apply-join", params) { _, e ->
            if (!isAttach()) {
                return@post
            }
            runOnUiThread {
                if (e != null) {
                    callback?.invoke(null, e)
                } else {
                    // Success always reports a null group, because the response body is never
                    // read.
                    callback?.invoke(null, null)
                }
            }
        }
    }


    /**
     * 创建群
     */
    fun createGroupWithName(
        groupName: String,
        userIds: List<String>,
        groupType: Int = 2,
        shareMsgUserId: String? = null,
        callback: ((GroupInfoEntry?, ZIMApiException?) -> Unit)? = null,
    ) {
        ZIMLogger.info("$TAG createGroupWithName called groupName=${groupName} userIds=${userIds} groupType=${groupType}")
        // Only the member list is checked, so an empty groupName is still sent to the server.
        if (userIds.isEmpty()) {
            callback?.let {
                runOnUiThread {
                    it.invoke(
                        null,
                        ZIMApiException(
                            ZIMErrorCode.GroupMembers_Params_Empty,
                            fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                        )
                    )
                }
            }
            return
        }

        val params = HashMap<String, Any>()
        params["name"] = groupName
        params["member"] = userIds.toJson()
        params["type"] = groupType
        // share_msg_user_id is added only when it is non-empty.
        if (!shareMsgUserId.isNullOrEmpty()) {
            params["share_msg_user_id"] = shareMsgUserId
        }

        ZIMNetwork.post("api/v1/team/create_team", params) { data, e ->
            if (!isAttach()) {
                return@post
            }
            if (e != null) {
                ZIMLogger.error("$TAG createGroupWithName failure msg=${e.msg}")
                runOnUiThread {
                    callback?.invoke(null, e)
                }
            } else {
                ZIMLogger.info("$TAG createGroupWithName onSuccess")
                // A successful call with an empty body is still reported as Group_CREATE_FAILED
                // with a fixed message. The caller sees a failure even though the server returned
                // no error.
                if (data.isNullOrEmpty()) {
                    // 兼容建群无返回值
                    runOnUiThread {
                        callback?.invoke(
                            null, ZIMApiException(
                                ZIMErrorCode.Group_CREATE_FAILED, "建群失败！"
                            )
                        )
                    }
                } else {
                    var groupInfo: GroupInfoEntry?
                    try {
                        // If either the parse or the database insert throws, groupInfo is replaced
                        // in the catch below. The caller still receives a success with no
                        // exception.
                        groupInfo = Gson().fromJson(data, GroupInfoEntry::class.java)
                        daoUtil?.insertGroup(groupInfo)
                    } catch (ex: Exception) {
                        ZIMLogger.error("$TAG createGroupWithName failure msg=${ex.message}")
                        // The fallback carries only the requested type and name, and it is not
                        // inserted into the database. For example, an unparsable body for "Ops"
                        // with type 2 yields an entry with name "Ops", groupType 2 and every other
                        // field at its default.
                        groupInfo = GroupInfoEntry().apply {
                            this.groupType = groupType
                            this.name = groupName
                        }
                    }
                    runOnUiThread {
                        callback?.invoke(groupInfo, null)
                    }
                }
            }
        }
    }

    /**
     * 更新群昵称
     */
    fun setGroupNickname(
        groupId: String,
        userId: String,
        name: String?,
        callback: ((e: ZIMApiException?) -> Unit)? = null,
    ) {
        // `or` on Booleans evaluates both sides. Here it gives the same result as `||`, because
        // both operands are plain emptiness checks.
        if (TextUtils.isEmpty(groupId) or TextUtils.isEmpty(userId)) {
            ZIMLogger.error("$TAG setGroupNickname called but userId or groupId is empty")
            callback?.let {
                runOnUiThread {
                    it.invoke(
                        ZIMApiException(
                            ZIMErrorCode.Nickname_Params_Empty,
                            fetchString(R.string.zim_error_updateGroupNickname_14590001_msg)
                        )
                    )
                }
            }
            return
        }
        ZIMLogger.info("$TAG setGroupNickname called userId=${userId}")
        // The nickname is sent as a contact remark with type 1 and the group id, and a null name
        // is sent as "". Neither the member map nor the database changes here, so the cached
        // nickname follows only through updateGroupNickname.
        val commandBody = HashMap<String, Any>().apply {
            put("contact_id", userId)
            put("contact_remark", name ?: "")
            put("type", 1)
            put("team_id", groupId)
        }

        ZIMNetwork.post("api/v1/user/remark/set", commandBody) { _, e ->
            if (!isAttach()) {
                return@post
            }

            if (e != null) {
                ZIMLogger.error("$TAG, setGroupNickname called failure msg=${e.msg}")
                // Here the callback is called directly inside the ZIMNetwork callback instead of
                // through runOnUiThread. It runs on whichever thread ZIMNetwork delivers on.
                callback?.invoke(e)
                return@post
            }
            callback?.invoke(null)
        }
    }

    /**
     * 禁言群
     */
    fun updateMute(groupId: String, disable: Boolean) {
        // This setter and the other update setters through transformTeamCreator write only the
        // local database and send no request.
        if (groupId.isEmpty()) {
            ZIMLogger.error("$TAG updateMute called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateMute called groupId=${groupId} mute=${disable}")
        daoUtil?.updateMute(groupId, disable)
    }

    /**
     * 禁制私聊
     */
    fun updateDisableChat(groupId: String?, chat: Boolean) {
        if (groupId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG updateDisableChat called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateDisableChat called groupId=${groupId} disable=${chat}")
        daoUtil?.updateDisableChat(groupId, chat)
    }

    /**
     * 禁止艾特所有人
     */
    fun updateDisableCallAll(groupId: String, disable: Boolean) {
        if (groupId.isEmpty()) {
            ZIMLogger.error("$TAG updateDisableCallAllWithId called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateDisableCallAllWithId called groupId=${groupId} disable=$disable")
        daoUtil?.updateDisableCallAll(groupId, disable)
    }

    /**
     * The manager list is stored in the group row as a JSON array string, so this is a
     * read-modify-write of that row. If no row exists nothing happens. If the stored text does not
     * parse, the list starts empty and the stored value is replaced.
     */
    fun updateTeamManagers(groupId: String, managerIds: List<String>, add: Boolean) {
        if (TextUtils.isEmpty(groupId) or managerIds.isEmpty()) {
            ZIMLogger.error("$TAG updateTeamManagers called but groupId or managerIds isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateTeamManagers called groupId=${groupId} managerIds=${managerIds} add=${add}")
        daoUtil?.queryGroupByGroupId(groupId, callback = { entity, _ ->
            entity ?: return@queryGroupByGroupId
            val managers = entity.manager.parseJsonArray(false)?.let { a -> (0 until a.length()).map { a.optString(it) } }?.toMutableList() ?: mutableListOf()
            if (add) {
                // Ids are checked against the list as it stood before adding. An id repeated
                // inside managerIds is therefore added each time. For example, managers ["a","b"]
                // plus ["b","c"] gives ["a","b","c"].
                managers.addAll(managerIds.filter { it !in managers })
            } else {
                // removeAll drops every occurrence of each given id, and unknown ids are ignored.
                // For example, ["a","b","c"] minus ["a","x"] gives ["b","c"].
                managers.removeAll(managerIds)
            }
            entity.manager = managers.toJson()
            daoUtil?.update(entity)
        })
    }

    fun updateFileSec(groupId: String?, fileSec: Boolean) {
        if (groupId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG updateFileSec called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateFileSec called groupId=${groupId} fileSec=${fileSec}")
        daoUtil?.updateFileSec(groupId, fileSec)
    }

    fun updateRemark(groupId: String?, remark: String?) {
        if (groupId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG updateRemark called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateRemark called groupId=${groupId} remark=${remark}")
        // A null remark is stored as an empty string.
        daoUtil?.updateRemark(groupId, remark ?: "")
    }

    fun updateAccessType(groupId: String?, accessType: Int) {
        if (groupId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG updateAccessType called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateAccessType called groupId=${groupId} accessType=${accessType}")
        daoUtil?.updateAccessType(groupId, accessType)
    }

    /**
     * 显示分队名称，设置开关
     */
    fun updateShowNodeName(groupId: String?, showNodeName: Boolean) {
        if (groupId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG updateShowNodeName called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateShowNodeName called groupId=${groupId} showNodeName=${showNodeName}")
        daoUtil?.updateShowNodeName(groupId, showNodeName)
    }

    fun updateDisableMemberPing(groupId: String?, disableMemberPing: Boolean) {
        if (groupId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG updateDisableMemberPing called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateDisableMemberPing called groupId=${groupId} disable=${disableMemberPing}")
        daoUtil?.updateDisableMemberPing(groupId, disableMemberPing)
    }

    fun updateGroupTypeAndTag(groupId: String?, groupType: Int, groupTypeTag: String) {
        if (groupId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG updateGroupTypeAndTag called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateGroupTypeAndTag called groupId=${groupId} groupType=${groupType} typeTag=${groupTypeTag}")
        daoUtil?.updateGroupTypeAndTag(groupId, groupType, groupTypeTag)
    }

    /**
     * 更新本地群名称和头像
     */
    fun updateNameAndAvatar(
        groupId: String,
        name: String?,
        avatar: String?,
        callback: (() -> Unit)? = null
    ) {
        // With an empty id the callback still runs, at once on the calling thread, so a caller
        // waiting on it is released.
        if (groupId.isEmpty()) {
            ZIMLogger.error("$TAG updateNameAndAvatar called but groupId isEmpty")
            callback?.invoke()
            return
        }
        ZIMLogger.info("$TAG updateNameAndAvatar called groupId=${groupId} name=${name} avatar=${avatar}")
        // If the DAO has not been built, this step is skipped and the callback never runs.
        daoUtil?.updateNameAndAvatar(groupId, name, avatar, callback)
    }

    fun updateNickname(groupId: String?, nickname: String?) {
        if (groupId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG updateNickname called but groupId isEmpty")
            return
        }
        ZIMLogger.info("$TAG updateNickname called groupId=${groupId} nickname=${nickname}")
        daoUtil?.updateNickname(groupId, nickname)
    }

    /**
     * 转让群主
     */
    fun transformTeamCreator(groupId: String, creatorId: String?) {
        // Both ids are required. Either one empty logs an error and returns without touching the
        // database.
        if (groupId.isEmpty()) {
            ZIMLogger.error("$TAG updateDisableCallAllWithId called but groupId isEmpty")
            return
        }
        if (creatorId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG updateDisableCallAllWithId called but creatorId isEmpty")
            return
        }
        ZIMLogger.info("$TAG transformTeamCreator called groupId=${groupId} creatorId=${creatorId}")
        // The stored row is loaded, its createId is replaced, and the row is written back. If no
        // row exists for the group, nothing is saved.
        daoUtil?.queryGroupByGroupId(groupId, callback = { entity, _ ->
            entity ?: return@queryGroupByGroupId
            entity.createId = creatorId
            daoUtil?.update(entity)
        })
    }

    /**
     * 退群
     */
    fun setQuitGroup(groupId: String, callback: ((e: ZIMApiException?) -> Unit)? = null) {
        ZIMLogger.info("$TAG setQuitGroup called groupId=${groupId}")

        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    it.invoke(
                        ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_setDisbandGroup_14760001_msg)
                        )
                    )
                }
            }
            return
        }
        val commandBody = HashMap<String, Any>().apply {
            put("team_id", groupId)
        }

        ZIMNetwork.post("api/v1/team/quit_team", commandBody) { _, e ->
            if (!isAttach()) {
                return@post
            }

            if (e != null) {
                ZIMLogger.error("$TAG, setQuitGroup called failure msg=${e.msg}")
                runOnUiThread {
                    callback?.invoke(e)
                }
            } else {
                ZIMLogger.info("$TAG, setQuitGroup called success")
                runOnUiThread {
                    callback?.invoke(null)
                }
                // The database row is deleted only on success and only after the callback has been
                // posted. The member and subgroup maps keep their entries for this group.
                daoUtil?.deleteGroup(groupId)
            }
        }
    }

    /**
     * 解散群
     */
    fun setDisbandGroup(groupId: String, callback: ((e: ZIMApiException?) -> Unit)? = null) {
        ZIMLogger.info("$TAG setDisbandGroup called groupId=${groupId}")

        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    callback.invoke(
                        ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_setDisbandGroup_14760001_msg)
                        )
                    )
                }
            }
            return
        }

        val commandBody = HashMap<String, Any>().apply {
            put("team_id", groupId)
        }

        ZIMNetwork.post("api/v1/team/disbanded_team", commandBody) { _, e ->
            if (!isAttach()) {
                return@post
            }

            if (e != null) {
                ZIMLogger.error("$TAG setDisbandGroup failure msg=${e.msg}")
                runOnUiThread {
                    callback?.invoke(e)
                }
            } else {
                ZIMLogger.info("$TAG setDisbandGroup onSuccess")
                runOnUiThread {
                    callback?.invoke(null)
                    // Here the database delete runs inside the runOnUiThread block after the
                    // callback. In setQuitGroup it runs on the network callback's thread right
                    // after posting.
                    daoUtil?.deleteGroup(groupId)
                }
            }
        }
    }

    /**
     * Removes members on the server only. On success neither the member map nor the database
     * changes, so cached reads can still list the removed users until the members are fetched
     * again.
     */
    fun setRemoveGroupMembers(
        groupId: String,
        userIds: List<String>,
        callback: ((e: ZIMApiException?) -> Unit)? = null
    ) {
        ZIMLogger.info("$TAG setRemoveGroupMembers called groupId=${groupId} userIds=${userIds}")
        if (TextUtils.isEmpty(groupId) || userIds.isEmpty()) {
            callback?.let {
                runOnUiThread {
                    it.invoke(
                        ZIMApiException(
                            ZIMErrorCode.GroupMembers_Params_Empty,
                            fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                        )
                    )
                }
            }
            return
        }

        val commandBody = HashMap<String, Any>().apply {
            put("team_id", groupId)
            put("member", userIds.toJson())
        }

        ZIMNetwork.post("api/v1/team/remove_member", commandBody) { _, e ->
            if (!isAttach()) {
                return@post
            }

            if (e != null) {
                ZIMLogger.error("$TAG, setRemoveGroupMembers called failure msg=${e.msg}")
                runOnUiThread {
                    callback?.invoke(e)
                }
            } else {
                ZIMLogger.info("$TAG, setRemoveGroupMembers called success")
                runOnUiThread {
                    callback?.invoke(null)
                }
            }
        }
    }

    /**
     * 查询群信息，先回调缓存结果，需要时再回调接口结果
     */
    @Deprecated("已被废弃，多次回调对调用方可能产生不必要的麻烦。")
    fun queryGroupWithId(
        groupId: String,
        requestNet: Boolean = true,
        callback: ((GroupInfoEntry?, Boolean, ZIMApiException?) -> Unit)? = null
    ) {
        // Can call back twice: first with the stored record and flag false, then with the server
        // record and flag true. The network request starts inside the database callback whether or
        // not a record was found. A missing record gives no first call and a failed request gives
        // no second call, so a group found nowhere gets no callback at all.
        ZIMLogger.info("$TAG queryGroupWithId called groupId=${groupId} shouldRequest=${requestNet}")
        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    callback.invoke(
                        null, false,
                        ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_queryGroupWithId_14450001_msg)
                        )
                    )
                }
            }
            return
        }
        queryGroupFromCache(groupId) { entity: GroupInfoEntry?, e: ZIMApiException? ->
            ZIMLogger.info("$TAG queryGroupWithId GroupCache msg=${entity}")
            if (entity != null) {
                callback?.let {
                    runOnUiThread {
                        callback.invoke(entity, false, e)
                    }
                }
            }
            if (requestNet) {
                queryGroupFromNetwork(groupId) network@{ entity1, e1 ->
                    if ((entity1 == null) or (e1 != null)) {
                        // `or` evaluates both sides. Any error or null entity ends here, so the e1
                        // passed below is always null.
                        return@network
                    }
                    callback?.let {
                        runOnUiThread {
                            callback.invoke(entity1, true, e1)
                        }
                    }
                }
            }
        }
    }

    /**
     * 查询群信息，先回调缓存结果再回调接口结果
     */
    fun querySimpleGroupWithId(
        groupId: String,
        callback: ((GroupInfoEntry?, Boolean, ZIMApiException?) -> Unit)? = null,
    ) {
        // The database read and the GET request start at the same time. Their two callbacks,
        // flagged false for the cache and true for the network, may arrive in either order.
        ZIMLogger.info("$TAG querySimpleGroupWithId called groupId=${groupId}")
        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    callback.invoke(
                        null, false,
                        ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_queryGroupWithId_14450001_msg)
                        )
                    )
                }
            }
            return
        }

        /**
         * 先读缓存
         */
        daoUtil?.queryGroupByGroupId(groupId, { entity, e ->
            ZIMLogger.info("$TAG querySimpleGroupWithId GroupCache msg=${entity}")
            // Only a found record is reported. A database error without a record is not passed on,
            // which leaves the network result as the only callback.
            entity?.let {
                runOnUiThread {
                    callback?.invoke(entity, false, e)
                }
            }
        })

        /**
         * 接口请求结果
         */
        val params = HashMap<String, Any>()
        params["team_id"] = groupId
        // A parsed body is written to the database with updateGroupInfo before the caller is told.
        // A failed request is reported as (null, true, e).
        ZIMNetwork.get("api/v1/team/get_team_patch", params) { data, e ->
            if (!isAttach()) {
                return@get
            }
            if (e != null) {
                ZIMLogger.error("$TAG querySimpleGroupWithId call api failure msg=${e.msg}")
                runOnUiThread {
                    callback?.invoke(null, true, e)
                }
                return@get
            }
            // An empty body ends the request silently; a parse failure below is reported as an
            // error with flag true.
            if (data.isNullOrEmpty()) {
                return@get
            }
            try {
                val entity = Gson().fromJson(data, GroupInfoEntry::class.java)
                daoUtil?.updateGroupInfo(entity)
                runOnUiThread {
                    callback?.invoke(entity, true, null)
                }
            } catch (ex: Exception) {
                ZIMLogger.error("$TAG querySimpleGroupWithId call parse exception =${ex.message}")
                runOnUiThread {
                    callback?.invoke(
                        null, true, ZIMApiException(ZIMErrorCode.COMMAND_BULID_FAILED, ex.message ?: "")
                    )
                }
            }
        }
    }

    /**
     * 获取机器人服务信息
     */
    fun queryGroupRobotListWithId(
        groupId: String,
        callback: ((ZIMRobot?, ZIMApiException?) -> Unit)? = null
    ) {
        ZIMLogger.info("$TAG queryGroupRobotListWithId called groupId=${groupId}")
        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    it.invoke(
                        null, ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_queryGroupWithId_14450001_msg)
                        )
                    )
                }
            }
            return
        }
        val params = HashMap<String, Any>()
        params["biz_id"] = groupId
        params["biz_type"] = 1
        // Three outcomes reach the caller: a request error, a parsed ZIMRobot (an empty one for
        // "[]"), or a parse error reported as COMMAND_BULID_FAILED. An empty body reaches none of
        // them.
        ZIMNetwork.post("api/v1/robot/list-by-bizid", params) { data, e ->

            if (!isAttach()) {
                return@post
            }

            if (e != null) {
                ZIMLogger.error("$TAG queryGroupRobotListWithId call api failure msg=${e.msg}")
                callback?.let {
                    runOnUiThread {
                        callback.invoke(null, e)
                    }
                }
            } else {

                if (data.isNullOrEmpty()) {
                    ZIMLogger.error("$TAG robotList call response data empty when onSuccess")
                    return@post
                }
                try {
                    // A body that is only "[]" counts as having no robot. The caller then
                    // gets an empty `ZIMRobot`, not null.
                    if (data.trim() == "[]") {
                        ZIMLogger.info("$TAG queryGroupRobotListWithId not contain robot")
                        runOnUiThread {
                            callback?.invoke(
                                ZIMRobot(),
                                null
                            )
                        }
                    } else {
                        val robot = Gson().fromJson(data, ZIMRobot::class.java)
                        runOnUiThread {
                            callback?.invoke(
                                robot,
                                null
                            )
                        }
                    }

                } catch (ex: Exception) {
                    ZIMLogger.error("$TAG queryGroupRobotListWithId call parse exception =${ex.message}")
                    runOnUiThread {
                        callback?.invoke(
                            null,
                            ZIMApiException(ZIMErrorCode.COMMAND_BULID_FAILED, ex.message ?: "")
                        )
                    }
                }
            }
        }
    }


    /**
     * 通过分队id获取当前用户的分队信息
     */
    fun getSubgroup(
        groupId: String?,
        userId: String?,
        subgroupId: String,
    ): ZIMSubgroupInfo? {

        // Reads only the two memory maps and returns synchronously. If either map has nothing for
        // the group, the result is null and no load is started.
        if (groupId.isNullOrEmpty() || userId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG getSubgroup called but groupId or userId is empty")
            return null
        }
        // A user can have rows in several subgroups, so this collects every subgroup id the user
        // appears under. When the group is not cached, the chain yields null and the check below
        // returns.
        groupMemberCache.get(groupId)?.filter {
            it.userId == userId
        }?.map {
            it.subgroupId
        }.let {
            if (it.isNullOrEmpty()) {
                return null
            }
            subgroupCache.get(groupId)?.filter { subgroup ->
                subgroup.subgroupId in it
            }.let { mSub ->
                if (mSub.isNullOrEmpty()) {
                    return null
                }
                // The order of preference is a default subgroup among the user's subgroups, then
                // the one whose id equals subgroupId, then the first in cache order. For example,
                // a user in s1 and s2 with s2 marked default asks for s1 and gets s2, because the
                // default check comes first.
                return mSub.firstOrNull { info -> info.isDefaultSubgroup }
                    ?: mSub.firstOrNull { info -> info.subgroupId == subgroupId }
                    ?: mSub.first()
            }
        }
    }

    /**
     * 获取群昵称
     */
    fun getGroupNickname(groupId: String?, userId: String?): String {
        if (groupId.isNullOrEmpty() || userId.isNullOrEmpty()) {
            ZIMLogger.error("$TAG getGroupNickname called but groupId or userId is empty")
            return ""
        }
        // Takes the user's first row in any subgroup, so when the user has rows in two subgroups
        // the first row's nickname wins. A null nickname or an uncached group gives "".
        val groupNickname =
            groupMemberCache.get(groupId)?.firstOrNull { info -> info.userId == userId }?.groupNickname ?: ""
        return groupNickname
    }

    /**
     * 强制更新群成员数据
     * @param groupId 群id
     * @param callback 回调
     */
    fun queryGroupAllMembersFromNetwork(
        groupId: String?,
        callback: (List<UserInfoEntry>?, ZIMApiException?) -> Unit
    ) {
        // With member caching on, this first tries memory and the database. A hit is delivered at
        // once, and a refresh follows whose result only updates the caches. With caching off, or
        // on a miss, the server list is fetched and delivered.
        ZIMLogger.info("$TAG queryGroupAllMembersFromNetwork called groupId=${groupId}")

        if (groupId.isNullOrEmpty()) {
            runOnUiThread {
                callback.invoke(
                    null,
                    ZIMApiException(
                        ZIMErrorCode.Group_ID_EMPTY,
                        fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                    )
                )
            }
            return
        }
        /**
         * 群成员是否需要缓存
         */
        if (ZIMSDK.getConfig().isGroupMemberCacheEnabled()) {
            // queryGroupAllMembersFromCache calls back only for a non-empty memory list or a
            // non-null database list. If the database gives null, this method delivers nothing.
            queryGroupAllMembersFromCache(groupId) { list: List<UserInfoEntry>?, e: ZIMApiException? ->
                if (list.isNullOrEmpty()) {
                    getGroupMemberListInternal(groupId, null, null, callback)
                } else {
                    // The cached list goes to the caller first. The refresh that follows gets that
                    // list as infos, 0 as updateTime and no callback, so its result is only
                    // written to the caches.
                    runOnUiThread {
                        callback.invoke(list, e)
                    }
                    // 更新缓存
                    getGroupMemberListInternal(groupId, list, 0, null)
                }
            }
        } else {
            getGroupMemberListInternal(groupId, null, null, callback)
        }
    }

    /**
     * 获取本地群成员人员列表
     * @param groupId 群id
     * @param callback 回调
     */
    fun queryGroupAllMembersFromCache(
        groupId: String?,
        callback: (List<UserInfoEntry>?, ZIMApiException?) -> Unit
    ) {
        ZIMLogger.info("$TAG queryGroupAllMembersFromCache called groupId=${groupId}")

        if (groupId.isNullOrEmpty()) {
            runOnUiThread {
                callback.invoke(
                    null,
                    ZIMApiException(
                        ZIMErrorCode.Group_ID_EMPTY,
                        fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                    )
                )
            }
            return
        }

        val groupMember = groupMemberCache.get(groupId)

        // A missing entry and an empty cached list both count as a miss and lead to a database
        // read.
        if (!groupMember.isNullOrEmpty()) {
            runOnUiThread {
                callback.invoke(
                    groupMember,
                    null
                )
            }
            return
        }

        // 内存没有缓存则从数据库读取
        ZIMSDK.getCoroutineScope().launch(Dispatchers.IO) {
            daoUtil?.queryGroupAllMembersByGroupId(groupId) { list, e ->
                list?.let {
                    groupMemberCache.put(groupId, list)
                    runOnUiThread {
                        callback.invoke(list, e)
                    }
                }
            }
        }
    }

    /**
     * 获取群详情
     * @param groupId 群Id
     */
    fun queryGroupFromNetwork(
        groupId: String,
        callback: ((GroupInfoEntry?, ZIMApiException?) -> Unit)? = null
    ) {
        ZIMLogger.info("$TAG queryGroupFromNetwork called groupId=${groupId}")

        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    callback.invoke(
                        null,
                        ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_queryGroupWithId_14450001_msg)
                        )
                    )
                }
            }
            return
        }
        // On success the record is written to the database with updateGroupInfo before the
        // callback is posted. On failure the callback gets null and the model's exception.
        ZIMGroupModel.getGroupInfo(groupId) { entity: GroupInfoEntry?, e: ZIMApiException? ->
            if (entity != null) {
                daoUtil?.updateGroupInfo(entity)
                runOnUiThread {
                    callback?.invoke(entity, null)
                }
            } else {
                runOnUiThread {
                    callback?.invoke(null, e)
                }
            }
        }
    }


    /**
     * 获取群详情
     * @param groupIds 群Id列表
     */
    fun queryGroupFromCache(
        groupIds: List<String>?,
        callback: ((List<GroupInfoEntry>?, ZIMApiException?) -> Unit)? = null
    ) {
        // Overload for several ids, which are passed to queryGroupsByGroupIds in one call.
        ZIMLogger.info("$TAG queryGroupFromCache called groupIds=${groupIds}")

        if (groupIds.isNullOrEmpty()) {
            callback?.let {
                runOnUiThread {
                    callback.invoke(
                        null,
                        ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_queryGroupWithId_14450001_msg)
                        )
                    )
                }
            }
            return
        }

        // The DAO result is passed straight through without runOnUiThread, so the callback runs on
        // the thread the DAO calls back on.
        daoUtil?.queryGroupsByGroupIds(groupIds) { entities, e ->
            callback?.invoke(entities, e)
        }
    }

    /**
     * 获取群详情
     * @param groupId 群Id
     */
    fun queryGroupFromCache(
        groupId: String,
        callback: ((GroupInfoEntry?, ZIMApiException?) -> Unit)? = null
    ) {
        ZIMLogger.info("$TAG queryGroupFromCache called groupId=${groupId}")

        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    callback.invoke(
                        null,
                        ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_queryGroupWithId_14450001_msg)
                        )
                    )
                }
            }
            return
        }

        // As in the list overload, the DAO result is passed on directly. queryGroupWithId posts to
        // the UI itself after this.
        daoUtil?.queryGroupByGroupId(groupId) { entity, e ->
            callback?.invoke(entity, e)
        }
    }

    /**
     * 获取分队列表
     * @param groupId
     */
    fun getSubgroupListFromCache(
        groupId: String?,
        callback: (List<ZIMSubgroupInfo>?, ZIMApiException?) -> Unit,
    ) {

        ZIMLogger.info("$TAG getSubgroupListFromCache called groupId=${groupId}")

        if (groupId.isNullOrEmpty()) {
            runOnUiThread {
                callback.invoke(
                    null,
                    ZIMApiException(
                        ZIMErrorCode.Group_ID_EMPTY,
                        fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                    )
                )
            }
            return
        }

        // Works the same way as queryGroupAllMembersFromCache. A non-empty memory list is returned
        // at once. Otherwise the database is read on Dispatchers.IO, and a non-null result is
        // stored and posted. A null database result gives no callback.
        val subgroupList: List<ZIMSubgroupInfo>? = subgroupCache.get(groupId)
        if (!subgroupList.isNullOrEmpty()) {
            runOnUiThread {
                callback.invoke(
                    subgroupList, null
                )
            }
            return
        }

        ZIMSDK.getCoroutineScope().launch(Dispatchers.IO) {
            daoUtil?.queryGroupAllSubgroupByGroupId(groupId) { list, e ->
                list?.let {
                    subgroupCache.put(groupId, list)
                    runOnUiThread {
                        callback.invoke(list, e)
                    }
                }
            }
        }
    }

    /**
     * 从网络获取分队
     */
    fun getSubgroupListFromNetwork(
        groupId: String?,
        callback: (List<ZIMSubgroupInfo>?, ZIMApiException?) -> Unit,
    ) {
        // Always asks the server and skips both memory and the database. A non-empty result
        // replaces the memory entry.
        ZIMLogger.info("$TAG getSubgroupListFromNetwork called groupId=${groupId}")

        if (groupId.isNullOrEmpty()) {
            runOnUiThread {
                callback.invoke(
                    null,
                    ZIMApiException(
                        ZIMErrorCode.Group_ID_EMPTY,
                        fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                    )
                )
            }
            return
        }

        getSubgroupListInternal(groupId, callback)
    }

    /**
     * 获取分队列表，内部使用
     */
    private fun getSubgroupListInternal(
        groupId: String,
        callback: ((List<ZIMSubgroupInfo>?, ZIMApiException?) -> Unit)?
    ) {
        // Only a non-empty list is cached, so an empty or failed result leaves any earlier entry
        // in place. The callback always gets the list and the error exactly as the model gave
        // them.
        ZIMGroupModel.getSubgroupList(groupId) { list: List<ZIMSubgroupInfo>?, e: ZIMApiException? ->
            if (!list.isNullOrEmpty()) {
                subgroupCache.put(groupId, list)
            }
            runOnUiThread {
                callback?.invoke(list, e)
            }
        }
    }

    /**
     * 获取分队列表
     */
    fun getSubgroupList(
        groupId: String?,
        callback: (List<ZIMSubgroupInfo>?, ZIMApiException?) -> Unit
    ) {
        ZIMLogger.info("$TAG getSubgroupList called groupId=${groupId}")
        if (groupId.isNullOrEmpty()) {
            runOnUiThread {
                callback.invoke(
                    null,
                    ZIMApiException(
                        ZIMErrorCode.Group_ID_EMPTY,
                        fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                    )
                )
            }
            return
        }
        // The cache callback already runs through runOnUiThread, so a cached list is handed on
        // directly. An empty or missing list falls through to the server.
        getSubgroupListFromCache(groupId) { list, e ->
            if (list.isNullOrEmpty()) {
                getSubgroupListInternal(groupId, callback)
            } else {
                callback.invoke(list, e)
            }
        }
    }

    /**
     * 获取群成员list
     * 内部调用
     */
    private fun getGroupMemberListInternal(
        groupId: String,
        infos: List<UserInfoEntry>?,
        updateTime: Long?,
        callback: ((List<UserInfoEntry>?, ZIMApiException?) -> Unit)? = null
    ) {
        // Read once before the request, so a config change while the request runs does not change
        // where the result is stored.
        val cacheEnabled: Boolean = ZIMSDK.getConfig().isGroupMemberCacheEnabled()
        // updateTime is passed through unchanged: null from full fetches and 0 from the refresh
        // after a cache hit. The model's second callback argument is ignored.
        ZIMGroupModel.getGroupMemberList(groupId, updateTime) { members: List<UserInfoEntry?>?, _: Long?, e: ZIMApiException? ->
            val list = members?.filterNotNull()
            runOnUiThread {
                // `and` evaluates both sides. Only an empty result together with an error is
                // reported as a failure, so a non-empty list that arrives with an error is treated
                // as a success and the error is dropped.
                if (list.isNullOrEmpty() and (e != null)) {
                    callback?.invoke(null, e)
                    return@runOnUiThread
                }
                if (!list.isNullOrEmpty()) {
                    // The memory map is updated on every non-empty list. The database copy is
                    // written only when member caching is on.
                    groupMemberCache.put(groupId, list)
                    if (cacheEnabled) {
                        daoUtil?.updateUserListFromCallBack(list, groupId)
                    }
                }
                // A non-empty infos marks a refresh: the callback is skipped and only the old
                // list's size is logged. For example, a refresh started with 40 cached members
                // logs "data size40". Otherwise the caller gets the list, which may be null or
                // empty, with no error.
                if (infos.isNullOrEmpty()) {
                    callback?.invoke(list, null)
                } else {
                    ZIMLogger.error("$TAG getGroupMemberListInternal data size${infos.size}")
                }
            }
        }
    }

    /**
     * 查询群成员
     */
    fun getGroupMemberList(
        groupId: String?,
        callback: (List<UserInfoEntry>?, ZIMApiException?) -> Unit,
    ) {
        ZIMLogger.info("$TAG getGroupMemberList called groupId=${groupId}")

        if (groupId.isNullOrEmpty()) {
            /**
             * 回调必须在主线程回调
             */
            runOnUiThread {
                callback.invoke(
                    null, ZIMApiException(
                        ZIMErrorCode.Group_ID_EMPTY,
                        fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                    )
                )
            }
            return
        }

        // The order is memory, then database, then server. On a miss,
        // queryGroupAllMembersFromNetwork checks memory and the database again before fetching
        // when caching is on, so the cache is read twice on that path.
        queryGroupAllMembersFromCache(
            groupId
        ) { list: List<UserInfoEntry>?, exception: ZIMApiException? ->
            if (list.isNullOrEmpty()) {
                queryGroupAllMembersFromNetwork(groupId, callback)
            } else {
                callback.invoke(list, exception)
            }
        }
    }

    /**
     * 搜索群成员，返回成员所在的分队
     */
    fun searchGroupMember(
        groupId: String,
        keywords: String,
        onlyGroupNickname: Boolean = false,
        callback: (List<ZIMSubgroupInfo>?, ZIMApiException?) -> Unit
    ) {
        ZIMLogger.info("$TAG searchGroupMember called groupId=${groupId} keywords=${keywords}")
        // Search needs both the member list and the subgroup list in memory. Whichever is missing
        // is loaded first, and the method then calls itself again once the load returns a
        // non-empty list.
        if (groupId.isEmpty() || keywords.isEmpty()) {
            runOnUiThread {
                callback.invoke(
                    null, ZIMApiException(
                        ZIMErrorCode.Group_ID_EMPTY,
                        fetchString(R.string.zim_error_setAddGroupMembers_14900001_msg)
                    )
                )
            }
            return
        }
        val members = groupMemberCache.get(groupId)
        if (members == null) {
            // A successful load fills the member map, so the second call finds members and moves
            // on. An empty or failed load ends with (null, e).
            queryGroupAllMembersFromNetwork(groupId) { list, e ->
                if (list.isNullOrEmpty()) {
                    callback.invoke(null, e)
                } else {
                    searchGroupMember(groupId, keywords, onlyGroupNickname, callback)
                }
            }
            return
        }
        val subgroups = subgroupCache.get(groupId)
        if (subgroups == null) {
            // Likewise, getSubgroupListInternal stores a non-empty list, so the next call passes
            // this check.
            getSubgroupListFromNetwork(groupId) { list, e ->
                if (list.isNullOrEmpty()) {
                    callback.invoke(null, e)
                } else {
                    searchGroupMember(groupId, keywords, onlyGroupNickname, callback)
                }
            }
            return
        }
        // Filtering runs on Dispatchers.IO over the list objects taken from the maps above. The
        // result is posted back through runOnUiThread.
        ZIMSDK.getCoroutineScope().launch(Dispatchers.IO) {
            // Matching uses case-sensitive contains, so keywords "li" does not match a group
            // nickname "Lily". When onlyGroupNickname is false, the plain nickname is tried as
            // well. A matching member selects only the subgroup of its own row.
            val matchedSubgroupIds = members.filter { member ->
                member.groupNickname?.contains(keywords) == true ||
                    (!onlyGroupNickname && member.nickname?.contains(keywords) == true)
            }.map { it.subgroupId }
            // The result keeps subgroup-cache order and lists each subgroup once, however many of
            // its members match. For example, with matches in s1 and s3 and a cache holding s1, s2
            // and s3, the result is s1 and s3.
            val result = subgroups.filter { it.subgroupId in matchedSubgroupIds }
            runOnUiThread {
                callback.invoke(result, null)
            }
        }
    }

    /**
     * 加入群聊
     */
    fun joinTeamWithParams(
        params: Map<String, Any>,
        callback: ((GroupInfoEntry?, ZIMApiException?) -> Unit)? = null
    ) {
        // params are sent as given, with no checks. Every result, including errors, goes to the
        // callback directly and not through runOnUiThread. An empty body becomes error code 1000.
        // A parsed record is written to the database with updateGroupInfo before the callback.
        ZIMLogger.info("$TAG joinTeamWithParams called params=$params")
        ZIMNetwork.post("api/v1/team/join_team", params) { data, e ->
            if (!isAttach()) {
                return@post
            }
            if (e != null) {
                ZIMLogger.error("$TAG joinTeamWithParams call api failure msg=${e.msg}")
                callback?.invoke(
                    null,
                    e
                )
                return@post
            }
            if (data.isNullOrEmpty()) {
                ZIMLogger.error("$TAG joinTeamWithParams call response data empty")
                callback?.invoke(
                    null,
                    ZIMApiException(
                        1000, "Join Result Empty!"
                    )
                )
                return@post
            }
            try {
                val model: GroupInfoEntry =
                    Gson().fromJson(data, GroupInfoEntry::class.java)
                daoUtil?.updateGroupInfo(model)
                callback?.invoke(model, null)
            } catch (ex: Exception) {
                ZIMLogger.info("$TAG joinTeamWithParams call parse exception =${ex.message}")
                callback?.invoke(
                    null, ZIMApiException(ZIMErrorCode.COMMAND_BULID_FAILED, ex.message ?: "")
                )
            }
        }
    }

    /**
     * 获取群二维码
     */
    fun getGroupQrcodeUrl(
        groupId: String,
        callback: ((qrCode: String?) -> Unit)? = null,
    ) {
        // Every failure reaches the caller as null: an empty id, a request error, an empty body,
        // or a body without "qrcode_url". Only a returned URL means success.
        ZIMLogger.info("$TAG getGroupQrcodeUrl called groupId=${groupId}")

        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    callback.invoke(null)
                }
            }
            return
        }

        val params = HashMap<String, Any>().apply {
            put("team_id", groupId)
        }

        ZIMNetwork.get("api/v1/team/get_qrcode", params) { data, e ->
            if (!isAttach()) {
                return@get
            }

            if (e != null) {
                runOnUiThread {
                    callback?.invoke(null)
                }
                return@get
            }

            if (data.isNullOrEmpty()) {
                runOnUiThread {
                    callback?.invoke(null)
                }
                return@get
            }
            try {
                val group = JSONObject(data)
                val qrCodeUrl = group.getString("qrcode_url")
                runOnUiThread {
                    callback?.invoke(qrCodeUrl)
                }
            } catch (ex: Exception) {
                ZIMLogger.info("$TAG getGroupQrcodeUrl call parse exception =${ex.message}")
                runOnUiThread {
                    callback?.invoke(null)
                }
            }
        }
    }

    /**
     * 获取群消息已读未读列表
     */
    fun getGroupUnReadList(
        groupId: String,
        callback: ((ZIMGroupRead?, ZIMApiException?) -> Unit)? = null
    ) {
        ZIMLogger.info("$TAG getGroupUnReadList called groupId=${groupId}")
        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    it.invoke(
                        null,
                        ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_queryGroupWithId_14450001_msg)
                        )
                    )
                }
            }
            return
        }
        // The read list is requested over the WebSocket instead of HTTP, with chatType set to 1
        // along with the group id. Unlike the HTTP calls, isAttach() is not checked before calling
        // back.
        val request = ZIMGroupReadedRequestObject()
        request.chatType = 1
        request.groupId = groupId
        ZIMSDK.getWebSocketManager().send(request) { data, e ->
            runOnUiThread {
                if (e != null) {
                    callback?.invoke(null, e)
                    return@runOnUiThread
                }
                // A body that fails to parse is reported as an error.
                val groupRead = try {
                    // Gson returns null for null input instead of throwing, so a reply without
                    // data reaches the caller as (null, null).
                    Gson().fromJson(data, ZIMGroupRead::class.java)
                } catch (ex: Exception) {
                    callback?.invoke(
                        null, ZIMApiException(ZIMErrorCode.COMMAND_BULID_FAILED, ex.message ?: "")
                    )
                    return@runOnUiThread
                }
                callback?.invoke(groupRead, null)
            }
        }
    }

    /**
     * 查询群人员用户id列表
     */
    fun queryGroupUserIdsWithGroupId(
        groupId: String,
        callback: ((List<String>?, ZIMApiException?) -> Unit)? = null
    ) {
        ZIMLogger.info("$TAG queryGroupUserIdsWithGroupId called groupId=${groupId}")
        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    callback.invoke(
                        null,
                        ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_queryGroupWithId_14450001_msg)
                        )
                    )
                }
            }
            return
        }
        val params = HashMap<String, Any>()
        params["team_id"] = groupId
        // Unlike most reads here, an empty body counts as a success and delivers an empty list.
        ZIMNetwork.get("api/v1/team/get_all_member_id", params) { data, e ->
            if (!isAttach()) {
                return@get
            }
            if (e != null) {
                runOnUiThread {
                    callback?.invoke(null, e)
                }
                return@get
            }
            if (data.isNullOrEmpty()) {
                runOnUiThread {
                    callback?.invoke(listOf(), null)
                }
                return@get
            }
            try {
                // The TypeToken keeps the element type, so Gson builds a List<String>. A body that
                // is not a JSON array, such as an object, throws and is reported as
                // COMMAND_BULID_FAILED.
                val results = Gson().fromJson<List<String>>(
                    data, object : TypeToken<List<String>>() {}.type
                )
                runOnUiThread {
                    callback?.invoke(results, null)
                }
            } catch (ex: Exception) {
                runOnUiThread {
                    callback?.invoke(
                        null, ZIMApiException(
                            ZIMErrorCode.COMMAND_BULID_FAILED, ex.message ?: ""
                        )
                    )
                }
            }
        }
    }

    /**
     * 获取群详情，缓存没有时从网络获取
     */
    fun queryGroupWithId(
        groupId: String,
        callback: ((GroupInfoEntry?, ZIMApiException?) -> Unit)? = null
    ) {
        // Calls back exactly once with either the stored record or the server result. The stored
        // record, if any, comes with whatever exception the DAO gave. Otherwise the result comes
        // from queryGroupFromNetwork, which also stores it. A failed database read without a
        // record therefore falls through to the network.
        ZIMLogger.info("$TAG queryGroupWithId called groupId=${groupId}")
        if (TextUtils.isEmpty(groupId)) {
            callback?.let {
                runOnUiThread {
                    callback.invoke(
                        null,
                        ZIMApiException(
                            ZIMErrorCode.Group_ID_EMPTY,
                            fetchString(R.string.zim_error_queryGroupWithId_14450001_msg)
                        )
                    )
                }
            }
            return
        }
        queryGroupFromCache(
            groupId
        ) { entity: GroupInfoEntry?, e: ZIMApiException? ->
            if (entity != null) {
                runOnUiThread {
                    callback?.invoke(entity, e)
                }
            } else {
                // queryGroupFromNetwork posts through runOnUiThread itself, so the callback is
                // handed over without wrapping.
                queryGroupFromNetwork(groupId, callback)
            }
        }
    }

    /**
     * 群设置按群类型（team_type 文本）展示的模块，取自 IM 的展示配置；没有时为空
     */
    fun getTeamPermissionConfig(): com.alibaba.fastjson.JSONObject =
        ZIMSDK.configManager().cachedShowConfig().getJSONObject("teamPermissionConfig") ?: com.alibaba.fastjson.JSONObject()
}
