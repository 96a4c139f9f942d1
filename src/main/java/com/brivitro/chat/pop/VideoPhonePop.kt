/*
 * Bottom popup menu that lets the user call a contact by in-app meeting, by the phone dialer, or
 * by a VoIP or cloud call, hiding each entry the contact or config disables. showMenu must run
 * first: it checks network and privacy flags, loads the pay and call-page URLs from config, wires
 * the buttons and shows the popup. The phone and VoIP paths share one pattern: use userInfo.mobile
 * if it is present and unmasked, otherwise fetch it from the show_encrypt_field endpoint behind a
 * loading dialog, write it back into userInfo, then continue. Finished VoIP and cloud calls are
 * recorded as voice messages through TransitionPeriodManager, with CallStatusCallback logging
 * failures.
 */
package com.brivitro.chat.pop

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.google.gson.JsonObject
import com.brivitro.base.ui.LoadingDialog
import com.brivitro.base.utils.EventTracker
import com.brivitro.base.utils.ToastUtils
import com.brivitro.base.utils.UmengEvent
import com.brivitro.chat.R
import com.brivitro.chat.TransitionPeriodManager
import com.brivitro.chat.databinding.VoicePopMenuBinding
import com.brivitro.chat.media.meeting.MeetingActivity
import com.brivitro.dialog.ForwardDialog
import com.brivitro.dialog.ZFDialog
import com.brivitro.framework.voip.VoipCallBean
import com.brivitro.framework.voip.model.CloudCallActionVo
import com.brivitro.framework.zim.sdk.db.entity.UserInfoEntry
import com.brivitro.framework.zim.sdk.model.ZIMPermission
import com.brivitro.framework.zmas.window.data.ZMASError
import com.brivitro.im.enums.VoiceStatusType
import com.brivitro.im.enums.VoiceType
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.common.call.ZBoxVoipManage
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.sso.network.SSONetwork
import com.brivitro.zbox.sso.sdk.SSOSdk
import logging.Logger2
import permissions.SeniorManagerPermissionManager
import popup.BasePopupWindow
import tracker.ClickTracker
import json.JsonParser
import util.NetworkInfo2

class VideoPhonePop(activity: Activity, userInfo: UserInfoEntry) : BasePopupWindow(activity) {

    /**
     * Set through setSourceType. A value of 1 makes the meeting-call button log a click event; any
     * other value, or null, logs nothing.
     */
    private var sourceType: Int? = null
    /**
     * Filled by showMenu from config. startCall opens it when a VoIP call reports status 4.
     */
    private var payUrl = ""

    /**
     * Filled by showMenu from config and opened directly when callMode is 3.
     */
    private var pageUrl = ""

    /**
     * Assigned in createContentView and read by showMenu and the click handlers, so reading it
     * before that assignment throws.
     */
    private lateinit var binding: VoicePopMenuBinding

    /**
     * Holds the latest loading dialog so the network callbacks can close it. Each fetch replaces
     * it with a new dialog.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Shared with the click handlers and changed by them: a fetched mobile number is written into
     * it, and later taps reuse that number without another request.
     */
    private val userInfo: UserInfoEntry

    private val activity: Activity

    init {
        this.activity = activity
        this.userInfo = userInfo
    }

