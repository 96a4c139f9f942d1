/*
 * Tracks whether the user's desktop client is online and muted, and turns that state into the SDK
 * push-mute flag. All state lives in the single shared loginInfo object: network replies, the
 * mute-settings notification and updateLeave write into it, and applyMuteSetting reads it. When
 * the advanced config switch is on, a status query runs as a chain: holiday, then pc/status, then
 * mute/get, and the mute is applied at the end. Otherwise one oauth status request supplies both
 * the online and mute values. queryPCLoginStatus makes at most one fetch per minute, timed from
 * the last parsed status reply.
 */
package com.brivitro.zbox.module.main.im

import json.JsonUtils
import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.optBooleanValue
import com.brivitro.framework.zim.network.optStringValue
import com.brivitro.framework.zim.network.toJsonString
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zmas.window.api.manager.ZMASWindowApiManager
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.main.utils.ZBoxMainUtil
import logging.AppLogger
import com.brivitro.framework.zim.network.parseJsonObject

object ZBoxPCLoginManager {

    /**
     * Milliseconds of the last parsed status reply. It starts at 0, so the first query is never
     * throttled. It is left unchanged when a request fails, so the next call retries.
     */
    private var lastQueryTime = 0L
    /**
     * Nothing in this object invokes this callback. It is only stored, cleared and returned.
     */
    private var statusCallback: ((Boolean) -> Unit)? = null
    private val loginInfo = ZBoxPCLoginInfo()

    init {
        // Copies the pushed mute preferences into loginInfo, with missing booleans falling back to
        // false. It then reapplies the mute at once, so a settings change takes effect without a
        // status query.
        ZMASWindowApiManager.getInstance().addNotifyListener(this, "com.brivitro.im.mute.info.changed") { data ->
            val jsonObject = data["data"].toJsonString().parseJsonObject()
            loginInfo.leaveWithoutMute = jsonObject?.optBoolean("leaveWithoutMute") ?: false
            loginInfo.nonworkingTimeMute = jsonObject?.optBoolean("nonworkingTimeMute") ?: false
            loginInfo.nonWorkTime = JsonUtils.parseList(jsonObject?.optStringValue("nonWorkTime"), ZIMNonWorkTimeInfo::class.java)
            applyMuteSetting()
        }
    }

    /**
     * Reapplies straight away, because leave together with leaveWithoutMute can turn push mute
     * off.
     */
    fun updateLeave(leave: Boolean) {
        loginInfo.leave = leave
        applyMuteSetting()
    }

    /**
     * 查询假期信息
     */
    fun queryHoliday(callback: (() -> Unit)? = null) {
        AppLogger.log("ZBoxPCLoginManager, requestVacationInfo")
        // The response body is ignored and the callback runs on success and failure alike, so the
        // chained status query in queryPCLoginStatus always continues.
        ZIMNetwork.post(ZIMNetwork.getImApiUrl() + "holiday", null, isAbsoluteUrl = true) { _, _ ->
            callback?.invoke()
        }
    }

    /**
     * 切换global的mute状态
     */
    fun switchPushMute(mute: Boolean, callback: ((Boolean, ZIMApiException?) -> Unit)? = null) {
        // With the switch on, the legacy contact-based endpoint is bypassed entirely in favour of
        // the device-level one.
        if (isAdvancedLoginMuteEnabled()) {
            switchNewPushMute(mute, callback)
            return
        }
        ZIMLogger.log("ZIMPCLoginManager, switchPushMute called mute=${mute}")
        val args = hashMapOf<String, Any?>()
        args["contact_id"] = "-1"
        args["contact_type"] = 2
        args["enable"] = mute
        ZIMNetwork.post("/api/v1/recent_contacts/mute", args) { _, error ->
            callback?.invoke(error == null, error)
        }
    }

