/*
 * Builds a bottom menu with a copy entry and a cancel entry for a meeting shown in a
 * MeetingManageBottomDialog. Choosing copy formats the dialog's channel into an invitation text,
 * puts it on the clipboard and shows a toast. The menu is dismissed whether or not a channel
 * exists.
 */
package com.brivitro.chat.media.meeting

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color

import com.brivitro.base.app.BaseApp
import com.brivitro.base.utils.ToastUtils
import com.brivitro.chat.R
import com.brivitro.zbox.sso.sdk.SSOSdk

import datetime.DateFormatUtil

import widget.ScheduleMenuCallback

/**
 * The owning dialog is held so the copy action can read its channel and strings when clicked.
 */
class CopyMeetingInfoDialog(private val dialog: MeetingManageBottomDialog,context: Context) :
    ScheduleMenuCallback(context) {

    companion object {
        @JvmStatic
        private fun copyMeetingInfo(
            dialog: MeetingManageBottomDialog,
            copyDialog: CopyMeetingInfoDialog,
            popup: ScheduleMenuCallback
        ) {
            // With no channel, nothing is copied and no toast is shown, but the dismiss below
            // still runs.
            val conf = dialog.channel
            conf?.let {
                val current = SSOSdk.getInstance().getUserInfo()
                //复制消息到粘贴板
                val copyStr =
                    ("${current?.nickName}邀请你参加宝盒会议\n" +
                            "主题：${it.channelName}\n" +
                            "时间：${DateFormatUtil.format(it.createTime, "MM月dd日 HH:mm")}\n" +
                            "入会口令：${it.password}\n" +
                            "手机快捷入会：拷贝该消息，打开宝盒即可加入").E5().toString()
                val cm = BaseApp.context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip is stored as plain text with an empty label.
                cm.setPrimaryClip(ClipData.newPlainText("", copyStr))
                ToastUtils.show(dialog.getString(R.string.text_copyed2))
            }
            // This sits outside the let block, so the menu closes on every click.
            copyDialog.dismiss()
        }

        /**
         * 点击复制会议信息
         */
        @JvmStatic
        private fun onCopyInfoClick(
            dialog: MeetingManageBottomDialog,
            copyDialog: CopyMeetingInfoDialog
        ): (ScheduleMenuCallback) -> Unit =
            { popup -> copyMeetingInfo(dialog, copyDialog, popup) }
    }


    /**
     * The title is empty.
     */
    override fun getTitle(): String = ""

    override fun getTextColor(context: Context?): Int {
        // This returns a fixed colour that does not depend on the context.
        return Color.parseColor("#333333")
    }

    @SuppressLint("CheckResult")
    override fun buildActions(): MutableList<ScheduleMenuCallback.Action> {
        val actions = mutableListOf<ScheduleMenuCallback.Action>()
        val copyAction = ScheduleMenuCallback.Action()
        // The callback from onCopyInfoClick binds this menu instance, so the click can dismiss it.
        copyAction.setup("复制入会信息", null, onCopyInfoClick(dialog, this@CopyMeetingInfoDialog))
        actions.add(copyAction)
        // The cancel group is added after the copy action, so it appears below it.
        actions.add(ScheduleMenuCallback.GROUP_CANCEL)
        return actions
    }
}
