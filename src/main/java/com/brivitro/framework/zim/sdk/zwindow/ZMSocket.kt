/*
 * Serves window calls that query the network type and socket state and that subscribe to changes
 * of either. Each kind of monitor keeps a single callback field: adding a monitor replaces any
 * earlier callback and registers the matching shared observer, and removing it clears the field
 * and unregisters the observer. The observers translate raw values with the same tables as the
 * current* queries and push results asynchronously. Each instance therefore serves at most one
 * network subscriber and one socket subscriber at a time.
 */
package com.brivitro.framework.zim.sdk.zwindow

import androidx.annotation.Keep
import com.brivitro.framework.data.NetworkType
import com.brivitro.framework.zim.core.NetworkObserver
import com.brivitro.framework.zim.core.SocketStateObserver
import com.brivitro.framework.zim.network.dispatchAsync
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import java.util.LinkedHashMap

/**
 * 消息服务
 */
@Keep
@ZMASWindowApi(name = "ZMSocket")
class ZMSocket {

    @ZMASWindowMethod(name = "addNetworkStatusMonitor", event = true)
    fun addNetworkStatusMonitor(
        request: ZMASWindowRequest<Any?>,
        networkStatusApiCallBack: ZMASWindowApiCallBack<ZMSocketStatusResult>
    ) {
        if (ZIMLogger.isEnabled()) {
            ZIMLogger.log("ZMSocket, addNetworkStatusMonitor called params=${request.params}")
        }
        // Overwrites any earlier callback, so only the latest subscriber receives network events.
        this.networkStatusApiCallBack = networkStatusApiCallBack
        // 接受通知
        ZIMSDK.networkManager().addNetworkObserver(mNetworkObserver)
    }

    @ZMASWindowMethod(name = "addSocketStatusMonitor", event = true)
    fun addSocketStatusMonitor(
        request: ZMASWindowRequest<Any?>,
        socketStatusApiCallBack: ZMASWindowApiCallBack<ZMSocketStatusResult>
    ) {
        if (ZIMLogger.isEnabled()) {
            ZIMLogger.log("ZMSocket, addSocketStatusMonitor called params=${request.params}")
        }
        // Overwrites any earlier callback, so only the latest subscriber receives socket events.
        this.socketStatusApiCallBack = socketStatusApiCallBack
        // 监听连接状态
        ZIMSDK.socketManager().addStateChangedObserver(mStateChangedObserver)
    }

    @ZMASWindowMethod(name = "currentNetworkStatus")
    fun currentNetworkStatus(
        windowRequest: ZMASWindowRequest<Any?>
    ): ZMSocketStatusResult {
        if (ZIMLogger.isEnabled()) {
            ZIMLogger.log("ZMSocket, currentNetworkStatus called params=${windowRequest.params}")
        }
        // 网络状态
        val host = NetworkType.getType(windowRequest.context)
        // NetworkType labels are mapped to caller strings; for example, "WiFI" gives "wifi", and
        // any label other than the three listed falls to "WWAN". This table must match the one in
        // mNetworkObserver.
        val type = when (host) {
            "WiFI" -> "wifi"
            "无网络" -> "notReachable"
            "未知状态" -> "unknown"
            else -> "WWAN"
        }
        return ZMSocketStatusResult(type)
    }


    @ZMASWindowMethod(name = "currentSocketStatus")
    fun currentSocketStatus(
        windowRequest: ZMASWindowRequest<Any?>
    ): ZMSocketStatusResult {
        if (ZIMLogger.isEnabled()) {
            ZIMLogger.log("ZMSocket, currentSocketStatus called params=${windowRequest.params}")
        }
        // 返回socket状态相关
        val status = ZIMSDK.socketManager().currentState()
        // For example, state 2 gives "connected", and any value outside 0..3 gives "close". This
        // table must match the one in mStateChangedObserver.
        val type = when (status) {
            0 -> "disConnected"
            1 -> "connecting"
            2 -> "connected"
            3 -> "failure"
            else -> "close"
        }
        return ZMSocketStatusResult(type)
    }

    @ZMASWindowMethod(name = "removeNetworkStatusMonitor")
    fun removeNetworkStatusMonitor(
        windowRequest: ZMASWindowRequest<Any?>
    ): Map<String, Any> {
        if (ZIMLogger.isEnabled()) {
            ZIMLogger.log("ZMSocket, removeNetworkStatusMonitor called params=${windowRequest.params}")
        }
        // The field is cleared before the observer is removed, so a network change that arrives in
        // between returns early in onNetwork.
        this.networkStatusApiCallBack = null
        // 取消接受通知
        ZIMSDK.networkManager().removeNetworkObserver(mNetworkObserver)
        return LinkedHashMap()
    }

    @ZMASWindowMethod(name = "removeSocketStatusMonitor")
    fun removeSocketStatusMonitor(
        windowRequest: ZMASWindowRequest<Any?>
    ): Map<String, Any> {
        if (ZIMLogger.isEnabled()) {
            ZIMLogger.log("ZMSocket, removeSocketStatusMonitor called params=${windowRequest.params}")
        }
        // The field is cleared before the observer is removed, so a state change that arrives in
        // between returns early in onStateChanged.
        this.socketStatusApiCallBack = null
        // 取消监听连接状态
        ZIMSDK.socketManager().removeStateChangedObserver(mStateChangedObserver)
        return LinkedHashMap()
    }

    /**
     * Null means no subscriber, and the observers then drop events without calling anything.
     */
    private var networkStatusApiCallBack: ZMASWindowApiCallBack<ZMSocketStatusResult>? = null
    private var socketStatusApiCallBack: ZMASWindowApiCallBack<ZMSocketStatusResult>? = null

    private val mStateChangedObserver = object : SocketStateObserver {
        override fun onStateChanged(status: Int) {
            // This log line is written on every state change, with no check of ZIMLogger.isEnabled
            // as the window methods have.
            ZIMLogger.log("ZMSocket, onStateChanged called newStatus=$status")
            // The callback is copied into a local before use, so a concurrent removal cannot set
            // it to null between the check and the asynchronous call.
            val callback = socketStatusApiCallBack ?: return
            val type = when (status) {
                0 -> "disConnected"
                1 -> "connecting"
                2 -> "connected"
                3 -> "failure"
                else -> "close"
            }
            // The result is delivered through dispatchAsync rather than on the thread that
            // reported the state change.
            dispatchAsync { callback.onCall(ZMSocketStatusResult(type), true) }
        }
    }

    private val mNetworkObserver = object : NetworkObserver {
        override fun onNetwork(netWorkTypeMessage: String) {
            ZIMLogger.log("ZMSocket, onNetwork called type=$netWorkTypeMessage")
            val callback = networkStatusApiCallBack ?: return
            // Uses the same label mapping as currentNetworkStatus, so pushed and queried values
            // agree.
            val type = when (netWorkTypeMessage) {
                "WiFI" -> "wifi"
                "无网络" -> "notReachable"
                "未知状态" -> "unknown"
                else -> "WWAN"
            }
            // The result is delivered through dispatchAsync, like socket state events.
            dispatchAsync { callback.onCall(ZMSocketStatusResult(type), true) }
        }
    }
}
