/*
 * Groups eight nullable values, such as channelName, a list of Long user ids and push titles; none
 * has a default, so every argument must be given.
 */
package com.brivitro.framework.data

data class BHMeetingCreatChannelData(
        val channelName: String?,
        val userIdList: List<Long>?,
        val rtcType: String?,
        val pushTitle: String?, // 消息推送标题
        val pushSubTitle: String?, //  消息推送副标题
        val biz: String?,
        val bizId: String?,
        val extraParams: String? // 扩展参数

)
