/*
 * Keeps one live IM socket per manager. connect fetches ip, port and token over HTTP, and open
 * builds a ZIMWebSocket and wires its callbacks, which move status and call scheduleRetry. Each
 * socket callback first checks by identity that it still belongs to the current webSocket, and
 * each token reply checks connectAttempt and the user id, so stale work is dropped. Requests go
 * through SocketSendTask, and those left in pendingRequests are flushed when a socket connects or
 * a send succeeds. connect and scheduleRetry return at once unless isAttach() holds, and onDestroy
 * tears the whole state down.
 */
package com.brivitro.framework.zim.core

import com.brivitro.framework.zim.network.ZIMNetwork
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.network.optLongValue
import com.brivitro.framework.zim.network.parseJsonObject
import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.manager.BaseManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * IM 长连接管理：登录后向 IM 服务要连接地址与 token（ZIMTokenInfo）并连上；推来的消息交给消息管理器；
 * 状态（0 未连接、1 连接中、2 已连接、3 连接失败）变化时通知观察者；断开或失败后按 1、2、4…30 秒重连（服务端因账号在别处登录
 * 结束会话时不重连，告知 ZIMSDK 的下线监听），
 * 网络恢复时也重连。经长连接发出的请求在没有连接时排队，连上后补发。
 */
class ZIMWebSocketManager : BaseManager() {

