/*
 * Tests the per-user ZIM database. setUp initialises AppContextHolder, turns encryption off,
 * initialises the SDK and logs in as u1; tearDown logs out. ChatConfigDaoUtil answers through
 * callbacks that need the main looper to run, and awaitOnMain drives the looper until a latch
 * opens. One test stores, reads and removes a draft, then checks that another user's database does
 * not see it. The other checks that voice conversions left in the converting state are marked
 * failed once the database is opened again.
 */
package com.brivitro.framework.zim.sdk.db

import android.os.Looper
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.bean.ZIMVoiceTextInfo
import com.brivitro.framework.zim.sdk.db.entity.ChatConfigEntry
import com.brivitro.framework.zim.sdk.db.entity.VoiceTextEntry
import com.brivitro.framework.zim.sdk.db.util.ChatConfigDaoUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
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

@RunWith(RobolectricTestRunner::class)
class ZIMDatabaseTest {

    @Before
    fun setUp() {
        appcontext.AppContextHolder.init(RuntimeEnvironment.getApplication())
        ZIMSQLCipher.setEnableEncrypted(false)
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("u1", "t")
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    /** Runs the main looper until the UI-thread callback has come. */
    private fun awaitOnMain(latch: CountDownLatch) {
        // The looper is idled every 10 ms for at most 10 seconds. The zero-wait await then only
        // reads the latch, so a timeout fails with "no callback".
        val deadline = System.currentTimeMillis() + 10_000
        while (latch.count > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no callback", latch.await(0, TimeUnit.MILLISECONDS))
    }

    @Test
    fun draftIsStoredPerUserAndBlankedOnRemove() {
        val util = ChatConfigDaoUtil("u1")
        val saved = CountDownLatch(1)
        // Each step waits for its callback before the next starts, so the read below sees the
        // write.
        util.insertOrUpdate(arrayOf(ChatConfigEntry("c1", 0, 123L, "草稿"))) { saved.countDown() }
        awaitOnMain(saved)

        var found: ChatConfigEntry? = null
        val read = CountDownLatch(1)
        util.findByChatId("c1") { found = it; read.countDown() }
        awaitOnMain(read)
        assertEquals("草稿", found!!.content)

        // Remove keeps the row but blanks it. The next read still finds c1, with content "" and
        // createTime 0, instead of null.
        val removed = CountDownLatch(1)
        util.remove("c1") { removed.countDown() }
        awaitOnMain(removed)
        val again = CountDownLatch(1)
        util.findByChatId("c1") { found = it; again.countDown() }
        awaitOnMain(again)
        assertEquals("", found!!.content)
        assertEquals(0L, found!!.createTime)

        // another user's database does not see it
        var other: ChatConfigEntry? = ChatConfigEntry("x")
        val otherRead = CountDownLatch(1)
        // A util made for u2 reads u2's database, where c1 was never written.
        ChatConfigDaoUtil("u2").findByChatId("c1") { other = it; otherRead.countDown() }
        awaitOnMain(otherRead)
        assertNull(other)
    }

    @Test
    fun conversionsLeftRunningAreMarkedFailedWhenTheDatabaseOpensAgain() {
        // Written straight through the DAO: v1 is still converting and v2 has text.
        val db = ZIMDatabase.getDatabase(RuntimeEnvironment.getApplication(), "u1")!!
        db.getVoiceTextDao().insertOrUpdate(
            VoiceTextEntry("v1", ZIMVoiceTextInfo.createConverting()),
            VoiceTextEntry("v2", ZIMVoiceTextInfo.createConvertSuccess("你好")),
        )
        // Dropping the cached instances makes the next getDatabase open the database anew, which
        // is when left-over conversions are handled.
        ZIMDatabase.clearInstances()

        val reopened = ZIMDatabase.getDatabase(RuntimeEnvironment.getApplication(), "u1")!!
        val done = CountDownLatch(1)
        // The test relies on the work queued at open running on the db thread before this task.
        // Once this task runs, the reads below see that work's result.
        reopened.runOnDbThread { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // The conversion that was still running is now a failure, while the finished one keeps its
        // text.
        assertTrue(ZIMVoiceTextInfo.parse(reopened.getVoiceTextDao().findById("v1")!!.voiceText).isConvertFailure())
        assertEquals("你好", ZIMVoiceTextInfo.parse(reopened.getVoiceTextDao().findById("v2")!!.voiceText).text())
    }
}
