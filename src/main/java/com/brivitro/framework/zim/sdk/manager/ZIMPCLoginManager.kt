/*
 * Tracks whether the user's PC client is logged in and muted. It keeps one ZIMPCLoginInfo object
 * that is updated in place and pushed to registered observers on the UI thread. queryPcLoginStatus
 * fetches the state from the server unless the last successful fetch was under a minute ago, in
 * which case it replays the current state. switchLoginStatus, logoutPC and switchPushMute all feed
 * into it or into notifyStatusChanged. The observer list is guarded by synchronizing on itself.
 */
package com.brivitro.framework.zim.sdk.manager

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.optBooleanValue
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.network.postOnUiThreadWithFlag
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.model.ZIMPCLoginInfo

/**
 * PC登录管理
 */
class ZIMPCLoginManager : BaseManager() {
    private val pcLoginInfo = ZIMPCLoginInfo()
    private val observers = mutableListOf<PCLoginStatusChangedObserver>()
    /**
     * Time of the last successful status fetch; 0 means the next queryPcLoginStatus always hits
     * the server.
     */
    private var lastQueryTime = 0L

    override fun onDestroy() {
        super.onDestroy()
        ZIMLogger.info("ZIMPCLoginManager, onDestroy called")
        removeAllObservers()
        // setData() is called with no arguments, and lastQueryTime is zeroed so the first query
        // after the next login is not throttled.
        pcLoginInfo.setData()
        lastQueryTime = 0L
    }

    /**
     * 注册PC登陆状态监听
     *
     * @param observer 监听
     */
    fun addObserver(observer: PCLoginStatusChangedObserver) {
        if (ZIMLogger.isDebugEnabled()) {
            ZIMLogger.info("ZIMPCLoginManager, addPCLoginStatusChangedObserver called observer=$observer")
        }
        synchronized(observers) {
            // Duplicates are ignored, so each observer is notified once per change.
            if (!observers.contains(observer)) {
                observers += observer
            }
        }
    }

    /**
     * 获取PC登陆信息
     *
     * @return PC登陆信息
     */
    fun getPcLoginInfoProperty() = pcLoginInfo

    /**
     * PC端是否已登录且已消息免打扰
     *
     * @return 是否免打扰
     */
    fun isMuted() = pcLoginInfo.status && pcLoginInfo.mute

    /**
     * 退出PC端登录
     */
    fun logoutPC(listener: ((ZIMApiException?) -> Unit)? = null) {
        ZIMLogger.info("ZIMPCLoginManager, logoutPC called")
        // 请求服务端
        val param = HashMap<String, String>()
        ZIMNetwork.post("api/v1/oauth/drop_login_user", param) { _, err ->
            if (err == null) {
                // Only status is cleared and mute keeps its last value, but isMuted still returns
                // false because it requires status.
                pcLoginInfo.status = false
                notifyStatusChanged()
            }
            // The listener runs for success and failure alike, directly in the network callback
            // rather than posted like observer notifications.
            listener?.invoke(err)
        }
    }

    /**
     * 分发PC端 isLogin isMute 变化到上层UI
     */
    private fun notifyStatusChanged() {
        if (ZIMLogger.isDebugEnabled()) {
            ZIMLogger.info("ZIMPCLoginManager, notifyPCLoginStatusChanged called pcLoginInfo=$pcLoginInfo")
        }
        synchronized(observers) {
            // Each observer gets its own posted task holding the shared pcLoginInfo, so it reads
            // the values current when the task runs, not when it was posted.
            observers.forEach { observer ->
                postOnUiThreadWithFlag { observer.onPCLoginStatusChanged(pcLoginInfo) }
            }
        }
    }

    /**
     * 系统启动后,查看pc state详情.
     *  ui只和isLogin isMute发生关系.
     */
    fun queryPcLoginStatus() {
        ZIMLogger.info("ZIMPCLoginManager, queryPcLoginStatus called")
        // 一分钟内只通知本地状态，不重复请求
        if (System.currentTimeMillis() - lastQueryTime < 60000L) {
            notifyStatusChanged()
            return
        }
        val userId = ZIMSDK.getUserId()
        val param = HashMap<String, Any>()
        param["user_id"] = userId
        ZIMNetwork.get("api/v1/oauth/get_login_status", param) { result: String?, err: ZIMApiException? ->
            if (isDestroy()) {
                return@get
            }
            // 请求失败
            err?.apply {
                // A failure leaves lastQueryTime unchanged, so the next call requests again, and
                // observers still receive the existing state.
                ZIMLogger.info("ZIMPCLoginManager, queryPcLoginStatus failure code=$subCode msg=$msg")
                notifyStatusChanged()
            }
            // 请求成功
            result?.parseJsonObject()?.apply {
                // Any status other than the exact string online counts as logged out.
                val pcStatus = "online" == optString("status")
                val muteStatus = optBooleanValue("mute")
                ZIMLogger.info("ZIMPCLoginManager, queryPcLoginStatus success status=$pcStatus mute=$muteStatus")
                getPcLoginInfoProperty().setData(pcStatus, muteStatus, userId)
                lastQueryTime = System.currentTimeMillis()
                // 通知状态变化
                notifyStatusChanged()
            }
        }
    }

    /**
     * 注销全部PC登录状态监听器
     */
    fun removeAllObservers() {
        ZIMLogger.info("ZIMPCLoginManager, removeAllPCLoginStatusChangedObserver called")
        synchronized(observers) {
            observers.clear()
        }
    }

    /**
     * 注销PC登陆状态监听
     *
     * @param observer 监听
     */
    fun removeObserver(observer: PCLoginStatusChangedObserver) {
        if (ZIMLogger.isDebugEnabled()) {
            ZIMLogger.info("ZIMPCLoginManager, removePCLoginStatusChangedObserver called observer=$observer")
        }
        synchronized(observers) {
            observers -= observer
        }
    }

    /**
     * 切换登录状态
     *
     * @param isLogin true 切换至登录状态 false 切换至未登录状态
     */
    fun switchLoginStatus(isLogin: Boolean) {
        ZIMLogger.info("ZIMPCLoginManager, switchLoginStatus called login=$isLogin")

        // Only a switch from off to on queries the server, and even that only re-notifies if the
        // last fetch was under a minute ago.
        if (!pcLoginInfo.status && isLogin) {
            pcLoginInfo.status = true
            // 由登出切换成登录时重新拉取状态
            queryPcLoginStatus()
        } else {
            pcLoginInfo.status = isLogin
            // 通知状态变化
            notifyStatusChanged()
        }
    }

    /**
     * 为PC登陆的用户开启消息免打扰
     *
     * @param mute 是否免打扰
     */
    fun switchPushMute(mute: Boolean, listener: ((Boolean, ZIMApiException?) -> Unit)? = null) {
        ZIMLogger.info("ZIMPCLoginManager, switchPushMute called mute=$mute")
        val param = HashMap<String, Any>()
        param["muteUserId"] = ZIMSDK.getUserId()
        param["type"] = 2
        // imApiUrl is a separate base URL, hence isAbsoluteUrl.
        val path = ZIMNetwork.imApiUrl + if (mute) "mute/set" else "mute/cancel"
        ZIMNetwork.post(path, param, isAbsoluteUrl = true) { _, err ->
            if (err == null) {
                // mute is not set locally. lastQueryTime is cleared so this query fetches the new
                // state from the server.
                lastQueryTime = 0L
                queryPcLoginStatus()
            }
            // The Boolean is true exactly when err is null. The listener runs without waiting for
            // the status refetch started above.
            listener?.invoke(err == null, err)
        }
    }
}
