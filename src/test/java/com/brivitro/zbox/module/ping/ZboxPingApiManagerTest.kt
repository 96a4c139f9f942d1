/*
 * Checks the ping API client against the stub ping routes. An attachment is announced, and its
 * bytes are then stored under the returned id. A ping with no receivers fails with the server's
 * reason. Setup logs in an IM user and clears the routes, and teardown undoes both.
 */
package com.brivitro.zbox.module.ping

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.zbox.module.ping.core.ZboxPingApiManager
import com.brivitro.zbox.module.ping.model.LocalUpload
import com.brivitro.zbox.module.ping.model.PingCreateRequest
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.PingRoutes
import stub.server.StubServer

/** The ping API's attachment upload (announce, then put the bytes) and its refusals. */
@RunWith(RobolectricTestRunner::class)
class ZboxPingApiManagerTest {

    @Before
    fun setUp() {
        StubServer.start()
        PingRoutes.reset()
        // The ping calls are made as this IM user.
        ZIMSDK.login("ping-u2", "t-ping-2")
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
        PingRoutes.reset()
    }

    @Test
    fun anAttachmentIsAnnouncedThenItsBytesArePutAndKept() {
        // A small text file in the cache dir; the name is not ASCII.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "周报.txt").apply { writeText("本周完成 3 项") }
        var upload: LocalUpload? = null
        var failed = false

        // The callback sets upload on success or failed on error, so the wait below ends either
        // way.
        ZboxPingApiManager().uploadFile(file) { result, error -> upload = result; failed = error != null }

        assertTrue(waitFor { upload != null || failed })
        // The bytes stored under the upload's id equal the file's bytes, so both steps ran.
        assertArrayEquals(file.readBytes(), PingRoutes.attachment(upload!!.id!!))
    }

    @Test
    fun aPingWithoutReceiversIsRefusedWithTheServersReason() {
        var failure: String? = null

        // Only content is given, with no receivers.
        ZboxPingApiManager().requestPingCreate(PingCreateRequest(content = "请查收"), onSuccess = {}, onFailure = { failure = it })

        // The result of this wait is not asserted; the equality below fails if no message came.
        waitFor { failure != null }
        assertEquals("内容和接收人不能为空", failure)
    }
}
