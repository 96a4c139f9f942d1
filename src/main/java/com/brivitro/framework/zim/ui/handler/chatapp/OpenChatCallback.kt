/*
 * Runs when the chat id lookup finishes, with an id or an error. It shows a failure toast on
 * error, then returns if there is no id. Otherwise it loads chat info for the contact and opens
 * the cloud-disk page with the chat's details.
 */
package com.brivitro.framework.zim.ui.handler.chatapp

import android.content.Context
import com.brivitro.framework.zim.network.encodeUrl
import com.brivitro.framework.zim.network.toSafeInt
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.manager.ChatIdHelper
import com.brivitro.router.ZRouter
import common.AssetBundleProvider

internal class OpenChatCallback(private val context: Context, private val contactId: String, private val contactType: String) : (Long?, ZIMApiException?) -> Unit {

    override fun invoke(id: Long?, e: ZIMApiException?) {
        if (e != null) {
            AssetBundleProvider.toastProvider().showToast(context, "打开失败")
        }
        // The toast does not end the call. Only a null id stops it, so an error that comes with an
        // id still opens the page.
        id ?: return
        ChatIdHelper.buildChatId(contactId, toSafeInt(contactType)).let { chatId ->
            ZIMSDK.chatInfoManager().getChatInfo(chatId)
        }.let { session ->
            val appRootUrl = AssetBundleProvider.configProvider().appConfig().cloudDiskUrl()
            // Uses "&" if the root URL already has a query, otherwise "?". With no chat info,
            // chatName is empty, enable_cloud_disk is true and isManager is false.
            ZRouter.open(
                "${appRootUrl}${if (appRootUrl.contains("?")) "&" else "?"}id=$id&contactId=$contactId&chatType=1&chatName=${encodeUrl(session?.getChatName() ?: "")}&enable_cloud_disk=${if (session != null) session.getEnableCloudDisk() else true}&isManager=${if (session != null) session.isGroupManager() else false}&_present=true"
            )
        }
    }
}
