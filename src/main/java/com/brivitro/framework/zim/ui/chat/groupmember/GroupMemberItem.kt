package com.brivitro.framework.zim.ui.chat.groupmember

import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.model.ZIMSubgroupInfo

/**
 * One row of the group member page: a member (owner, manager, robot or plain), the "@所有人" row,
 * the "全选" row, or a section header (a pinyin letter, "群机器人", or a subgroup with its children).
 */
class GroupMemberItem(
    var userInfo: UserInfoEntry? = null,
    val isGroupHeader: Boolean = false,
    val isAllItem: Boolean = false,
    val isFixed: Boolean = false,
    val isManager: Boolean = false,
    val isRobot: Boolean = false,
    val forceOpen: Boolean = false,
    var headerTitle: String? = null,
    val isSelectAll: Boolean = false
) {
    var isChecked = false

    /** Header of a subgroup section: its key in the expanded states, state, subgroup and rows. */
    var key: String = ""
    var isExpanded = false
    var isSearchExpanded = false
    var parent: GroupMemberItem? = null
    var subgroup: ZIMSubgroupInfo? = null
    val children: MutableList<GroupMemberItem> = mutableListOf()
    val searchChildren: MutableList<GroupMemberItem> = mutableListOf()

    /** The member's group identity, shown in the search list. */
    var identityName: String = ""
}
