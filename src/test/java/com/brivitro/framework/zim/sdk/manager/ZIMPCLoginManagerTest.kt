/*
 * Checks ZIMPCLoginManager against the stub server. A PC sign-in is reported to observers as
 * status true and mute false, logoutPC ends it, and a later report shows status false. A second
 * query right after the first yields a report without a new get_login_status request, and a
 * manager destroyed before its query passes nothing on. One manager and one observer are shared:
 * setUp attaches and registers them, and tearDown destroys the manager. The observer records each
 * report in seen, and waits idle the main looper because replies are delivered there.
 */
package com.brivitro.framework.zim.sdk.manager

import android.os.Looper
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.model.ZIMPCLoginInfo
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.ImRoutes
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ZIMPCLoginManagerTest {

    private val manager = ZIMPCLoginManager()
    /**
     * Reports in arrival order as status to mute; the tests read its size and its last element.
     */
    private val seen = mutableListOf<Pair<Boolean, Boolean>>()
    private val observer = object : PCLoginStatusChangedObserver {
        override fun onPCLoginStatusChanged(info: ZIMPCLoginInfo) {
            seen += info.status to info.mute
        }
    }

    @Before
    fun setUp() {
        StubServer.start()
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("pc-user", "t")
        manager.onAttach(RuntimeEnvironment.getApplication())
        manager.addObserver(observer)
    }

    @After
    fun tearDown() {
        manager.onDestroy()
        ZIMSDK.logout()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what, done())
    }

    @Test
    fun pcSignInShowsAndLogoutFromThePhoneEndsIt() {
        ImRoutes.signInOnPc("pc-user")
        manager.queryPcLoginStatus()
        waitFor("status") { seen.isNotEmpty() }
        assertEquals(true to false, seen.last())
        assertFalse(manager.isMuted())

        val done = CountDownLatch(1)
        // Starts as a non-null exception so assertNull below shows the callback passed null.
        var error: ZIMApiException? = ZIMApiException()
        manager.logoutPC { error = it; done.countDown() }
        // The latch is read inside the polling loop, which idles the main looper so the logout
        // callback can run.
        waitFor("logout") { done.count == 0L }
        assertNull(error)
        // The logout callback and the observer's report are separate events, so the report is
        // waited for on its own.
        waitFor("notified") { seen.last() == (false to false) }
    }

    @Test
    fun statusIsNotAskedAgainWithinAMinute() {
        ImRoutes.signInOnPc("pc-user")
        manager.queryPcLoginStatus()
        waitFor("first") { seen.size == 1 }
        // start() is called again only to get the server handle whose received requests are
        // counted.
        val server = StubServer.start()
        // The status requests seen so far; the second query must add a report to seen while
        // leaving this count unchanged.
        val asked = server.received().count { it.path == "/api/v1/oauth/get_login_status" }
        manager.queryPcLoginStatus()
        waitFor("second") { seen.size == 2 }
        assertEquals(asked, server.received().count { it.path == "/api/v1/oauth/get_login_status" })
    }

    @Test
    fun aDestroyedManagerDropsTheReply() {
        // The manager is destroyed and the observer then added again, so a missing report can only
        // come from the destroyed state and not from a missing observer.
        manager.onDestroy()
        manager.addObserver(observer)
        val server = StubServer.start()
        val asked = server.received().count { it.path == "/api/v1/oauth/get_login_status" }
        manager.queryPcLoginStatus()
        waitFor("asked") { server.received().count { it.path == "/api/v1/oauth/get_login_status" } > asked }
        // Gives the reply time to arrive and its main-looper post time to run before checking that
        // nothing reached the observer.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(seen.isEmpty())
    }
}
