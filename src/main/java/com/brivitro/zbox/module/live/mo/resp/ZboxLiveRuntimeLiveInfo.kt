package com.brivitro.zbox.module.live.mo.resp

/**
 * @property configs 配置
 */
data class ZboxLiveRuntimeLiveInfo(
    var allowShare: Boolean?,
    var appointmentEndTime: Long?,
    var appointmentStartTime: Long?,
    var channel: Int?,
    var channelId: String?,
    var compere: CompereDto?,
    var configs: String?,
    var coverUrl: String?,
    var creator: CreatorDto?,
    var description: String?,
    var duration: Long?,
    var extraParams: Any?,
    var gmtCreate: Long?,
    var gmtModified: Long?,
    var id: Int?,
    var interactive: Boolean?,
    var likes: Long?,
    var liveEndTime: Long?,
    var liveId: String?,
    var liveStartTime: Long?,
    var messageCount: Long?,
    var modifier: String?,
    var onlineMemberNumber: Int?,
    var onlinePeakNumber: Int?,
    var permissionType: String?,
    var replay: Boolean?,
    var replayUrl: String?,
    var screenStatus: Int?,
    var shareType: Int?,
    var signStatus: Int?, //是否签到
    var status: Int?,
    var title: String?
) {
    // Not part of equals/hashCode/toString/copy
    var close: Boolean? = false
}