    /**
     * Returns without showing anything when offline or when both voice and telephone calling are
     * disabled for the contact. The permission is read once here and captured by every click
     * listener, so a change after the menu opens is not seen.
     */
    fun showMenu() {
        if (!NetworkInfo2.isConnected()) {
            ToastUtils.showRes(R.string.no_network)
            return
        }
        val permission = SeniorManagerPermissionManager.getInstance()
            .getPermission(userInfo.userId)
        if (!userInfo.voicephoneEnable && !userInfo.telephoneEnable) {
            ToastUtils.show(userInfo.trueName + "设置了隐私保护，无法呼叫")
            return
        }

        // Both URLs are read before the menu shows so startCall can use them later. The third
        // argument is the fallback used when config has no value.
        payUrl = ZBoxZMASConfigManager.getConfig(
            "com.zbox.baohe_config",
            "call_pay", "https://miniapp.example/miniapp/billtTackMobile/index.html#/my-page/pay"
        )

        pageUrl = ZBoxZMASConfigManager.getConfig(
            "com.zbox.baohe_config",
            "call_page", "https://miniapp.example/miniapp/billtTackMobile/index.html"
        )

        binding.tvTitle.text = activity.getString(R.string.call_menu_title, userInfo.trueName)
        if (userInfo.voicephoneEnable) {
            binding.tvVoicePhone.setOnClickListener { startMeetingCall(permission) }
        } else {
            binding.tvVoicePhone.visibility = View.GONE
        }
        if (userInfo.telephoneEnable) {
            binding.tvTelephone.setOnClickListener { requestEncryptedMobile(permission) }
        } else {
            binding.tvTelephone.visibility = View.GONE
        }
        binding.tvCancel.setOnClickListener { dismiss() }

        // The VoIP entry is visible only when this feature switch is on, which defaults to off.
        // Its listener is attached either way.
        val zboxVoipEnable = ZBoxZMASConfigManager.getConfig("box.config.new_features.switch","zbox_voip_enable", false)
        if (!zboxVoipEnable){
            binding.tvVoipVoice.visibility = View.GONE
        }else{
            binding.tvVoipVoice.visibility = View.VISIBLE
        }
        binding.tvVoipVoice.setOnClickListener { startVoipCall(permission) }

        setBackgroundAlpha(0.5f)

        showAt(activity.window.decorView, Gravity.BOTTOM)
    }