    fun switchNewPushMute(mute: Boolean, callback: ((Boolean, ZIMApiException?) -> Unit)? = null) {
        AppLogger.log("ZBoxPCLoginManager, switchPushMute called mute=${mute}")
        val args = hashMapOf<String, Any?>()
        args["muteUserId"] = "DEVICE"
        args["type"] = 2
        // The mute flag only picks the endpoint path; the request body is identical for set and
        // cancel.
        ZIMNetwork.post("${ZIMNetwork.getImApiUrl()}${if (mute) "mute/set" else "mute/cancel"}", args, isAbsoluteUrl = true) { _, error ->
            callback?.invoke(error == null, error)
        }
    }

    /**
     * 切换在线离线状态
     */
    fun switchLoginStatus(login: Boolean) {
        AppLogger.log("ZBoxPCLoginManager, switchLoginStatus called login=${login}")

        // Only an offline-to-online change triggers a query. That query is still subject to the
        // 60-second throttle, so it may return without fetching.
        if (!loginInfo.status && login) {
            // 没登录状态切换到登录状态，触发一次请求来获取最新状态
            loginInfo.status = true
            queryPCLoginStatus()
        } else {
            loginInfo.status = login
        }
    }

    /**
     * 桌面在线并且是MUTE状态
     */
    fun isStatusMuted(): Boolean {
        return loginInfo.status && loginInfo.mute
    }

    /**
     * 是否开启进阶登录相关的新功能
     */
    fun isAdvancedLoginMuteEnabled(): Boolean {
        // Evaluated on every call rather than cached in this object, so every branch that depends
        // on it follows the current config.
        return ZBoxZMASConfigManager.getConfig("box.config.new_features.switch", "advanced_pc_login_mute", true)
    }

    /**
     * 是否处于非工作时间勿扰状态
     */
    fun isNonWorkingMute(): Boolean {
        // Holiday or an empty window list means muted. Otherwise this returns false only when
        // every entry has both bounds and the current time lies outside each one. Equal
        // bounds count as outside.
        if (loginInfo.nonworkingTimeMute) {
            if (loginInfo.isHoliday) {
                return true
            } else {
                val current = ZBoxMainUtil.getCurrentTime()
                val nonWorkTimeInfoList = loginInfo.nonWorkTime
                if (nonWorkTimeInfoList.isEmpty()) {
                    return true
                }
                var result = false
                for (nonWorkTimeInfo in nonWorkTimeInfoList) {
                    // An entry missing either bound skips the range check and falls through to set
                    // result. A single such entry makes the final answer true unless an earlier
                    // complete window already returned true.
                    if (nonWorkTimeInfo.start.isNotEmpty() && nonWorkTimeInfo.end.isNotEmpty()) {
                        val start = ZBoxMainUtil.parseTime(nonWorkTimeInfo.start)
                        // The comparisons are strict and compare start against end as plain
                        // values. For example, with start 09:00 and end 18:00, exactly 09:00 is
                        // outside the window and 12:00 is inside it.
                        if (!(start < current && current < ZBoxMainUtil.parseTime(nonWorkTimeInfo.end))) {
                            continue
                        }
                        return true
                    }
                    result = true
                }
                return result
            }
        }
        return false
    }

    fun queryPCLoginStatus(callback: ((Boolean) -> Unit)? = null) {
        AppLogger.log("ZBoxPCLoginManager, queryPcLoginStatus called")

        // For example, a call 30 seconds after the last successful reply returns at once, and its
        // callback is never invoked.
        if (System.currentTimeMillis() - lastQueryTime < 60 * 1000) {
            AppLogger.log("ZBoxPCLoginManager, return ")
            return
        }


        // The holiday request runs first so its completion can start the pc/status query. That
        // reply then leads to mute/get.
        if (isAdvancedLoginMuteEnabled()) {
            // 请求假期信息
            queryHoliday {
                queryNewPCLoginStatus(callback)
            }
            return
        }

        val userId = ZIMSDK.getUserId()
        val args = hashMapOf<String, Any?>()
        args["user_id"] = userId
        ZIMNetwork.get("api/v1/oauth/get_login_status", args) { result, error ->
            if (error != null) {
                AppLogger.log("ZBoxPCLoginManager, queryPcLoginStatus failure code=${error.subCode} msg=${error.msg}")
            }
            // On a missing or unparsable reply, neither the state, lastQueryTime nor the callback
            // is touched.
            if (result == null) {
                return@get
            }
            val jsonObject = result.parseJsonObject() ?: return@get
            val status = "online" == jsonObject.optString("status")
            val mute = jsonObject.optBooleanValue("mute")
            AppLogger.log("ZBoxPCLoginManager, queryPcLoginStatus success status=${status} mute=${mute}")
            loginInfo.setData(status, mute, userId)
            lastQueryTime = System.currentTimeMillis()
            callback?.invoke(status)
        }
    }

