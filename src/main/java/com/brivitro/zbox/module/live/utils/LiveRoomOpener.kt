package com.brivitro.zbox.module.live.utils

import android.content.Intent
import appcontext.AppContextHolder
import com.brivitro.zbox.module.live.ui.ZboxLiveRoomActivity
import tracker.ActivityTracker

/** Opens the live room the user hosts for a contact (brought to the front when it is open already). */
object LiveRoomOpener {
    @JvmStatic
    fun openRoom(contactId: String) {
        val context = ActivityTracker.getTopActivity() ?: AppContextHolder.getContext()
        val intent = Intent(context, ZboxLiveRoomActivity::class.java)
            .putExtra(ZboxLiveRoomActivity.EXTRA_CONTACT_ID, contactId)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
