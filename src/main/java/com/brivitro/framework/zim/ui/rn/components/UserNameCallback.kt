/*
 * Callback for an asynchronous user lookup that writes the chosen display name into a TextView. It
 * does so only while the view's zim_tag_view_key tag still holds the requested userId, so a
 * recycled view is not given another user's name.
 */
package com.brivitro.framework.zim.ui.rn.components

import android.widget.TextView
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.ui.R

/**
 * 用户名查询结果：控件仍在等这个用户时显示其名字（备注优先；配置了昵称优先时用昵称，否则用真名）。
 */
class UserNameCallback(private val textView: TextView, private val userId: String) : (UserInfoEntry?, ZIMApiException?) -> Unit {
    override fun invoke(user: UserInfoEntry?, e: ZIMApiException?) {
        if (user == null || textView.getTag(R.id.zim_tag_view_key) != userId) return
        val nickname = user.nickname.takeIf { ZIMSDK.isPriorityNickName() && !it.isNullOrEmpty() }
        // With an empty remark, nickname "Nick" and nickname priority on, this shows "Nick". With
        // priority off it falls through to trueName, or to an empty string when that is null.
        textView.text = user.remark.takeUnless { it.isNullOrEmpty() } ?: nickname ?: user.trueName.orEmpty()
    }
}
