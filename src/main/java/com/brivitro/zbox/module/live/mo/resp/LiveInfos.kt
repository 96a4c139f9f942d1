package com.brivitro.zbox.module.live.mo.resp

/**
 *liveId 直播ID
 *title 标题
 *compere 主持人
 *creator 发起人
 *status 直播状态
 *onlineMemberNumber 在线人数
 *allowShare 是否允许分享
 *interactive 是否允许弹幕互动
 */
data class LiveInfos(
    var allowShare: Boolean?,
    var compere: ZboxLiveCompere?,
    var creator: ZboxLiveCreator?,
    var interactive: Boolean?,
    var likes: Long?,
    var liveEndTime: Long?,
    var liveId: String?,
    var liveStartTime: Long?,
    var onlineMemberNumber: Long?,
    var status: Int?,
    var title: String?
)
