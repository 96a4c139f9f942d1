package com.brivitro.framework.zim

import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (at most 30 s), for results that arrive from the network or the socket. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(what, condition())
}

/** Starts the stand-in servers and signs the user in to the IM SDK (database unencrypted: SQLCipher's native library does not load here). */
fun signInToIm(userId: String, userName: String = "") {
    stub.server.StubServer.start()
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    appcontext.AppContextHolder.init(app)
    com.brivitro.framework.zim.sdk.db.ZIMSQLCipher.setEnableEncrypted(false)
    com.brivitro.framework.zim.sdk.ZIMSDK.init(app)
    com.brivitro.framework.zim.sdk.ZIMSDK.login(userId, "t", userName)
}

/** Another user's phone: its own connection to the IM socket server; what is pushed to it lands in the queue. */
fun imConnection(userId: String): LinkedBlockingQueue<String> {
    val inbox = LinkedBlockingQueue<String>()
    val opened = CountDownLatch(1)
    val url = "ws://127.0.0.1:${stub.server.ImSocketServer.start().port()}/ws?userId=$userId&token=t&biz=im"
    OkHttpClient().newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) = opened.countDown()
        override fun onMessage(webSocket: WebSocket, text: String) {
            inbox.add(text)
        }
    })
    assertTrue(opened.await(10, TimeUnit.SECONDS))
    return inbox
}
