package com.brivitro.attendance.ui.clock

import android.app.Dialog
import android.view.View
import com.brivitro.attendance.ui.dialog.AttWiFiMacCommonDialog
import com.brivitro.router.ZRouter

/**
 * 加入群聊 of the attendance help dialog: opens the app's join-group link, shown for the Wi-Fi line [wifiInfo] of
 * the button [view]. The attendance help group's id is in no file, so the link carries none and the join is refused
 * the way the join handler shows it.
 */
open class JoinGroupClickListener(val view: View, val wifiInfo: String) : AttWiFiMacCommonDialog.OnDialogClickListener {

    override fun onConfirm(dialog: Dialog) {
        ZRouter.open(JOIN_TEAM_URL)
    }

    companion object {
        const val JOIN_TEAM_URL = "https://baohe.brivitro.com/action/join_team"
    }
}

/** The help dialog's listener as the punch list opens it (AttCommonRecordAdapter). */
class HelpDialogListener(val adapter: AttCommonRecordAdapter, view: View, wifiInfo: String) :
    JoinGroupClickListener(view, wifiInfo)
