/*
 * Opens the configured user info page for the current chat's contact.
 */
package com.brivitro.framework.zim.ui.chat.message

import com.brivitro.router.ZRouter
import uikit.UIKitConfig

internal class OpenUserRouteAction(
    private val activity: ZIMMessageListActivity
) : () -> Unit {
    override fun invoke() {
        openRoute()
    }

    private fun openRoute() {
        val chatInfoEntry = activity.mChatInfo ?: return
        val baseUrl = UIKitConfig.options().urls().userInfoUrl()
        // Joins with & when the base URL already has a query, else with ?; for example, base?a=1
        // becomes base?a=1&userId=42.
        val url = baseUrl + (if (baseUrl.contains("?")) "&" else "?") + "userId=${chatInfoEntry.contactId}"
        ZRouter.open(url)
    }
}
