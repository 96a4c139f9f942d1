/*
 * Handles live-room IM notifications for the host fragment by parsing each JSON payload and
 * dispatching on its cmdCode, then on the notify code. Join and quit events update the online
 * count, joins and chat messages go to the chat view, and microphone or camera events refresh the
 * room. Refusal and forced-stop events show dialogs.
 */
package com.brivitro.zbox.module.live.ui.fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brivitro.framework.ui.dialog.ZTPDialog
import com.brivitro.zbox.module.live.api.LiveApiUtils
import com.brivitro.zbox.module.live.chat.ZboxLiveChatMsgMo
import com.brivitro.zbox.module.live.mo.ZboxLiveRoomChatMo
import com.brivitro.zbox.module.live.utils.LiveFormatUtils
import com.brivitro.zbox.module.live.utils.LiveToastUtils
import message.ChatTypeMapper
import notify.NotifyCallback
import usercenter.UserManager

class ImMessageHandler(private val frag: ZboxLiveHostRoomFrag) : NotifyCallback() {

    override fun notifyType(): String {
        return "IM_MESSAGE_NOTIF_TYPE"
    }

    override fun onNotify(code: Int, data: String) {
        // An empty payload gives null, so no cmdCode branch matches and the 1043 branch returns on
        // null content, meaning nothing happens.
        val msgMo = if (data.isEmpty()) null else Gson().fromJson<ZboxLiveRoomChatMo>(data,
            object : TypeToken<ZboxLiveRoomChatMo>() {}.type)
        //加入直播间
        if ("join_team" == msgMo?.getCmdCode()) {
            // If the joining sender is the current user, the same account entered the room
            // elsewhere, so this host leaves instead of counting the join.
            if (UserManager.getUserInfo().getUserId() == msgMo?.getSenderId()) {
                frag.exitRoom()
                LiveToastUtils.show("已在其他端进入直播间")
                return
            }
            val detailResponse = frag.liveVewmodel.liveDetail().get()
            detailResponse?.setOnlineMemberNumber(LiveApiUtils.toMemberNumber(msgMo.extraParams?.total))
            // The same detail object is set back after its member count changes.
            frag.liveVewmodel.liveDetail().set(detailResponse)
            frag.mViewBinding.topBar.tvPerson.text = LiveFormatUtils.formatOnlineCount(msgMo.extraParams?.total)
            // The count is still updated when the sender has no name, but no chat entry is added.
            if (msgMo.getSenderSafeName().isEmpty()) {
                return
            }
            val msgEntity = ZboxLiveChatMsgMo()
            msgEntity.setContent(msgMo.getSenderSafeName())
            msgEntity.sendUserName = (msgMo.getSenderSafeName())
            // Join notices use a fixed type 5 rather than the role-based mapping used for chat
            // messages.
            msgEntity.setType(5)
            frag.mViewBinding.chatView.addMessage(msgEntity)
            return
        }
        //离开直播间
        if ("quit_team" == msgMo?.getCmdCode()) {
            val detailResponse = frag.liveVewmodel.liveDetail().get()
            detailResponse?.setOnlineMemberNumber(LiveApiUtils.toMemberNumber(msgMo.extraParams?.total))
            frag.liveVewmodel.liveDetail().set(detailResponse)
            frag.mViewBinding.topBar.tvPerson.text = LiveFormatUtils.formatOnlineCount(msgMo.extraParams?.total)
            // Unlike a join, a quit also triggers a room refresh.
            frag.liveVewmodel.refreshRoom()
            return
        }
        //聊天消息
        if (1043 == code) {
            // The code 1043 check comes after the join and quit checks, so those cmdCodes take
            // precedence whatever the code is.
            if (msgMo?.getContent().isNullOrEmpty()) {
                return
            }
            val msgEntity = ZboxLiveChatMsgMo()
            msgEntity.setContent(msgMo?.getContent())
            msgEntity.sendUserName = (msgMo?.getSenderSafeName())
            msgEntity.setType(ChatTypeMapper.toChatType(msgMo?.extraParams?.role, msgMo?.getType()))
            frag.mViewBinding.chatView.addMessage(msgEntity)
            return
        }
        //申请连麦
        if ("audience_apply_microphone" == msgMo?.getCmdCode()) {
            //主播收到申请连麦消息
            frag.linkMicViewModel.applyTipVisible().set(true)
            // The host only shows an apply tip here, with no room refresh.
            return
        }
        //下麦
        if ("end_microphone" == msgMo?.getCmdCode()) {
            frag.liveVewmodel.refreshRoom()
            return
        }
        //遇到特殊 cmdCode， 刷新房间
        if ("close_camera" == msgMo?.getCmdCode() || "close_microphone" == msgMo?.getCmdCode() || "open_camera" == msgMo?.getCmdCode()
            || "open_microphone" == msgMo?.getCmdCode()
        ) {
            frag.liveVewmodel.refreshRoom()
            return
        }

        //被拒绝连麦
        if ("audience_refuse_microphone" == msgMo?.getCmdCode()) {
            // This branch has no return and falls through to the forced-stop check, which cannot
            // also match.
            ZTPDialog
                .Builder(frag.context)
                .setMessage(msgMo?.getSenderSafeName() + "拒绝了你的连麦")
                .setPositiveButton("知道了") { dialog -> dialog.dismiss() } //绑定按钮事件
                .setCancelable(true)
                .show()
        }

        //直播被管理员拉停
        if (msgMo?.getCmdCode() =="force_stop_live") {
            // Back and outside touches cannot dismiss this dialog, so leaving happens only through
            // the button.
            ZTPDialog
                .Builder(frag.context)
                .setMessage("你的直播已被管理员拉停，如有问题请在直播群内反馈。")
                .setPositiveButton("确定") { _ ->
                    frag.isForceStopped = true
                    // The forced-stop flag is set before exitRoom is called.
                    frag.exitRoom()
                }
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show()
        }
    }
}
