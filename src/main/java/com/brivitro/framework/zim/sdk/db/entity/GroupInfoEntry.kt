/*
 * Room row for one group, keyed by groupId, plus read-only views derived from it. managerIds reads
 * the manager column as a JSON array of ids; a null or unparsed value gives an empty list, and an
 * array of "u1" and "u2" gives [u1, u2]. isGroupManager compares the logged-in user id with
 * createId and that list, and an empty user id always gives false.
 */
package com.brivitro.framework.zim.sdk.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import com.brivitro.framework.zim.network.parseJsonArray
import com.brivitro.framework.zim.sdk.ZIMSDK
import androidx.room.PrimaryKey

/**
 * 群信息（表 group_info）。
 */
@Keep
@Entity(tableName = "group_info")
data class GroupInfoEntry @JvmOverloads constructor(
    @PrimaryKey
    var groupId: String = "",
    var name: String? = null,
    var avatar: String? = null,
    var createId: String? = null,
    var manager: String? = null,
    var mute: Boolean = false,
    var numbers: Int = 0,
    var groupType: Int = 0,
    var qrCodeEnabled: Boolean = false,
    var postionTime: Long = 0,
    var tag: String? = null,
    var resourceId: String? = null,
    var stick: Boolean = false,
    var cloudDiskEnabled: Boolean = false,
    var validation: Boolean = false,
    var disableMemberCallAll: Boolean = false,
    var nickName: String? = null,
    var disableChat: Boolean = false,
    var disableCallAll: Boolean = false,
    var disableMemberPing: Boolean = false,
    var accessType: Int = 0,
    var disableManage: Boolean = false,
    var showNodeName: Boolean = false,
    var fileSec: Boolean = false,
    var maxMemberCount: Int = 0,
    var remark: String? = null,
    var groupTypeName: String? = null,
    var configs: String? = null,
    var parentGroupId: String? = null,
    var defaultSubgroupId: String? = null,
) {
    /**
     * Not a constructor parameter, so this and the next two properties are left out of data-class
     * equality and copy.
     */
    var groupTypeTag: List<GroupTypeTag>? = null

    var typeTag: List<GroupTypeTag>? = null

    var configVisible: com.alibaba.fastjson.JSONObject? = null

    @Ignore
    var statusCode: String? = null

    /** 群管理员 id（manager 为 JSON 数组文本） */
    val managerIds: List<String>
        get() = manager.parseJsonArray(false)?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList()

    /** 当前用户是群主或群管理员 */
    val isGroupManager: Boolean
        get() = ZIMSDK.currentUserId.let { it.isNotEmpty() && (it == createId || it in managerIds) }

    /** 有分队的群（母群）：有默认分队 */
    val isParentGroupType: Boolean
        get() = !defaultSubgroupId.isNullOrEmpty()

    /** 群类型标签 */
    @Keep
    data class GroupTypeTag(var name: String? = null) {
        // style sits outside the data-class constructor, so two tags with the same name but
        // different styles compare equal.
        var style: GroupTypeTagStyle? = null
    }

    @Keep
    data class GroupTypeTagStyle(var color: String? = null)
}
