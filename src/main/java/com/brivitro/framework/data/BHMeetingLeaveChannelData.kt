package com.brivitro.framework.data

/**
 * @Description:离开频道参数
 */
data class BHMeetingLeaveChannelData(
    val duration: Int = 0,  // 通话时长
    val isEndRtc: Boolean = false,// 会议结束
    val isHost: Boolean = false,// 是否主持人
    val rtcType: String?, // 通话类型
)
