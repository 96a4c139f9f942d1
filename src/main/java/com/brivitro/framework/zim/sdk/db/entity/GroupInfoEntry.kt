package com.brivitro.framework.zim.sdk.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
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
    var groupTypeTag: List<GroupTypeTag>? = null

    var typeTag: List<GroupTypeTag>? = null

    var configVisible: com.alibaba.fastjson.JSONObject? = null

    @Ignore
    var statusCode: String? = null

    /** 群类型标签 */
    @Keep
    data class GroupTypeTag(var name: String? = null) {
        var style: GroupTypeTagStyle? = null
    }

    @Keep
    data class GroupTypeTagStyle(var color: String? = null)
}