    /**
     * Gets a dialable number for the phone dialog. A null permission means no restriction, while a
     * permission with call set to false stops the flow.
     */
    private fun requestEncryptedMobile(permission: ZIMPermission?) {
        dismiss()
        if (permission != null && !permission.call) {
            ToastUtils.show("无法向勿扰模式用户发起音频通话")
            return
        }
        // A masked ("*") or missing number has to be fetched from the server first
        if (!TextUtils.isEmpty(userInfo.mobile) && userInfo.mobile?.contains("*") != true) {
            showMobileDialog()
            return
        }
        // Without an employee number the server lookup cannot be built, so the flow stops here.
        if (TextUtils.isEmpty(userInfo.empNo)) {
            ToastUtils.show("无法获取用户信息")
            return
        }
        LoadingDialog(activity).also { loadingDialog = it }.show()
        val params = HashMap<String, String>()
        params["emp_no"] = userInfo.empNo.orEmpty()
        params["field_name"] = "mobile"
        params["user_id"] = userInfo.userId
        SSONetwork.get(
            SSOSdk.getEnvironment().baseUrl +
                    "/api/v1/show_encrypt_field", params, false, null, false,
            object : OpenNetworkCallback {
                override fun onFailure(err: Throwable, errMsg: String) {
                    Logger2.error("VideoPhonePop", "ZCall get encrypt field:", err)
                    ToastUtils.show(errMsg)
                    DismissAction.doDismiss(loadingDialog)
                }

                // The loading dialog is closed before parsing. An explicit success of false shows
                // err_msg, or a default message when err_msg is absent; a missing success field is
                // treated as success. A null parse result ends the flow with nothing shown.
                override fun onSuccess(code: Int, response: String) {
                    DismissAction.doDismiss(loadingDialog)
                    val obj = JsonParser.fromJson(response, JsonObject::class.java)
                    if (obj != null) {
                        if (obj.has("success")) {
                            val success = obj["success"]
                            if (success != null && !success.asBoolean) {
                                val errorMsgJson = obj["err_msg"]
                                ToastUtils.show(errorMsgJson?.asString ?:"获取用户信息失败")
                                return
                            }
                        }
                        // Both branches store encrypt_value as the mobile number and open the
                        // dialog, so show_encrypt does not change the outcome. A missing
                        // encrypt_value leaves mobile null.
                        val show_encrypt = obj["show_encrypt"]
                        if (show_encrypt != null && show_encrypt.asInt == 0) {
                            userInfo.mobile = obj["encrypt_value"]?.asString
                            showMobileDialog()
                        } else {
                            userInfo.mobile = obj["encrypt_value"]?.asString
                            showMobileDialog()
                        }
                    }
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun showMobileDialog() {
        // Shows a bottom sheet with the number. The builder's listener hands the dialog and its
        // root view to bindMobileDialog for wiring.
        ZFDialog.Builder(activity)
            .setLayout(R.layout.dialog_mobile)
            .setListener { dialog, view, i -> bindMobileDialog(dialog, view) }
            .setDimAmount(1f)
            .setGravity(Gravity.BOTTOM)
            .show()
    }

    /**
     * Fills in the number and wires the two actions. The sheet is dismissed before the permission
     * request so it does not stay over the dialer. On the granted branch the number is dialed
     * directly with ACTION_CALL, which needs CALL_PHONE at runtime, and a PHONE voice message with
     * duration 0 and UNKNOWN status is sent with no callback. Otherwise a permission hint is
     * shown.
     */
    private fun bindMobileDialog(dialog: ForwardDialog?, view: View) {
        view.findViewById<TextView>(R.id.tv_mobile).text = userInfo.mobile
        view.findViewById<LinearLayout>(R.id.ll_mobile).setOnClickListener {
            dialog?.dismiss()
            v5.b_2(activity)
                .q(Manifest.permission.CALL_PHONE)
                .subscribe { result: v5.a_2 ->
                    if (result.b) {
                        val intent = Intent(Intent.ACTION_CALL)
                        intent.data = Uri.parse("tel:" + userInfo.mobile)
                        activity.startActivity(intent)
                        TransitionPeriodManager.sendVoiceMessage(
                            userInfo.userId,
                            userInfo.trueName,
                            0,
                            VoiceType.PHONE,
                            VoiceStatusType.UNKNOWN,
                            null
                        )
                    } else {
                        ToastUtils.showRes(R.string.permission_call)
                    }
                }
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog?.dismiss()
        }
    }

    /**
     * Tracks the click only for source type 1, then dismisses the menu. It refuses a call to the
     * signed-in user, or to a contact whose permission has rtc set to false. Otherwise it passes
     * the contact to MeetingActivity as JSON under the userInfo key.
     */
    private fun startMeetingCall(permission: ZIMPermission?) {

        sourceType?.let {
            if (it == 1){
                EventTracker.trackEvent(UmengEvent.CLICK_MEETINGDETAIL_CALL)
            }
        }

        dismiss()
        if (TextUtils.equals(SSOSdk.getSession().currentUserId, userInfo.userId)) {
            ToastUtils.show("无法拨打自己的电话")
            return
        }
        if (permission != null && !permission.rtc) {
            ToastUtils.show("无法向勿扰模式用户发起音频通话")
            return
        }

        val intent = Intent(activity, MeetingActivity::class.java)
        val bundle = Bundle()
        bundle.putString("userInfo", JsonParser.toJson(userInfo))
        intent.putExtras(bundle)
        MeetingActivity.start(activity, intent)
    }

    @SuppressLint("CheckResult")
    fun startVoipCall(permission: ZIMPermission?) {
        dismiss()
        if (permission != null && !permission.voip) {
            ToastUtils.show("无法向勿扰模式用户发起音频通话")
            return
        }
        // A masked ("*") or missing number has to be fetched from the server first
        if (!TextUtils.isEmpty(userInfo.mobile) && userInfo.mobile?.contains("*") != true) {
            startCall()
            return
        }
        if (TextUtils.isEmpty(userInfo.empNo)) {
            ToastUtils.show("无法获取用户信息")
            return
        }
        ClickTracker.track("click_callPanel_dianlian")
        LoadingDialog(activity).also { loadingDialog = it }.show()
        val params = HashMap<String, String>()
        params["emp_no"] = userInfo.empNo.orEmpty()
        params["field_name"] = "mobile"
        params["user_id"] = userInfo.userId
        SSONetwork.get(
            SSOSdk.getEnvironment().baseUrl +
                    "/api/v1/show_encrypt_field", params, false, null, false,
            object : OpenNetworkCallback {
                override fun onFailure(err: Throwable, errMsg: String) {
                    Logger2.error("VideoPhonePop", "ZCall get encrypt field:", err)
                    ToastUtils.show(errMsg)
                    DismissAction.doDismiss(loadingDialog)
                }

                override fun onSuccess(code: Int, response: String) {
                    DismissAction.doDismiss(loadingDialog)
                    val obj = JsonParser.fromJson(response, JsonObject::class.java)
                    if (obj != null) {
                        if (obj.has("success")) {
                            val success = obj["success"]
                            if (success != null && !success.asBoolean) {
                                val errorMsgJson = obj["err_msg"]
                                ToastUtils.show(errorMsgJson?.asString ?:"获取用户信息失败")
                                return
                            }
                        }
                        // As in the phone path, both branches store encrypt_value and continue to
                        // startCall.
                        val show_encrypt = obj["show_encrypt"]
                        if (show_encrypt != null && show_encrypt.asInt == 0) {
                            userInfo.mobile = obj["encrypt_value"]?.asString
                            startCall()
                        } else {
                            userInfo.mobile = obj["encrypt_value"]?.asString
                            startCall()
                        }
                    }
                }
            })
    }

    /**
     * Used only by call mode 2. Mode 1 builds its bean through ZBoxVoipManage from the same mobile
     * and name.
     */
    private fun buildCallBean(): VoipCallBean {
        val callBean = VoipCallBean()
        callBean.appId  = "YOUR_APP_ID"
        callBean.sceneCode = "YOUR_SCENE_CODE"
        callBean.calledNum = userInfo.mobile
        callBean.calledName = userInfo.trueName
        return callBean
    }


    /**
     * Plain accessors over the constructor values, read by startCall.
     */
    val hostActivity: Activity
        get(){
            return activity
        }

    val userEntry: UserInfoEntry
        get(){
            return userInfo
        }

    // 1: VoIP call, 2: cloud call, 3: open the call page
    private var callMode = 1

    /**
     * Dispatches on callMode. Mode 1 requests a VoIP call: status 4 opens the pay page instead of
     * recording, and any other status is recorded. Mode 2 starts a cloud call and records every
     * returned result. Mode 3 only opens the call page. In modes 1 and 2, an error with no result
     * is shown as its message and code, and a callback where both are null does nothing. Any other
     * mode value does nothing.
     */
    private fun startCall() {
        when (callMode) {
            1 -> {
                ZBoxVoipManage.requestVoipCall2(hostActivity, ZBoxVoipManage.buildCallBean(userEntry.mobile,userEntry.trueName)) { vo: CloudCallActionVo?, error: ZMASError? ->
                    if (vo != null) {
                        if (vo.callStatus == 4) {
                            ZRouter.open(payUrl)
                        } else {
                            recordCallStatus(vo.callTime, vo.callStatus)
                        }

                    } else if (error != null) {
                        ToastUtils.show(error.message+", code:= "+error.code)
                    }
                }
            }
            2 -> {
                ZBoxVoipManage.startCloudCall(hostActivity, buildCallBean()) { vo: CloudCallActionVo?, error: ZMASError? ->
                    if (vo != null) {
                        recordCallStatus(vo.callTime, vo.callStatus)
                    } else if (error != null) {
                        ToastUtils.show(error.message+", code:= "+error.code)
                    }
                }
            }
            3 -> {
                ZRouter.open(pageUrl)
            }
        }
    }

    /**
     * Maps the call status to a message status: 1 becomes ANSWER, and every other value, such as 0
     * or 2, stays HANGUP. Example: callStatus 1 with callTime 35 sends a VOIP message with
     * duration 35 and status ANSWER.
     */
    private fun recordCallStatus(callDuration: Long, callStatus: Int) {
        var status = VoiceStatusType.HANGUP
        if (callStatus == 1) {
            status = VoiceStatusType.ANSWER
        } else if (callStatus == 2) {
            status = VoiceStatusType.HANGUP
        }
        TransitionPeriodManager.sendVoiceMessage(
            userInfo.userId,
            userInfo.trueName,
            callDuration,
            VoiceType.VOIP,
            status,
            CallStatusCallback())
    }

    /**
     * Inflates the menu layout through data binding and stores the binding that showMenu later
     * fills in.
     */
    override fun createContentView(popupWindow: PopupWindow?): View {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.voice_pop_menu, null, false)
        return binding.root
    }

    override fun getAnimationStyle(): Int {
        return R.style.chat_pop_animation
    }

    override fun getInputMode(): Int {
        return -1
    }

    /**
     * Must be set before the meeting button is tapped for its tracking event to fire.
     */
    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }
}
