/*
 * Handles the create-live route, either reopening a pending room or opening the create page. A
 * pending contact id from LiveSessionStore takes priority. Otherwise the request's contactId and
 * chatType decide whether a group permission check runs first. A refused check shows its error in
 * a dialog on the top activity. If no activity is tracked, the page opens anyway. openCreatePage
 * builds the page URL and passes it to the current user's openUrl.
 */
package com.brivitro.zbox.module.live.handler

import tracker.ActivityTracker
import android.content.Context
import com.brivitro.framework.ui.dialog.ZTPDialog
import com.brivitro.router.RouterRequest
import com.brivitro.router.ZTPRouterProtocol
import com.brivitro.router.annotation.Router
import com.brivitro.zbox.module.live.api.LiveApiUtils
import com.brivitro.zbox.module.live.api.LiveLogger
import com.brivitro.zbox.module.live.utils.LiveRoomOpener
import com.brivitro.zbox.module.live.utils.LiveSessionStore
import provider.CurrentUserProvider
import web.openUrl

@Router(path = "https://portal.example/live/create.html")
class ZboxLiveCreateRoomHandler : ZTPRouterProtocol {

    override fun onHandler(context: Context?, request: RouterRequest?) {
        // When a pending contact id is stored, the request parameters are ignored and the room
        // opens directly.
        val contactId = LiveSessionStore.getPendingContactId()
        if (!contactId.isNullOrEmpty()) {
            LiveRoomOpener.openRoom(contactId)
            return
        }

        val targetId = request?.params?.get("contactId")
        val chatType = request?.params?.get("chatType")

        // The permission check runs only when chatType is present and contactId is non-empty.
        // Otherwise the page opens directly, possibly with a null id.
        if (chatType != null && !targetId.isNullOrEmpty()) {
            CurrentUserProvider.current().execute(LiveApiUtils.checkImGroupCreateLivePermission(targetId)) { success: Boolean, errorMsg: String? ->
                LiveLogger.log(message = "checkImGroupCreateLivePermission success = $success, errorMsg = $errorMsg")
                if (!success) {
                    // Without a foreground activity the create page is opened anyway
                    if (ActivityTracker.getTopActivity() != null) {
                        ZTPDialog.Builder(ActivityTracker.getTopActivity())
                            .setMessage(errorMsg)
                            .setPositiveButton("确定") { dialog ->
                                dialog.dismiss()
                            }.setCancelable(true).show()
                        // Leaves the callback so the create page stays closed after a refused
                        // check.
                        return@execute
                    }
                }
                openCreatePage(targetId)
            }
            // The callback opens the page itself, so returning here keeps it from opening twice.
            return
        }
        LiveLogger.log(message = "checkImGroupCreateLivePermission chatType = $chatType, contactId = $targetId")
        openCreatePage(targetId)
    }

    fun openCreatePage(targetId: String?) {
        val finalTargetId = targetId
        // A null or empty id gives the plain create URL, while an id such as 42 is appended as
        // contactId=42.
        val finalUrl = if (finalTargetId.isNullOrEmpty()) {
            "https://portal.example/live/inner/create.html"
        } else {
            "https://portal.example/live/inner/create.html?contactId=$finalTargetId"
        }
        CurrentUserProvider.current().openUrl(url = finalUrl)
    }
}
