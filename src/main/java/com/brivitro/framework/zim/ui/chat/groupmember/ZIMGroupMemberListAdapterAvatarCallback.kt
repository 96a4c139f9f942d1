package com.brivitro.framework.zim.ui.chat.groupmember

import android.content.Context
import android.widget.ImageView
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.ui.util.ImageLoader

/**
 * A member row's avatar fetched from the user's profile: drawn only while the view still shows the
 * user the fetch was started for (rows are reused while scrolling).
 */
class ZIMGroupMemberListAdapterAvatarCallback(
    private val avatarView: ImageView,
    private val userId: String,
    private val context: Context,
    private val trueName: String
) : (UserInfoEntry?, ZIMApiException?) -> Unit {

    override fun invoke(user: UserInfoEntry?, e: ZIMApiException?) {
        if (user == null || user.avatar.isNullOrEmpty()) return
        if (avatarView.getTag(R.id.zim_tag_view_message_avatar) != userId) return
        ImageLoader.loadAvatar(context, user.avatar, trueName, avatarView)
    }
}
