/*
 * Before each test, starts the stub server, logs u1 in to IM, initialises the cloud SDK on the
 * TEST environment and calls clearAll. Cloud files are built from JSON with Gson. await turns a
 * callback into a returned value and fails if none arrives within 10 s. The tests cover
 * onlineDocLink's success and refusal. They also cover ZboxCloudFaceOauthManager's push, which
 * answers only after cloudFaceOauth has stored a value for u1 in CloudValueStore.
 */
package com.brivitro.cloud.core

import android.os.Looper
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.core.config.ZboxCloudInitConfig
import com.brivitro.framework.zim.network.ZIMNetwork
import com.google.gson.Gson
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
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The cloud drive SDK against the stub server: a cloud file sent in a chat is imported as an online document, and
 * secured files ask for a new face check.
 */
@RunWith(RobolectricTestRunner::class)
class ZBoxCloudSDKTest {

    @Before
    fun setUp() {
        StubServer.start()
        ZIMNetwork.login(listOf("u1"))
        ZBoxCloudSDK.init(ZboxCloudInitConfig(RuntimeEnvironment.getApplication(), ZboxCloudEnv.TEST))
        ZBoxCloudSDK.clearAll()
    }

    private fun file(json: String) = Gson().fromJson(json, CloudFileBean::class.java)

    private fun <T> await(block: ((T) -> Unit) -> Unit): T {
        val latch = CountDownLatch(1)
        var value: T? = null
        // The value is stored before the latch counts down, so it is set once await returns.
        block { value = it; latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        // The cast is unchecked; value is null only if the callback passed null.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    @Test
    fun chatFileIsImportedAsOnlineDocument() {
        val doc = file("""{"id":7,"name":"周报.docx","content_type":"docx","operator_id":"u1","message_id":"m1"}""")

        val ok = await<Boolean> { done -> ZBoxCloudSDK.onlineDocLink(doc, "u1_g1_2", "2") { done(it) } }

        assertTrue(ok)
        // The SDK writes docUrl into the same bean that was passed in.
        assertEquals(StubServer.start().baseUrl() + "docs/7", doc.docUrl)
        val sent = StubServer.start().received().last { it.path == "/chat/docs/import" }
        // The import request carries the file's message_id as msgId.
        assertEquals("m1", sent.query["msgId"])
        // Passing "u1_g1_2" with type "2" must send chatId "u1".
        assertEquals("u1", sent.query["chatId"])
    }

    @Test
    fun refusedImportShowsTheServersMessage() {
        val nameless = file("""{"id":8,"content_type":"docx"}""")

        val ok = await<Boolean> { done -> ZBoxCloudSDK.onlineDocLink(nameless, null, "1") { done(it) } }
        // The toast is shown through the main looper, so it is idled before the toast text is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(ok)
        // On refusal docUrl stays unset, and the server's message becomes the toast.
        assertNull(nameless.docUrl)
        assertEquals("文件名不能为空", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun securedFileAsksForFaceCheckOnlyWhenTheServerWantsOne() {
        val manager = ZboxCloudFaceOauthManager()
        val secured = file("""{"id":9,"name":"合同.pdf","sec_level":1}""")
        val open = file("""{"id":10,"name":"通知.pdf","sec_level":0}""")

        // nothing synced yet: no push
        assertFalse(manager.cloudFacePush(secured))

        manager.cloudFaceOauth()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls up to 10 s for the value stored under u1's key, which the push checks below depend
        // on.
        while (CloudValueStore.load("CLOUD_FACE_OAUTH_u1") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }

        // A file with sec_level 0 gets no push even after syncing.
        assertFalse(manager.cloudFacePush(open))
        // When cloudFacePush returns false, done(false) is called at once so that await does not
        // wait out its 10 s.
        val pushed = await<Boolean> { done -> if (!manager.cloudFacePush(secured) { done(true) }) done(false) }
        assertTrue(pushed)
        assertTrue(StubServer.start().received().any { it.path == "/sec-resource/face-oauth/push" })
    }
}
