package com.brivitro.zbox.module.main.cloud

import com.brivitro.im.view.AvatarHeadView
import com.brivitro.zbox.sso.sdk.SSOSdk

/** Puts the signed-in user's avatar (or name) on the title bar's avatar view; runs off the main thread. */
class NativeTitleBarJob(private val avatarView: AvatarHeadView) {
    fun run() {
        val user = SSOSdk.getUserManager().getUserEntry()
        val name = user?.fullName?.takeIf { it.isNotEmpty() } ?: SSOSdk.getUserName()
        avatarView.post { avatarView.updateAvatar(user?.avatar, name, true) }
    }
}
