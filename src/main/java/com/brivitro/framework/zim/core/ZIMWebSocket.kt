/*
 * Wraps one OkHttp WebSocket for IM. connect() opens it and installs a listener. Replies with an
 * id but no requestObject go to the callback that sendRequest stored in pending; other JSON goes
 * to messageBlock. Closing, failure and close() fail the pending callbacks as retryable.
 * closedBySelf, set by close() and cleared by connect(), makes open and message events be ignored
 * after a local close.
 */
package com.brivitro.framework.zim.core

import com.brivitro.framework.zim.sdk.ZIMLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * 一条 IM 长连接（OkHttp WebSocket）。连接结果给 completeBlock；连上后服务端推来的消息（带 requestObject）给
 * messageBlock，请求的应答（带请求 id）给该请求的回调；断开与失败分别给 socketDisconnectBlock / socketFailureBlock。
 * 自己调用 close() 之后，这条连接的事件不再处理（isSocketNotSelf）。
 */
class ZIMWebSocket(val config: Config, private val client: OkHttpClient) {

    /** logger 为空时不记日志；heartbeatSeconds 为心跳间隔 */
    class Config(val logger: ZIMLogger.Companion? = ZIMLogger, val heartbeatSeconds: Long = 30)

    /** 心跳：连上后定时发一个 ping 文本，断开时停止 */
    inner class Heartbeat {
        private var future: ScheduledFuture<*>? = null

        @Synchronized
        fun start() {
            // Any earlier task is cancelled first, so repeated starts keep a single ping running.
            stop()
            // The first ping comes after one full interval and then every interval: with 30 s, at
            // 30, 60 and 90 s after open.
            future = timer.scheduleAtFixedRate({
                webSocket?.send("{\"type\":\"ping\"}")
            }, config.heartbeatSeconds, config.heartbeatSeconds, TimeUnit.SECONDS)
        }

        @Synchronized
        fun stop() {
            future?.cancel(false)
            future = null
        }
    }

    val heartbeat = Heartbeat()

    @Volatile
    var token: String? = null

    @Volatile
    var isConnected = false

    @Volatile
    var isConnecting = false

    var completeBlock: ((Exception?) -> Unit)? = null
    var socketFailureBlock: ((Exception) -> Unit)? = null
    var socketDisconnectBlock: ((Int, String) -> Unit)? = null
    var messageBlock: ((JSONObject) -> Unit)? = null

    @Volatile
    private var closedBySelf = false

    @Volatile
    private var webSocket: WebSocket? = null

    /**
     * Callbacks waiting for a reply, keyed by request id; the map is concurrent because
     * sendRequest and OkHttp's listener thread both change it.
     */
    private val pending = ConcurrentHashMap<Long, SocketSendCallback>()

    /** 事件属于仍在使用的连接（不是自己关掉的） */
    fun isSocketNotSelf(): Boolean = !closedBySelf

    fun connect(url: String, token: String) {
        isConnecting = true
        closedBySelf = false
        val pendingToken = token
        webSocket = client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                if (!isSocketNotSelf()) return
                config.logger?.log("[Socket连接成功]Socket connected")
                // The property takes the new token only when the socket opens, not when connect()
                // is called.
                this@ZIMWebSocket.token = pendingToken
                isConnected = true
                heartbeat.start()
                // completeBlock runs before isConnecting turns false, so it still reads true
                // inside the block.
                completeBlock?.invoke(null)
                isConnecting = false
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (!isSocketNotSelf()) return
                val json = try {
                    JSONObject(text)
                } catch (e: Exception) {
                    config.logger?.log("[Socket收到消息]not a JSON object text=$text")
                    return
                }
                // A reply has an id and no requestObject; an id with no waiting callback is
                // dropped. Anything else, including JSON without an id, goes to messageBlock.
                if (!json.has("requestObject") && json.has("id")) {
                    pending.remove(json.optLong("id"))?.onSuccess(json)
                    return
                }
                messageBlock?.invoke(json)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // The server's close is answered with normal code 1000 before any other check,
                // even for an older socket.
                webSocket.close(1000, null)
                // Events from a socket that a later connect() replaced or that close() nulled stop
                // here.
                if (webSocket !== this@ZIMWebSocket.webSocket) return
                failPending("Socket closing")
                ZIMWebSocketOnClosing(this@ZIMWebSocket, code, reason).invoke()
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (webSocket !== this@ZIMWebSocket.webSocket) return
                ZIMWebSocketOnClosed(this@ZIMWebSocket, code, reason).invoke()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                failPending(t.message ?: "Socket failure")
                ZIMWebSocketOnFailure(this@ZIMWebSocket, response, t).invoke()
            }
        })
    }

    /** 发出请求，应答到达时回调；连接不在时立即失败（可重试） */
    fun sendRequest(request: ZIMRequest<SocketRequestListener>, callback: SocketSendCallback) {
        val socket = webSocket
        if (socket == null || !isConnected) {
            callback.onFailure(true, "Socket not connected")
            return
        }
        // The callback is stored before sending, so a reply that arrives quickly still finds it.
        pending[request.id] = callback
        // send returns false when the socket is closing or its outgoing queue is full; the
        // callback is then removed and failed at once.
        if (!socket.send(request.toJson().toString())) {
            pending.remove(request.id)
            callback.onFailure(true, "Socket send failure")
        }
    }

    /** 自己关闭：之后这条连接的事件都不再处理 */
    fun close() {
        closedBySelf = true
        heartbeat.stop()
        isConnected = false
        isConnecting = false
        token = null
        webSocket?.close(1000, "close")
        webSocket = null
        // Failing after the state is cleared means that a retry from inside a callback sees no
        // socket and fails at once.
        failPending("Socket closed")
    }

    private fun failPending(reason: String) {
        // The callbacks are copied and cleared before being called, so a request sent from inside
        // a callback is not failed in the same pass.
        val callbacks = pending.values.toList()
        pending.clear()
        callbacks.forEach { it.onFailure(true, reason) }
    }

    companion object {
        private val timer: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { r ->
            Thread(r, "zim-socket-heartbeat").apply { isDaemon = true }
        }

        /** 日志里的请求：过长时截断 */
        fun formatRequest(request: String?): String = (request ?: "").let { if (it.length > 1000) it.take(1000) + "…" else it }

        fun formatResponse(response: JSONObject?): String = formatRequest(response?.toString())
    }
}
