/*
 * Renders each VideoHistoryBean of the call details list into an item_video_phone_details row,
 * showing its start time and a call-type label.
 */
package com.brivitro.chat.media.details

import com.brivitro.chat.R
import com.brivitro.zbox.sso.bean.VideoHistoryBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The rows of the call details: when each call of the same kind took place. */
class VideoPhoneDetailsAdapter(data: MutableList<VideoHistoryBean>) :
    BaseQuickAdapter<VideoHistoryBean, BaseViewHolder>(R.layout.item_video_phone_details, data) {

    override fun convert(holder: BaseViewHolder, item: VideoHistoryBean) {
        // startTime is read as epoch milliseconds. callerType 1 shows 呼入, 0 shows 呼出, and any
        // other value shows 会议.
        holder.setText(R.id.tv_record_time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(item.startTime)))
            .setText(R.id.tv_record_type, if (item.callerType == 1) "呼入" else if (item.callerType == 0) "呼出" else "会议")
    }
}
