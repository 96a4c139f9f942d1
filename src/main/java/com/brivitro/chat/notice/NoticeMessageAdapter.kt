package com.brivitro.chat.notice

import com.brivitro.chat.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import notice.NoticeData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The messages of a subscription, one card each (title, text, time); a tap on the card is a child click. */
class NoticeMessageAdapter(layoutResId: Int, data: List<NoticeData>?) :
    BaseQuickAdapter<NoticeData, BaseViewHolder>(layoutResId, data?.toMutableList()) {

    init {
        addChildClickViewIds(R.id.cv_notice_msg_item)
    }

    override fun convert(holder: BaseViewHolder, item: NoticeData) {
        holder.setText(R.id.tv_notice_title, item.title)
            .setText(R.id.tv_notice_content, item.content)
            .setText(R.id.tv_notice_time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(item.time)))
    }
}
