/*
 * A page registers for badge changes through the window manager. Then two setBadgeValue calls
 * follow, one with code chat_notification and one with work_notification, and only the work one
 * reaches the listener. pageCall builds a request bean that uses the method name as its callback
 * id and adds every result to the list it is given. Results may be added while waitFor polls, so
 * the listener's list tolerates concurrent adds.
 */
package com.brivitro.im.provide

import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import com.brivitro.zbox.module.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/** Mini-app pages call "ZMBadgeBridge.registerBadgeChangedListener" and "ZMBadgeBridge.setBadgeValue", as their JS does. */
@RunWith(RobolectricTestRunner::class)
class ZMBadgeBridgeTest {

    private fun pageCall(method: String, params: Map<String, Any?>, results: MutableList<ZMASWindowResult<Any?>>) {
        val bean = ZMASWindowRequestBean().apply {
            this.method = method
            callbackId = method
            this.params = params
        }
        ZMASWindowManager.getInstance().call(RuntimeEnvironment.getApplication(), bean, object : ZMASCallProtocol<Any?>() {
            override fun call(r: ZMASWindowResult<Any?>) {
                results.add(r)
            }
        })
    }

    @Test
    fun aWorkNotificationBadgeReachesTheRegisteredPageOthersDoNot() {
        // The window manager is initialised before the first call.
        ZMASWindowManager.init(RuntimeEnvironment.getApplication())
        val heard = CopyOnWriteArrayList<ZMASWindowResult<Any?>>()
        pageCall("ZMBadgeBridge.registerBadgeChangedListener", emptyMap(), heard)

        pageCall("ZMBadgeBridge.setBadgeValue", mapOf("code" to "chat_notification", "numberValue" to "9"), mutableListOf())
        pageCall("ZMBadgeBridge.setBadgeValue", mapOf("code" to "work_notification", "numberValue" to "5"), mutableListOf())

        // First wait for a result, then require exactly one: the chat badge must not have been
        // delivered to the registered page.
        assertTrue(waitFor { heard.isNotEmpty() })
        assertEquals(1, heard.size)
        // The result params carry the badge as it was sent, with numberValue still a string.
        val badge = heard[0].params as Map<*, *>
        assertEquals("5", badge["numberValue"])
        assertEquals("work_notification", badge["code"])
    }
}
