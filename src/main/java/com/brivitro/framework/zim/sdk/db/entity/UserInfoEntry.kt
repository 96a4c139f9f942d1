/*
 * Room row for one user, keyed by userId; nickname, empNumber and parentDept are stored under the
 * columns nickName, empNo and departmentInfo. The departmentInfo property is not a column: it
 * turns the parentDept JSON text into DepartmentInfo objects. The ignored fields carry per-group
 * member data, which displayNameForGroupMember and includeKeyword combine with the stored names
 * for member lists and search.
 */
package com.brivitro.framework.zim.sdk.db.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * 用户信息（表 user_info）。
 */
@Keep
@Entity(tableName = "user_info")
data class UserInfoEntry @JvmOverloads constructor(
    @PrimaryKey
    var userId: String,
    @ColumnInfo(name = "nickName")
    var nickname: String? = null,
    var trueName: String? = null,
    var remark: String? = null,
    var duty: String? = null,
    var avatar: String? = null,
    var watchword: String? = null,
    var workSignature: String? = null,
    var mobile: String? = null,
    var email: String? = null,
    @ColumnInfo(name = "empNo")
    var empNumber: String? = null,
    var mute: Boolean = false,
    var telephoneEnable: Boolean = false,
    var voicephoneEnable: Boolean = false,
    var showStation: Boolean = false,
    var userCode: String? = null,
    var deptId: String? = null,
    var link: String? = null,
    var isCreator: Boolean = false,
    var isManager: Boolean = false,
    var lastestRefreshTime: Long = 0,
    var station: String? = null,
    var sex: String? = null,
    var chatEnable: Boolean = true,
    var forwardMsg: Boolean = true,
    var boxId: String? = null,
    var type: String? = null,
    var headPendant: String? = null,
    var nodeName: String? = null,
    var tenant: String? = null,
    var status: Int = 1,
    var jobNumber: String? = null,
    var card: String? = null,
) {
    /** 上级部门信息 */
    @ColumnInfo(name = "departmentInfo")
    var parentDept: String? = null

    /** 上级部门列表：parentDept（JSON 数组）首次读取时解析，之后读同一个列表 */
    @Ignore
    var departmentInfo: MutableList<com.brivitro.framework.zim.sdk.message.content.DepartmentInfo>? = null
        get() {
            // Parsing happens only while nothing is kept and parentDept has text. Once a list is
            // kept, later changes to parentDept are not picked up, unlike extraParamsInfo. A
            // failed parse leaves the field null, so the next read tries again.
            if (field == null && !parentDept.isNullOrEmpty()) {
                field = runCatching {
                    val array = org.json.JSONArray(parentDept)
                    // Example: an array with one object whose id is d1, name is A and level is 2
                    // gives one DepartmentInfo(d1, A, 2). A missing key gives an empty string or
                    // 0.
                    MutableList(array.length()) { i ->
                        array.getJSONObject(i).let { com.brivitro.framework.zim.sdk.message.content.DepartmentInfo(it.optString("id"), it.optString("name"), it.optInt("level")) }
                    }
                }.getOrNull()
            }
            return field
        }

    /**
     * These body properties are stored columns but are left out of data-class equality and copy.
     */
    var accountList: String? = null

    var typeTag: List<GroupInfoEntry.GroupTypeTag>? = null

    var pinyin: String? = null

    var firstLetter: String? = null

    var allfirstLetter: String? = null

    @Ignore
    var tag: String? = null

    /** 群内昵称 */
    @Ignore
    var groupNickname: String? = null

    @Ignore
    var subgroupId: String? = null

    @Ignore
    var operate: Int = 0

    /** 群成员列表里显示的名字：群内昵称，没有时为姓名，再没有时为昵称 */
    val displayNameForGroupMember: String
        get() = groupNickname?.takeIf { it.isNotEmpty() } ?: trueName?.takeIf { it.isNotEmpty() } ?: nickname.orEmpty()

    /** 姓名、群内昵称、昵称、备注或拼音中含有关键字（不分大小写）；空关键字不匹配 */
    fun includeKeyword(keyword: String?): Boolean {
        // A null or empty keyword matches nothing rather than everything.
        if (keyword.isNullOrEmpty()) return false
        // Example: the keyword zh matches a pinyin of ZhangSan, since case is ignored; firstLetter
        // is not searched.
        return listOf(trueName, groupNickname, nickname, remark, pinyin, allfirstLetter).any { it?.contains(keyword, ignoreCase = true) == true }
    }
}
