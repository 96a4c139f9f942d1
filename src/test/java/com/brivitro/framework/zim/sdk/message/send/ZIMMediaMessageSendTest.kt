/*
 * Sends media messages through ZIMSDK.sendMessage against the stub server and checks what reached
 * it. The uploaded bytes must match the local file, and the locally stored content must equal the
 * server's copy. The file's size is filled in, given fields such as duration and width are kept,
 * and local paths are removed. sentMessage waits until the chat's only message reports success,
 * then returns its content as JSON for the checks. A missing local file must end in a
 * ZIMApiException, a failure status and no message on the server.
 */
package com.brivitro.framework.zim.sdk.message.send

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ImRoutes

/** Image, voice and video messages: the file goes to the conversation's folder on the cloud disk first (a video's cover to the file server), then the message with its resource id. */
@RunWith(RobolectricTestRunner::class)
class ZIMMediaMessageSendTest {

    @Before
    fun setUp() {
        signInToIm("media-sender", "发图人")
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    /**
     * Writes size bytes into the app cache directory, each byte being index*31 mod 251 (index 1
     * gives 31, index 9 gives 279 mod 251 = 28), so the content varies and a byte comparison
     * catches shifted or cut uploads.
     */
    private fun localFile(name: String, size: Int): File {
        val file = File(ZIMSDK.getContext()!!.cacheDir, name)
        file.writeBytes(ByteArray(size) { (it * 31 % 251).toByte() })
        return file
    }

    private fun sentMessage(chatId: String): JSONObject {
        // Requires exactly one message in the chat: singleOrNull keeps the wait going while there
        // is none, and with two messages it would time out.
        waitFor("not sent") { ZIMSDK.messageManager().queryMessages(chatId).singleOrNull()?.sendStatus == ZIMMessageBody.SEND_STATUS_SUCCESS }
        val local = ZIMSDK.messageManager().queryMessages(chatId).single()
        // Finds the server's copy by message id; single fails if the server holds none or several
        // with that id.
        val onServer = ImRoutes.messages().single { it.get("msgId").asLong == local.messageId }
        assertEquals(local.content, onServer.get("content").asString)
        return JSONObject(local.content!!)
    }

    @Test
    fun imageIsUploadedInPartsThenSent() {
        val image = localFile("photo.jpg", 150_000)
        val content = JSONObject().put("name", "photo.jpg").put("width", 640).put("height", 480).put("localPath", image.absolutePath)
        ZIMSDK.sendMessage(ZIMMessageBody.create(1, "0_media-peer", 0, "收图人", false, null, content.toString())!!)

        val sent = sentMessage("0_media-peer")
        // The uploaded resource id is read from the sent content's "id", and the bytes stored
        // under it must equal the local file.
        assertArrayEquals(image.readBytes(), ImRoutes.cloudFile(sent.getLong("id")))
        // The content passed in had no size, so 150000 here is the file length filled in during
        // sending.
        assertEquals(150_000L, sent.getLong("size"))
        assertEquals(640.0, sent.getDouble("width"), 0.0)
        assertFalse(sent.has("localPath"))
    }

    @Test
    fun voiceIsUploadedThenSent() {
        val voice = localFile("rec.amr", 3_000)
        val content = JSONObject().put("name", "rec.amr").put("duration", 4).put("size", 3_000).put("localPath", voice.absolutePath)
        ZIMSDK.sendMessage(ZIMMessageBody.create(15, "0_voice-peer", 0, "听众", false, null, content.toString())!!)

        val sent = sentMessage("0_voice-peer")
        assertArrayEquals(voice.readBytes(), ImRoutes.cloudFile(sent.getLong("id")))
        assertEquals(4, sent.getInt("duration"))
        assertFalse(sent.has("localPath"))
    }

    @Test
    fun videoCoverGoesToTheFileServerAndVideoToTheFolder() {
        val video = localFile("clip.mp4", 90_000)
        val cover = localFile("clip_cover.jpg", 2_000)
        val content = JSONObject().put("name", "clip.mp4").put("duration", 12).put("width", 720).put("height", 1280)
            .put("localPath", video.absolutePath).put("localCoverPath", cover.absolutePath)
        ZIMSDK.sendMessage(ZIMMessageBody.create(3, "0_video-peer", 0, "看视频", false, null, content.toString())!!)

        val sent = sentMessage("0_video-peer")
        assertArrayEquals(video.readBytes(), ImRoutes.cloudFile(sent.getLong("id")))
        // The cover is checked by downloading the URL placed in "cover" with a plain OkHttp
        // client, whereas the video is read back from the cloud-disk store by id.
        val coverBytes = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(sent.getString("cover")).build()).execute().body()!!.bytes()
        assertArrayEquals(cover.readBytes(), coverBytes)
        assertEquals(12, sent.getInt("duration"))
        assertFalse(sent.has("localPath") || sent.has("localCoverPath"))
    }

    @Test
    fun missingImageFileFailsWithoutSending() {
        val content = JSONObject().put("name", "gone.jpg").put("localPath", "/no/such/gone.jpg")
        var error: Any? = null
        // A null result is mapped to the string "none" so error becomes non-null either way and
        // the wait ends; only a ZIMApiException passes the check below.
        ZIMSDK.sendMessage(ZIMMessageBody.create(1, "0_media-gone", 0, "无图", false, null, content.toString())!!) { error = it ?: "none" }

        waitFor("no result") { error != null }
        assertTrue(error is com.brivitro.framework.zim.network.core.ZIMApiException)
        assertEquals(ZIMMessageBody.SEND_STATUS_FAILURE, ZIMSDK.messageManager().queryMessages("0_media-gone").single().sendStatus)
        // No server message may name "media-gone" as receiver, which is the chat id without its
        // "0_" prefix.
        assertTrue(ImRoutes.messages().none { it.get("receiverId")?.asString == "media-gone" })
    }
}