    companion object {
        /** 取长连接地址与 token 的服务端路径（IM 服务） */
        const val PATH_TOKEN = "socket/token"

        /** 服务端因账号在别处登录而结束本会话时的关闭码 */
        const val CLOSE_SIGNED_IN_ELSEWHERE = 4001

        /**
         * One daemon thread, shared by every manager instance, runs the delayed reconnects; being
         * a daemon, it does not keep the process alive.
         */
        private val retryTimer = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "zim-socket-retry").apply { isDaemon = true }
        }
    }

    private val client = OkHttpClient.Builder().build()

    /**
     * Holds the values 0 to 3 from the class comment and is written only through setSocketStatus,
     * so observers hear each change.
     */
    @Volatile
    private var status = 0

    /**
     * The socket whose callbacks count. It is cleared before a retry, on reconnect, on a
     * signed-in-elsewhere close and on destroy.
     */
    @Volatile
    private var webSocket: ZIMWebSocket? = null

    /**
     * Copy-on-write, so setSocketStatus can iterate while observers add or remove themselves
     * inside onStateChanged.
     */
    private val stateObservers = CopyOnWriteArrayList<SocketStateObserver>()

    /**
     * Requests waiting for a connection; in flushPending, the caller whose remove succeeds is the
     * one that sends the request.
     */
    private val pendingRequests = CopyOnWriteArrayList<ZIMRequest<SocketRequestListener>>()

    private val webSocketCat = ZIMWebSocketCat()

    /**
     * Consecutive failures since the last successful connect or send; scheduleRetry uses it for
     * the backoff.
     */
    private var retryCount = 0

    /**
     * The reconnect currently scheduled; scheduleRetry cancels the previous one before replacing
     * it.
     */
    private var retryFuture: ScheduledFuture<*>? = null

    /** 每次连接加一：只有最近一次连接取到的地址才打开连接（登出再登录时，前一次晚到的应答作废） */
    @Volatile
    private var connectAttempt = 0

    private val networkObserver = object : NetworkObserver {
        override fun onNetwork(netWorkTypeMessage: String) {
            // A new callback object is made for each network event and given this manager together
            // with the network-type message.
            NetworkWatcherReceiverCallback(this@ZIMWebSocketManager).invoke(netWorkTypeMessage)
        }
    }

    fun addStateChangedObserver(observer: SocketStateObserver) {
        // addIfAbsent stops an observer that registers twice from being notified twice.
        stateObservers.addIfAbsent(observer)
    }

    fun removeStateChangedObserver(observer: SocketStateObserver) {
        stateObservers.remove(observer)
    }

    fun currentState(): Int = status

    fun getSocketStatus(): Int = status

    fun setSocketStatus(newStatus: Int) {
        // A repeated status is ignored, so observers only hear real transitions; they run
        // synchronously on whatever thread calls this.
        if (status == newStatus) return
        status = newStatus
        stateObservers.forEach { it.onStateChanged(newStatus) }
    }

    /** 已连上的连接；没有时为 null */
    fun getWebSocket(): ZIMWebSocket? = webSocket?.takeIf { it.isConnected }

    /**
     * Returns the live queue, not a copy; anything added to it is sent by the next flushPending.
     */
    fun getPendingRequests(): MutableList<ZIMRequest<SocketRequestListener>> = pendingRequests

    fun getWebSocketCat(): ZIMWebSocketCat = webSocketCat

    fun getLogger(): ZIMLogger.Companion? = ZIMLogger

    /** 未连上、也不在连接中时需要重连 */
    fun needReconnect(): Boolean = status != 1 && status != 2

    /** 经长连接发出请求；retryOnFailure 时没连上或失败的请求排队，连上后补发 */
    fun sendRequest(request: ZIMRequest<SocketRequestListener>, retryOnFailure: Boolean = true) {
        SocketSendTask(this, request, retryOnFailure).invoke()
        // 排队的同时恰好连上（连上时的补发已过）：现在补发
        if (retryOnFailure) flushPending()
    }

    /**
     * 经长连接发出请求，应答的 data（没有时为整个应答）以文本回调；服务端拒绝（status 为 false）或发送失败时给出异常。
     * retryOnFailure 时没连上或发送失败的请求排队，连上后补发，不回调失败。
     */
    fun send(requestObject: ZIMRequestObject, retryOnFailure: Boolean = false, callback: (String?, ZIMApiException?) -> Unit) {
        // Example: {"status":true,"data":{"id":7}} yields "{"id":7}", and
        // {"status":false,"statusCode":"","message":"x"} yields an exception with code "-1". A
        // reply with no status field counts as success.
        val listener = object : SocketRequestListener {
            override fun onSuccess(response: JSONObject) {
                if (!response.optBoolean("status", true)) {
                    callback(null, ZIMApiException(response.optString("statusCode").ifEmpty { ZIMApiException.DEFAULT_CODE },
                        message = response.optString("message")))
                    return
                }
                callback(response.opt("data")?.toString() ?: response.toString(), null)
            }

            override fun onFailure(retryable: Boolean, reason: String) {
                // retryable is ignored, so every failure reaches the caller as an exception with
                // the default code.
                callback(null, ZIMApiException(msg = reason))
            }
        }
        sendRequest(ZIMRequest(requestObject, listener), retryOnFailure)
    }

    /** 一次发送成功：重连计数清零，排队的请求补发 */
    fun onSendSuccess() {
        // A working send shows the link is up, so the next failure restarts the backoff at one
        // second.
        retryCount = 0
        flushPending()
    }

    private fun flushPending() {
        // Does nothing until a socket is connected, which leaves the queue intact.
        if (getWebSocket() == null) return
        // 每个请求只由取走它的一方发出
        pendingRequests.toList().forEach { if (pendingRequests.remove(it)) SocketSendTask(this, it, true).invoke() }
    }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // Registers for network changes so that a restored network can lead to a reconnect;
        // onDestroy removes this same observer object.
        ZIMSDK.networkManager().addNetworkObserver(networkObserver)
    }

    /** 连接：已连上或连接中时不做事 */
    fun connect() {
        if (!isAttach() || !needReconnect()) return
        // Status becomes 1 before the token request, so a second connect call in the meantime
        // returns early at needReconnect.
        setSocketStatus(1)
        val userId = ZIMSDK.currentUserId
        // Records this attempt and this user so the reply can tell whether it is still current.
        val attempt = ++connectAttempt
        ZIMNetwork.get(ZIMNetwork.imApiUrl + PATH_TOKEN, null, isAbsoluteUrl = true) { result, exception ->
            if (attempt != connectAttempt || userId != ZIMSDK.currentUserId || !isAttach()) return@get
            // A body that is not a JSON object gives null and is handled like a request error.
            val data = result.parseJsonObject(false)
            if (exception != null || data == null) {
                ZIMLogger.error("[Socket连接失败]get socket token failure msg=${exception?.msg}")
                setSocketStatus(3)
                scheduleRetry()
                return@get
            }
            open(tokenInfoFrom(data, userId))
        }
    }

    /** 断开当前连接后重新连接 */
    fun reconnect() {
        // Closing, clearing the socket and then setting status 0 makes needReconnect true, so
        // connect does not return early.
        webSocket?.close()
        webSocket = null
        setSocketStatus(0)
        connect()
    }

    /**
     * An empty userId in the reply falls back to the user captured at connect time, and startTime
     * comes from the local clock.
     */
    private fun tokenInfoFrom(data: JSONObject, userId: String) = ZIMTokenInfo(
        ip = data.optString("ip"),
        port = data.optString("port"),
        userId = data.optString("userId").ifEmpty { userId },
        token = data.optString("token"),
        startTime = System.currentTimeMillis(),
        expireTime = data.optLongValue("expireTime"),
    )

    private fun open(tokenInfo: ZIMTokenInfo) {
        var url = tokenInfo.getConnectUrl("im")
        // 设置把 IM 服务指到明文的本机服务时，长连接同样不加密
        if (ZIMNetwork.imApiUrl.startsWith("http://")) url = url.replaceFirst("wss://", "ws://")
        // Each open makes a fresh socket, while the manager's one OkHttpClient is reused across
        // them.
        val socket = ZIMWebSocket(ZIMWebSocket.Config(), client)
        // 只有当前连接的回调算数：重连时关掉的旧连接晚到的回调不改状态
        socket.completeBlock = { e ->
            if (webSocket !== socket) Unit
            else if (e == null) {
                // On connect, the backoff is reset, status 2 is announced, and anything queued
                // while disconnected is sent.
                retryCount = 0
                setSocketStatus(2)
                flushPending()
            } else {
                // A completion that carries an error is handled like a socket failure: status 3
                // and a backed-off retry.
                setSocketStatus(3)
                scheduleRetry()
            }
        }
        socket.socketFailureBlock = {
            if (webSocket === socket) {
                setSocketStatus(3)
                scheduleRetry()
            }
        }
        // Any close code other than 4001 schedules a retry; the second parameter is ignored.
        socket.socketDisconnectBlock = { code, _ ->
            if (webSocket === socket) {
                setSocketStatus(0)
                if (code != CLOSE_SIGNED_IN_ELSEWHERE) scheduleRetry() else {
                    // 会话已被服务端结束：不再重连；关闭中与已关闭各报一次，只告知一次
                    webSocket = null
                    // Later close reports for this socket fail the identity check above, because
                    // webSocket is already null.
                    ZIMSDK.offlinedListeners.forEach { it.onOfflined() }
                }
            }
        }
        socket.messageBlock = { json -> ZIMSDK.messageManager().onReceiveMessage(json) }
        // The old socket is closed before the new one replaces it. webSocket is set before connect
        // so that the first callbacks already pass the identity check.
        webSocket?.close()
        webSocket = socket
        socket.connect(url, tokenInfo.getMainToken())
    }

    @Synchronized
    private fun scheduleRetry() {
        // A detached manager never schedules a retry. Taking count under the lock gives concurrent
        // failures distinct, increasing delays.
        if (!isAttach()) return
        retryFuture?.cancel(false)
        val count = ++retryCount
        // The delay in seconds doubles per failure and is capped at 30: count 1 gives 1, 2 gives
        // 2, 3 gives 4, 4 gives 8, 5 gives 16, and 6 or more gives 30 (32 capped). The inner min
        // keeps the shift at most 5.
        val delay = minOf(30L, 1L shl minOf(count - 1, 5))
        retryFuture = retryTimer.schedule({
            // Clearing the socket makes getWebSocket null, so flushPending holds requests until
            // the next connection. WebSocketRetryCallback receives the failure count.
            webSocket = null
            WebSocketRetryCallback(this).invoke(count)
        }, delay, TimeUnit.SECONDS)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a scheduled reconnect that has not started yet.
        retryFuture?.cancel(false)
        ZIMSDK.networkManager().removeNetworkObserver(networkObserver)
        webSocket?.close()
        webSocket = null
        pendingRequests.clear()
        retryCount = 0
        // Status 0 is announced before observers are cleared, so they still hear the final
        // disconnect.
        setSocketStatus(0)
        stateObservers.clear()
    }
}