    fun queryNewPCLoginStatus(callback: ((Boolean) -> Unit)? = null) {
        ZIMNetwork.get(ZIMNetwork.getImApiUrl() + "pc/status", null, isAbsoluteUrl = true) { result, error ->
            if (error != null) {
                AppLogger.log("ZBoxPCLoginManager, queryPcLoginStatus failure code=${error.subCode} msg=${error.msg}")
            }
            if (result == null) {
                return@get
            }
            val jsonObject = result.parseJsonObject() ?: return@get
            val online = jsonObject.optBoolean("online")
            val leave = jsonObject.optBooleanValue("leave")
            // The mute is not applied here, because the mute value is not yet known.
            // queryNoticeInfo fetches it and applies it.
            loginInfo.leave = leave
            loginInfo.status = online
            lastQueryTime = System.currentTimeMillis()
            queryNoticeInfo(callback, online)
        }
    }

    /**
     * 查询桌面端勿扰设置
     */
    fun queryNoticeInfo(callback: ((Boolean) -> Unit)? = null, online: Boolean) {
        val args = hashMapOf<String, Any?>()
        args["muteUserId"] = "DEVICE"
        args["type"] = 2
        ZIMNetwork.post(ZIMNetwork.getImApiUrl() + "mute/get", args, isAbsoluteUrl = true) { result, _ ->
            if (result != null) {
                // If the result is null, the previous mute value stays and nothing is reapplied.
                // The callback still receives the online value from pc/status.
                loginInfo.mute = result.parseJsonObject()?.optBooleanValue("mute") ?: false
                applyMuteSetting()
            }
            callback?.invoke(online)
        }
    }

    /**
     * 退出电脑端登录
     */
    fun logoutPC(callback: ((ZIMApiException?) -> Unit)? = null) {
        AppLogger.log("ZBoxPCLoginManager, logoutPC called")
        ZIMNetwork.post("api/v1/oauth/drop_login_user", hashMapOf<String, Any?>()) { _, error ->
            callback?.invoke(error)
        }
    }

    /**
     * 根据登录信息设置静音状态
     */
    fun applyMuteSetting() {
        // Advanced rules: desktop not muted means push unmuted. Desktop muted while on leave with
        // leaveWithoutMute means push unmuted. Otherwise push mute is set to the inverse of
        // isNonWorkingMute, so muted=true with isNonWorkingMute=true gives setPushMute(false).
        if (isAdvancedLoginMuteEnabled()) {
            if (!loginInfo.mute) {
                ZIMSDK.setPushMute(false)
            } else {
                if (loginInfo.leaveWithoutMute && loginInfo.leave) {
                    ZIMSDK.setPushMute(false)
                } else {
                    ZIMSDK.setPushMute(isNonWorkingMute().not())
                }
            }
        } else {
            // The legacy path mirrors the desktop mute flag directly.
            ZIMSDK.setPushMute(loginInfo.mute)
        }
    }

    fun setStatusCallback(callback: ((Boolean) -> Unit)?) {
        this.statusCallback = callback
    }

    fun clearStatusCallback() {
        this.statusCallback = null
    }

    /**
     * Java can call this as a static method. It returns the shared live instance, so any change a
     * caller makes is seen by applyMuteSetting.
     */
    @JvmStatic
    fun getLoginInfo(): ZBoxPCLoginInfo {
        return loginInfo
    }

    fun getStatusCallback(): ((Boolean) -> Unit)? {
        return statusCallback
    }

}
