/*
 * Checks that the official-account module answers a page's queries through its callback. setUp
 * starts the stub server, switches off database encryption, initialises the IM SDK and logs in,
 * and registers one account before it builds the module on a test React context. Each query passes
 * the shared callback, which appends its first argument to replies. reply() then runs the main
 * looper until an answer arrives and takes the oldest one. The cache query runs only after the
 * network query, so it depends on that first call having loaded the account.
 */
package com.brivitro.framework.zim.ui.rn

import android.os.Looper
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.ImRoutes
import stub.server.StubServer

/** An RN page asks for an official account through ZRNIMOfficial, as its JS does. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZRNIMOfficialTest {

    private lateinit var module: ZRNIMOfficial
    private val replies = mutableListOf<ReadableMap>()
    /**
     * Both this callback and reply() touch replies under its own monitor, so the callback can run
     * on any thread while the test thread polls.
     */
    private val callback = Callback { args -> synchronized(replies) { replies += args[0] as ReadableMap } }

    @Before
    fun setUp() {
        StubServer.start()
        appcontext.AppContextHolder.init(RuntimeEnvironment.getApplication())
        // This is set before ZIMSDK.init, so the setting is already in place when the SDK starts
        // up.
        ZIMSQLCipher.setEnableEncrypted(false)
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("u-rn", "t")
        // The network query asks for "2_app9" and the cache query for the bare "app9"; both must
        // resolve to this registered account.
        ImRoutes.putOfficialAccount("app9", "报销助手", "https://h5.example/expense")
        module = ZRNIMOfficial(TestReactContext(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() {
        // Every setUp logs in again, so each test ends with a logout.
        ZIMSDK.logout()
    }

    private fun reply(): ReadableMap {
        // The wait is capped at 10 seconds from now.
        val end = System.currentTimeMillis() + 10_000
        while (synchronized(replies) { replies.isEmpty() } && System.currentTimeMillis() < end) {
            // Idling the main looper runs posted replies, and the short sleep gives background
            // work time to finish before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // This fails with "no reply" when the 10 seconds ran out with nothing received.
        assertTrue("no reply", replies.isNotEmpty())
        // Taking index 0 returns replies in the order they came, so each call after a query reads
        // that query's answer.
        return synchronized(replies) { replies.removeAt(0) }
    }

    @Test
    fun pageGetsTheOfficialAccountFromTheServerThenFromTheCache() {
        module.queryOfficialFromNetwork(JavaOnlyMap.of("officialId", "2_app9"), callback)
        val fromNetwork = reply()
        // A code of "0" marks success, and the account's fields sit in the nested "data" map.
        assertEquals("0", fromNetwork.getString("code"))
        assertEquals("报销助手", fromNetwork.getMap("data")!!.getString("name"))

        // The account is read back from the cache after the network query has run, and its link
        // URL must match the registered one.
        module.queryOfficialFromCache(JavaOnlyMap.of("officialId", "app9"), callback)
        assertEquals("https://h5.example/expense", reply().getMap("data")!!.getString("linkUrl"))
    }

    @Test
    fun unknownAccountComesBackAsFailure() {
        module.queryOfficialFromNetwork(JavaOnlyMap.of("officialId", "none"), callback)
        val r = reply()
        // The failure reply carries its own error code and message in place of data.
        assertEquals("40401", r.getString("code"))
        assertEquals("服务号不存在", r.getString("message"))
    }
}
