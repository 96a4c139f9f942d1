/*
 * Builds the chat subtitle from a user's departments and duty, syncs the stored chat name, and
 * shows a notice for deregistered accounts; the subtitle is set even when userInfo is null.
 */
package com.brivitro.framework.zim.ui.chat.message

import android.view.View
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.joinToString
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry

/**
 * 会话详情更新回调
 * 更新标题部门信息 + 注销状态处理
 */
internal class ChatDetailInfoCallback(
    private val activity: ZIMMessageListActivity
) : (UserInfoEntry?, ZIMApiException?) -> Unit {

    override fun invoke(
        userInfo: UserInfoEntry?,
        e: ZIMApiException?
    ) {
        if (activity.isActivityDestroyed()) return
        val deptList = mutableListOf<String>()
        userInfo?.departmentInfo?.mapTo(deptList) {
            it.name
        }
        // Example: departments A and B with duty C give A-B-C; with no departments but a duty, the
        // title starts with a dash, as -C.
        var title = deptList.joinToString("-")
        if (!userInfo?.duty.isNullOrEmpty()) {
            title += ("-" + userInfo?.duty)
        }
        val titleContent = if (title.isNotEmpty()) "${activity.mChatName}(${title})" else null
        activity.mViewBinding.txtTitleDesc.apply {
            text = titleContent
            visibility = if (titleContent.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // A null userInfo returns here, after the subtitle has been hidden.
        requireNotNull(userInfo) {
            return
        }
        ZIMSDK.chatManager().updateChatName(activity.mChatId ?: "", userInfo.displayName)
        // 状态 2：帐号已注销
        if (userInfo.status == 2) {
            activity.showAccountTip(
                true,
                "该帐号已注销，仅供搜索并查看历史聊天记录"
            )
        }
    }
}
