/*
 * Holds the settings for creating or editing a live session, partly as plain fields and partly as
 * data-binding observable fields a screen can bind to. Its methods read these settings and turn
 * them into request values. The group and member checkboxes decide both whether a
 * ZboxLiveConfigDto is built and which codes the permission string holds. The mic flag and layout
 * are packed into a map, and the group and member selections can be serialized to JSON.
 */
package com.brivitro.zbox.module.live.mo

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.brivitro.zbox.module.live.api.LiveApiUtils

class ZboxLiveCreateSettingMo {
    var chatSysc: Boolean = false
    var liveId: String? = null //编辑的直播ID(没有值时为新增)
    var hostId: String? = null
    var desc: String? = null
    var visitorShare: Boolean = true //分享直播间默认允许可分享
    var livePlayback: Boolean = true //开启回放
    var liveInteract: Boolean = true //开启互动 默认开启

    var visitorMic: ObservableField<Boolean> = ObservableField(false) //开启连麦
    val showWatchLimit: ObservableField<Boolean> = ObservableField(true)//是否显示观看权限配置

    val cbOrganizationStatus: ObservableField<Boolean> = ObservableField(true) //配置当前账号所属机构
    val cbGroupStatus: ObservableField<Boolean> = ObservableField(false) //配置当前账号所属组织
    val cbMemberStatus: ObservableField<Boolean> = ObservableField(false) //配置当前账号所属成员
    val cbMicLayoutType: ObservableField<Int> = ObservableField(0) //连麦布局类型

    val hostName: ObservableField<String> = ObservableField("")

    var groups: ObservableArrayList<String> = ObservableArrayList()//群组可见范围选择
    var memberIds: ObservableArrayList<ZboxLiveSelectMemberMo> = ObservableArrayList()//成员可见范围选择

    /**
     * Wraps each group ID as {"id": id}, so ["a","b"] gives [{"id":"a"},{"id":"b"}]; an empty list
     * returns null, not "[]".
     */
    fun formateCancelableGroups(): String? {
        val temp = arrayListOf<Map<String, String>>()
        groups.forEach {
            temp.add(hashMapOf("id" to it))
        }
        return if (temp.isEmpty()) {
            null
        } else {
            Gson().toJson(temp)
        }
    }

    fun formateCancelableMembers(): String? {
        return if (memberIds.isEmpty()) {
            null
        } else {
            // serializeNulls writes null member fields as explicit JSON nulls instead of leaving
            // them out.
            GsonBuilder().serializeNulls().create().toJson(memberIds)
        }

    }

    /**
     * Nullable, but starts at 0 rather than null.
     */
    var appointmentStartTime: Long? = 0
    var appointmentEndTime: Long? = 0


    /**
     * 将当前配置转换为服务端的参数
     */
    fun getConfig(): ZboxLiveConfigDto? {
        //没配置可见范围 返回空
        if (cbGroupStatus.get() == true || cbMemberStatus.get() == true) {
            // Only the lists whose checkbox is ticked are set; the organization checkbox plays no
            // part here.
            val dto = ZboxLiveConfigDto()
            if (cbGroupStatus.get() == true) {
                dto.groups = this.groups
            }

            if (cbMemberStatus.get() == true) {
                dto.members = this.memberIds.map {
                    // A member with a null id becomes "", so the list keeps the length and order
                    // of memberIds.
                    return@map it.id ?: ""
                }
            }
            return dto
        } else {
            return null
        }

    }

    /**
     * 获取连麦参数
     */
    fun getLinkMicSetting(): HashMap<String, Any?> {
        return hashMapOf(
                "allowLinkMicrophone" to LiveApiUtils.converter.toFlag(visitorMic.get()),
                "linkMicrophoneLayout" to cbMicLayoutType.get()
        )
    }

    /**
     * 获取权限配置
     */
    fun getPermissionType(): String {
        // With the watch limit hidden, "0" is returned whatever the checkboxes say.
        if (showWatchLimit.get() != true) {
            return "0"
        } else {
            // Codes are added in the fixed order 1, 2, 3 with commas, so organization plus members
            // gives "1,3".
            val stringBuilder = StringBuilder()
            if (cbOrganizationStatus.get() == true) {//勾选机构
                stringBuilder.append("1")
            }

            if (cbGroupStatus.get() == true) {//勾选组织
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(",")
                            .append("2")
                } else {
                    stringBuilder.append("2")
                }
            }

            if (cbMemberStatus.get() == true) {//勾选成员
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(",")
                            .append("3")
                } else {
                    stringBuilder.append("3")
                }
            }
            // With nothing ticked the result is "1", the same as organization alone.
            return if (stringBuilder.isNotEmpty()) {
                stringBuilder.toString()
            } else {
                "1" //缺省值
            }
        }
    }


}
