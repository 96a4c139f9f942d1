/*
 * Routes message notifications to static handlers on ZIMAtMeDialogFragment, passing along the
 * fragment it was built with. Received messages go by messageKind to the normal or special
 * handler. Deletions pass their messageIds list, and an all-read event passes a chat id. Any other
 * type, or data of the wrong shape, is logged and otherwise dropped.
 */
package com.brivitro.framework.zim.ui.chat.atme

import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.manager.NotificationObserver
import logging.Logger2

class AtMeNotificationObserver(private val fragment: ZIMAtMeDialogFragment) : NotificationObserver {
    override fun onNotify(type: String, data: Any) {
        Logger2.info("ZIMAtMeDialogFragment, onNotify called type=$type data=$data")
        when (type) {
            "kZIMNotificationNameMessageReceive" -> {
                val newMessage = data as? MessageInfoEntry ?: return
                // Kinds other than 0 and 2 are ignored.
                when (newMessage.messageKind) {
                    0 -> {
                        ZIMAtMeDialogFragment.onMessageReceived(fragment, newMessage)
                    }
                    2 -> {
                        ZIMAtMeDialogFragment.onSpecialMessageReceived(fragment, newMessage)
                    }
                }
            }

            "kZIMNotificationNameMessageDelete" -> {
                // Generics are erased, so this cast only checks that the data is a HashMap, not
                // its key or value types. The ids list is likewise passed on without checking its
                // elements.
                val userInfo: HashMap<String, Any?> = data as? HashMap<String, Any?> ?: return
                val messageIds = userInfo["messageIds"] as? List<*> ?: return
                ZIMAtMeDialogFragment.onMessagesDeleted(fragment, messageIds)
            }

            "kZIMNotificationNameMessageAllOnRead" -> {
                val chatId: String = data as? String ?: return
                ZIMAtMeDialogFragment.onAllMessagesRead(fragment, chatId)
            }
        }
    }
}
