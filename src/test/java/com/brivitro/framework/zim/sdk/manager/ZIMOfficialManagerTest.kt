/*
 * Checks that ZIMOfficialManager fetches an official account from the stub IM server and stores
 * it, so a second manager with an empty memory cache still finds it. It also checks that an
 * unknown account comes back as the server's error with a null entry. setUp starts the stub
 * server, turns off database encryption, initialises and logs in the SDK, then seeds one account.
 * Each manager made through manager() is attached and remembered, so tearDown can destroy it
 * before logout. Callbacks are delivered through the main looper, so waitFor idles it while
 * polling.
 */
package com.brivitro.framework.zim.sdk.manager

import android.os.Looper
import com.brivitro.framework.zim.network.core.ZIMApiException
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import com.brivitro.framework.zim.sdk.db.entity.OfficialInfoEntry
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
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ZIMOfficialManagerTest {

    /**
     * Every manager created in a test, including the second one made only to read the cache, so
     * tearDown can call onDestroy on each of them.
     */
    private val managers = mutableListOf<ZIMOfficialManager>()

    @Before
    fun setUp() {
        StubServer.start()
        appcontext.AppContextHolder.init(RuntimeEnvironment.getApplication())
        ZIMSQLCipher.setEnableEncrypted(false)
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("u-off", "t")
        ImRoutes.putOfficialAccount("app7", "考勤助手", "https://h5.example/attendance")
    }

    @After
    fun tearDown() {
        managers.forEach { it.onDestroy() }
        ZIMSDK.logout()
    }

    private fun manager() = ZIMOfficialManager().also {
        it.onAttach(RuntimeEnvironment.getApplication())
        managers += it
    }

    /**
     * Polls done for up to 10 seconds and idles the Robolectric main looper between checks so
     * posted callbacks can run; the test fails if done is still false at the end.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun officialFetchedOnceIsFoundLocallyAfterwards() {
        val calls = mutableListOf<Pair<OfficialInfoEntry?, Boolean>>()
        // The network query takes the id with its "2_" prefix, while the cache lookup below is
        // given the bare "app7".
        manager().queryOfficial("2_app7") { entry, fromNetwork, _ -> calls += entry to fromNetwork }
        waitFor { calls.isNotEmpty() }
        assertEquals("考勤助手", calls.single().first!!.name)
        assertTrue(calls.single().second)

        // a new manager (empty memory cache) reads the stored row
        var stored: OfficialInfoEntry? = null
        var answered = false
        manager().queryOfficialFromCache("app7") { entry, _ -> stored = entry; answered = true }
        waitFor { answered }
        assertEquals("https://h5.example/attendance", stored!!.linkUrl)
    }

    @Test
    fun unknownOfficialReportsTheServerError() {
        var error: ZIMApiException? = null
        // Starts non-null so the assertNull below proves the callback really wrote null rather
        // than never touching it.
        var entry: OfficialInfoEntry? = OfficialInfoEntry("x")
        manager().queryOfficialFromNetwork("nope") { e, err -> entry = e; error = err }
        waitFor { error != null }
        assertNull(entry)
        assertEquals("40401", error!!.code)
    }
}
