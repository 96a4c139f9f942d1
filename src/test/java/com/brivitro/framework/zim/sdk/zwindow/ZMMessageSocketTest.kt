/*
 * Drives "ZMMessage" and "ZMSocket" calls through ZMASWindowManager as a page would, and checks
 * what the page receives. A page gets messages only of the type it registered for, and none after
 * unregistering. It sees the socket's current status, then its drop and reconnection, and no
 * further reports once the monitor is removed. setUp initialises the window manager and the SDK,
 * logs in, and waits until the socket manager reports state 2, which its wait message calls
 * connected. pageCall returns a list that keeps filling as results arrive, and type() reads the
 * "type" field from any shape of result.
 */
package com.brivitro.framework.zim.sdk.zwindow

import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.waitFor
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import com.brivitro.framework.zmas.window.result.ZMASWindowSyncResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.ImRoutes
import stub.server.ImSocketServer
import stub.server.StubServer

/** A page listens for IM messages (ZMMessage) and for the socket's state (ZMSocket) through the window manager, as its JS does. */
@RunWith(RobolectricTestRunner::class)
class ZMMessageSocketTest {

    @Before
    fun setUp() {
        StubServer.start()
        appcontext.AppContextHolder.init(RuntimeEnvironment.getApplication())
        ZIMSQLCipher.setEnableEncrypted(false)
        ZMASWindowManager.init(RuntimeEnvironment.getApplication())
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("zm-u1", "t")
        // Every test begins from this connected state, which pageSeesTheSocketDropAndComeBack
        // checks at once through ZMSocket.currentSocketStatus.
        waitFor("socket not connected") { ZIMSDK.socketManager().currentState() == 2 }
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }


    /** Calls "Api.method" as a page would; every result the page gets lands in the returned list. */
    private fun pageCall(method: String, params: Map<String, Any?>? = null): MutableList<ZMASWindowResult<Any?>> {
        val results = mutableListOf<ZMASWindowResult<Any?>>()
        val bean = ZMASWindowRequestBean().apply {
            this.method = method
            // The callback id is built from the method name, so two calls to one method in a test
            // share the same id.
            callbackId = "cb-$method"
            this.params = params
        }
        ZMASWindowManager.getInstance().call(RuntimeEnvironment.getApplication(), bean, object : ZMASCallProtocol<Any?>() {
            override fun call(r: ZMASWindowResult<Any?>) {
                synchronized(results) { results += r }
            }
        })
        // Idles the main looper once so work posted by the call runs before the caller continues;
        // results that arrive later still land in the returned list.
        shadowOf(Looper.getMainLooper()).idle()
        return results
    }

    /** A sync call ("Api.method" returning at once), as a page makes it. */
    private fun syncCall(method: String): ZMASWindowSyncResult<Any?> {
        val bean = ZMASWindowRequestBean().apply {
            this.method = method
            callbackId = "sync-$method"
        }
        return ZMASWindowManager.getInstance().call(RuntimeEnvironment.getApplication(), bean)
    }

    private fun type(result: ZMASWindowResult<Any?>): String = type(result.params)

    /**
     * Status results may be a ZMSocketStatusResult, a fastjson JSONObject or another object; the
     * last case is serialised with fastjson and its "type" is read back.
     */
    private fun type(params: Any?): String = when (val p = params) {
        is ZMSocketStatusResult -> p.type
        is JSONObject -> p.getString("type")
        else -> JSONObject.parseObject(com.alibaba.fastjson.JSON.toJSONString(p)).getString("type")
    }

    @Test
    fun pageReceivesTheMessagesItRegisteredFor() {
        // Two receivers, for msgType 0 and 7; only the first may get the delivered message of type
        // 0.
        val texts = pageCall("ZMMessage.addMessageReceiver", mapOf("msgType" to 0))
        val cards = pageCall("ZMMessage.addMessageReceiver", mapOf("msgType" to 7))

        ImRoutes.deliver("zm-u2", "李四", "zm-u1", 0, "周报已提交")
        waitFor("page got nothing") { synchronized(texts) { texts.isNotEmpty() } }
        val message = texts.single().params as JSONObject
        assertEquals("周报已提交", message.getString("content"))
        assertEquals("zm-u2", message.getString("senderId"))
        assertTrue(cards.isEmpty())

        // after unregistering, the page gets no more messages
        assertNull(syncCall("ZMMessage.unregisteMessageRecevier").error)
        ImRoutes.deliver("zm-u2", "李四", "zm-u1", 0, "收到请回复")
        // Waits on the message store instead of the page list, since the page should get nothing;
        // two stored messages in "0_zm-u2" show the second delivery arrived.
        waitFor("not stored") { ZIMSDK.messageManager().queryMessages("0_zm-u2").size == 2 }
        // Runs any pending main-looper posts so that a late delivery to the page would show in
        // texts before the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, texts.size)
    }

    @Test
    fun pageSeesTheSocketDropAndComeBack() {
        val now = syncCall("ZMSocket.currentSocketStatus")
        assertNull(now.error)
        assertEquals("connected", type(now.data))

        val changes = pageCall("ZMSocket.addSocketStatusMonitor")
        // Closes zm-u1's connection on the socket stub, so the client must see a disconnect and
        // then reconnect.
        ImSocketServer.start().drop("zm-u1")
        waitFor("no disconnect seen") { synchronized(changes) { changes.any { type(it) == "disConnected" } } }
        // The last report being "connected" after a seen disconnect marks the reconnection.
        waitFor("not reconnected") { synchronized(changes) { changes.isNotEmpty() && type(changes.last()) == "connected" } }
        // The user holds exactly one connection after reconnecting.
        assertEquals(1, ImSocketServer.start().connections("zm-u1"))

        // removed: no more reports
        assertNull(syncCall("ZMSocket.removeSocketStatusMonitor").error)
        // The number of reports before removal, which must not grow afterwards.
        val seen = changes.size
        ImSocketServer.start().drop("zm-u1")
        // seen dropped first (else the wait could end before the drop arrives)
        waitFor("no disconnect seen") { ZIMSDK.socketManager().currentState() != 2 }
        // Both the client state and the server's connection count must show the reconnection
        // before checking that the page got nothing.
        waitFor("not reconnected") { ZIMSDK.socketManager().currentState() == 2 && ImSocketServer.start().connections("zm-u1") == 1 }
        // Runs pending main-looper posts so any report sent after removal would be counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(seen, changes.size)
    }
}
