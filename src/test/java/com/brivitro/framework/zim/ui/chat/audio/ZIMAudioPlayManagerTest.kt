/*
 * Plays a voice file through ZIMAudioPlayManager against the stub cloud disk. The resource is
 * downloaded to the path getLocalFilePath gives, prepared, played and completed, while an unknown
 * resource reports prepare failure and never plays. Robolectric's ShadowMediaPlayer needs media
 * info registered for the cache path before playback; here the duration is 1000 ms, so advancing
 * the main looper 2 seconds reaches completion. await polls a nullable reading while idling the
 * main looper and returns its first non-null value.
 */
package com.brivitro.framework.zim.ui.chat.audio

import android.os.Looper
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stub.server.ImRoutes
import stub.server.StubServer
import java.io.File
import java.time.Duration

/** A voice message is played from the chat: its file comes from the IM cloud disk, is cached, played to the end. */
@RunWith(RobolectricTestRunner::class)
class ZIMAudioPlayManagerTest {

    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubServer.start()
        appcontext.AppContextHolder.init(context)
        ZIMSQLCipher.setEnableEncrypted(false)
        ZIMSDK.init(context)
        ZIMSDK.login("u-voice", "t")
        ZIMAudioPlayManager.initialize(context)
    }

    @After
    fun tearDown() {
        ZIMAudioPlayManager.release()
        ZIMSDK.logout()
    }

    /**
     * Returns the first non-null reading within 10 seconds, or throws AssertionError("no answer").
     */
    private fun <T> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (read() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return read() ?: throw AssertionError("no answer")
    }

    @Test
    fun voiceFromTheCloudIsCachedAndPlayedToTheEnd() {
        // Bytes stored on the cloud disk, which the cached file must equal.
        val bytes = "#!AMR\n voice".toByteArray()
        val resourceId = ImRoutes.putCloudFile(bytes)
        val cachePath = ZIMAudioPlayManager.getLocalFilePath(resourceId)
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay for the file at the
        // cache path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cachePath), ShadowMediaPlayer.MediaInfo(1000, 0))

        var prepared: Boolean? = null
        var completed: String? = null
        ZIMAudioPlayManager.playAudio(context, null, resourceId, null, { prepared = it }, { completed = it })

        assertTrue(await { prepared })
        // isPlaying is mapped to true or null so await keeps polling until playback starts.
        await { if (ZIMAudioPlayManager.isPlaying()) true else null }
        assertArrayEquals(bytes, File(cachePath).readBytes())
        assertEquals(cachePath, ZIMAudioPlayManager.getCurrentPath())

        // Advances the main looper's clock 2 seconds, past the 1000 ms duration, so the completion
        // callback fires with the cached path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(cachePath, completed)
        assertFalse(ZIMAudioPlayManager.isPlaying())
    }

    @Test
    fun voiceMissingOnTheCloudIsReportedNotPrepared() {
        var prepared: Boolean? = null
        // No file was stored under this id; the completion callback is left out.
        ZIMAudioPlayManager.playAudio(context, null, 999_999L, null, { prepared = it })
        assertFalse(await { prepared })
        assertFalse(ZIMAudioPlayManager.isPlaying())
    }
}
