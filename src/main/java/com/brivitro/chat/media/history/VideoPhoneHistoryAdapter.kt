package com.brivitro.chat.media.history

import com.brivitro.chat.R
import com.brivitro.zbox.sso.bean.VideoHistoryBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The rows of the call history: name and time of a call or meeting; the head and the details icon are child clicks.
 */
class VideoPhoneHistoryAdapter(data: MutableList<VideoHistoryBean>) :
    BaseQuickAdapter<VideoHistoryBean, BaseViewHolder>(R.layout.chat_item_phone_history, data), LoadMoreModule {

    init {
        addChildClickViewIds(R.id.iv_head, R.id.iv_details)
    }

    override fun convert(holder: BaseViewHolder, item: VideoHistoryBean) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_time, SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(item.startTime)))
    }
}
