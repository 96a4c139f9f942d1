/*
 * Holds the details of one live broadcast and converts them into an editable
 * ZboxLiveCreateSettingMo. The viewing-permission flags come from substring checks on
 * permissionType. The group and member lists are parsed again from the configs JSON on every read.
 * covert2Mo copies plain fields and these derived values into a fresh settings object, and the
 * lists are cleared before they are filled.
 */
package com.brivitro.zbox.module.live.mo.resp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitro.zbox.module.live.api.LiveApiUtils
import com.brivitro.zbox.module.live.mo.ZboxLiveConfigDto
import com.brivitro.zbox.module.live.mo.ZboxLiveCreateSettingMo
import com.brivitro.zbox.module.live.mo.ZboxLiveSelectMemberMo
import provider.CurrentUserProvider

data class ZboxLiveGetDetailResp(
    val allowShare: Boolean,
    val appointmentEndTime: Long?,
    val appointmentStartTime: Long?,
    val channel: Int?,
    val channelId: String?,
    val compere: Compere?,
    val coverUrl: String?,
    val creator: Creator?,
    val description: String?,
    val duration: Int?,
    val extraParams: String?,
    val gmtCreate: String?,
    val gmtModified: String?,
    val id: Int?,
    val interactive: Boolean,
    val likes: Long,
    val liveEndTime: Long,
    val liveId: String,
    val liveStartTime: Long,
    val modifier: String?,
    val replay: Boolean,
    val replayUrl: String,
    val shareType: Int,
    val status: Int,
    val title: String?,
    var onlineMemberNumber: String?,
    val cumulativeMemberNumber: String?,
    val screenStatus: Int?,

    /**
     * 观看权限
     *    0-全部可见/1-仅指定组织可见/2-仅指定群组可见/3-仅指定群成员可见
     *
     */
    val permissionType: String?,
    /**
     *  permissionType == 2 返回群组id  permissionType == 3 返回 群成员id
     */
    val configs: String?,

    val linkMicrophoneLayout: Int? = 0,
    val allowLinkMicrophone: Boolean?,
    private val mainWindowUid: String?, // 当前主窗口

    val onlinePeakNumber:Long?  //在线峰值人数
) {
    val hostUid: String?
        get() = compere?.userId

    /**
     * When mainWindowUid is null, the compere's userId is passed through LiveApiUtils.formatUid,
     * so the host counts as the main window by default.
     */
    fun getMainWindowUid(): String {
        return mainWindowUid ?: LiveApiUtils.formatUid(compere?.userId)
    }

    /**
     * The main window id, whether explicit or derived, is compared with the uid of the user
     * returned by CurrentUserProvider.
     */
    fun isSelfMainWindow() = getMainWindowUid() == CurrentUserProvider.current().getUid()

    /**
     * 是不是全部可见
     */
    private fun isAllLimit() = permissionType?.contains("0") == true

    /**
     * 是不是 仅指定组织可见
     */

    fun isSameOrganization() = permissionType?.contains("1") == true

    /**
     * 是不是 仅指定群组可见
     */

    private fun isSameGroup() = permissionType?.contains("2") == true

    /**
     * 是不是 仅指定群成员可见
     */
    private fun isSameMember() = permissionType?.contains("3") == true

    fun covert2Mo(): ZboxLiveCreateSettingMo {
        val instance = ZboxLiveCreateSettingMo()
        instance.liveInteract = interactive
        instance.livePlayback = replay
        instance.visitorShare = allowShare
        instance.desc = description
        instance.appointmentStartTime = appointmentStartTime
        instance.appointmentEndTime = appointmentEndTime
        // The flags use contains, not equality, so a permissionType of "1,2" sets both the
        // organization and the group flag, and a null permissionType leaves all three false.
        instance.cbOrganizationStatus.set(isSameOrganization())
        instance.cbGroupStatus.set(isSameGroup())
        instance.cbMemberStatus.set(isSameMember())
        // Each read of members or groups parses configs again, so covert2Mo runs Gson twice.
        instance.memberIds.clear()
        instance.memberIds.addAll(members)
        instance.groups.clear()
        instance.groups.addAll(groups)
        // A null permissionType makes isAllLimit false, so showWatchLimit becomes true. "0" makes
        // it false.
        instance.showWatchLimit.set(!isAllLimit())
        instance.liveId = liveId
        instance.cbMicLayoutType.set(linkMicrophoneLayout)
        instance.visitorMic.set(allowLinkMicrophone)
        return instance
    }


    /**
     * 获取的群组信息
     */
    val groups: List<String>
        get() {
            val gson = Gson()
            // Null or empty configs skips parsing and yields an empty list, but configs that are
            // not valid JSON make Gson throw.
            val zboxLiveConfigDto: ZboxLiveConfigDto? = if (configs.isNullOrEmpty()) null else gson.fromJson<ZboxLiveConfigDto>(
                configs,
                object : TypeToken<ZboxLiveConfigDto>() {}.type
            )
            return zboxLiveConfigDto?.groups ?: emptyList()
        }

    /**
     * 获取的 被选中的群成员
     */
    val members: List<ZboxLiveSelectMemberMo>
        get() {
            val gson = Gson()
            val zboxLiveConfigDto: ZboxLiveConfigDto? =
                if (configs.isNullOrEmpty()) null else gson.fromJson<ZboxLiveConfigDto>(configs, object : TypeToken<ZboxLiveConfigDto>() {}.type)
            val members = zboxLiveConfigDto?.members
            // A missing or empty member id list returns early with an empty list.
            if (members.isNullOrEmpty()) {
                return emptyList()
            }
            return zboxLiveConfigDto?.members?.map {
                // Each member id becomes a ZboxLiveSelectMemberMo with only its id set.
                ZboxLiveSelectMemberMo().apply { id = it }
            } ?: emptyList()
        }

}
