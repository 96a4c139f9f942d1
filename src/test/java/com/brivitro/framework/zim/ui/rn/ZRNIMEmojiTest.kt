/*
 * Exercises ZRNIMEmoji, found by name in ZRNReactPackage's module list, the way an RN page calls
 * it. The stub server stands in for both the IM server and the file server. setUp starts the
 * server, turns off database encryption, initialises the SDK and signs in under a new user id each
 * test, then initialises ZRN before creating the modules. Replies arrive on the shared callback
 * and queue in replies. reply takes the oldest one, so each module call must be followed by
 * exactly one reply read, in call order.
 */
package com.brivitro.framework.zim.ui.rn

import android.graphics.Bitmap
import android.os.Looper
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import com.brivitro.framework.zim.sdk.db.entity.MessageInfoEntry
import com.brivitro.framework.zim.sdk.model.ZIMCustomEmojiInfo
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.framework.zrn.ZRN
import com.brivitro.framework.zrn.react.ZRNReactPackage
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import stub.server.StubServer

/** An RN page adds, lists and deletes the user's custom emoji through ZRNIMEmoji of the module table, as its JS does. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZRNIMEmojiTest {

    private lateinit var module: ZRNIMEmoji
    private val replies = mutableListOf<ReadableMap>()
    /**
     * Every access to replies is synchronized, because the callback and the test thread both touch
     * the list.
     */
    private val callback = Callback { args -> synchronized(replies) { replies += args[0] as ReadableMap } }

    @Before
    fun setUp() {
        StubServer.start()
        appcontext.AppContextHolder.init(RuntimeEnvironment.getApplication())
        ZIMSQLCipher.setEnableEncrypted(false)
        ZIMSDK.init(RuntimeEnvironment.getApplication())
        ZIMSDK.login("u-emoji-" + System.nanoTime(), "t")
        ZRN.init(RuntimeEnvironment.getApplication())
        module = ZRNReactPackage().createNativeModules(TestReactContext(RuntimeEnvironment.getApplication()))
            .first { it.name == "ZRNIMEmoji" } as ZRNIMEmoji
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    /**
     * Polls read for up to ten seconds, idling the main looper between attempts so that posted
     * work runs. It throws AssertionError if the value is still null after that.
     */
    private fun <T> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (read() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return read() ?: throw AssertionError("no answer")
    }

    /**
     * Waits for the first reply and then removes it, so the next call to reply sees the reply
     * after it.
     */
    private fun reply(): ReadableMap = await { synchronized(replies) { replies.firstOrNull() } }
        .also { synchronized(replies) { replies.removeAt(0) } }

    /** An emoji saved from a chat message (type 22): its image is a cloud resource id. */
    private fun saveFromMessage(url: String): ZIMCustomEmojiInfo {
        // The content carries a name, the url as a resource id, and the size that the list later
        // reports (width 120).
        val message = MessageInfoEntry(messageType = 22, content = """{"name":"赞","url":"$url","width":120,"height":96}""")
        var saved: ZIMCustomEmojiInfo? = null
        // The manager's callback fills saved. await returns once saved is non-null and fails if it
        // stays null.
        ZIMSDK.getCustomEmojiManager().addEmojiFromMessage(message) { info, _ -> saved = info }
        return await { saved }
    }

    @Test
    fun pageListsTheSavedEmojiThenDeletesIt() {
        val saved = saveFromMessage("5001")
        // A positive id shows the manager assigned one when storing the emoji.
        assertTrue(saved.getEmojiId() > 0)

        module.getAllCustomEmoji(JavaOnlyMap(), callback)
        val all = reply()
        // Replies carry code as a string, with "0" for success, and the payload sits under data.
        assertEquals("0", all.getString("code"))
        val list = all.getMap("data")!!.getArray("list")!!
        assertEquals(1, list.size())
        assertEquals("5001", list.getMap(0).getString("url"))
        assertEquals(120, list.getMap(0).getInt("width"))

        // emojiIds are passed as doubles, the way RN numbers arrive.
        module.deleteCustomEmoji(JavaOnlyMap.of("emojiIds", JavaOnlyArray.of(saved.getEmojiId().toDouble())), callback)
        assertEquals("0", reply().getString("code"))

        // After the delete, both the cached list and the full list are empty.
        module.getAllCacheCustomEmoji(JavaOnlyMap(), callback)
        assertEquals(0, reply().getMap("data")!!.getArray("list")!!.size())
        module.getAllCustomEmoji(JavaOnlyMap(), callback)
        assertEquals(0, reply().getMap("data")!!.getArray("list")!!.size())
    }

    @Test
    fun pageAddsAPictureWhichTheFileServerKeepsAndTheListShows() {
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "emoji.png")
        // A 40×30 PNG is written to the cache directory, and the list later reports its width as
        // 40.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        module.addCustomEmoji(JavaOnlyMap.of("path", picture.path), callback)
        val added = reply()
        assertEquals(added.getString("message"), "0", added.getString("code"))
        val url = added.getMap("data")!!.getString("url")!!
        // The returned url points under the stub server's zfs/ path, so the picture went through
        // the file route.
        assertTrue(url, url.startsWith(StubServer.start().baseUrl() + "zfs/"))

        module.getAllCustomEmoji(JavaOnlyMap(), callback)
        val listed = reply().getMap("data")!!.getArray("list")!!
        assertEquals(url, listed.getMap(0).getString("url"))
        assertEquals(40, listed.getMap(0).getInt("width"))
    }

    @Test
    fun missingFileAndEmptyIdsComeBackAsFailures() {
        module.addCustomEmoji(JavaOnlyMap.of("path", "/no/such/emoji.png"), callback)
        val add = reply()
        // A missing file is refused with code "-1".
        assertEquals("-1", add.getString("code"))
        assertEquals("file not exist", add.getString("message"))

        module.deleteCustomEmoji(JavaOnlyMap.of("emojiIds", JavaOnlyArray()), callback)
        val delete = reply()
        // Only the message is pinned for an empty id list; any code is accepted.
        assertNotNull(delete.getString("code"))
        assertEquals("emojiIds is empty", delete.getString("message"))
        // Neither failure adds an emoji to the manager's list.
        assertTrue(ZIMSDK.getCustomEmojiManager().getEmojiList().isEmpty())
    }
}
