/*
 * Sends upload requests through ZMASWindowManager as a page would and waits for the single
 * callback result. A photo written to the cache directory is uploaded once as public and once as
 * private. The test then downloads it back, from the returned link or, for a private upload, from
 * the stub server's zfs path plus the returned name, and compares the bytes. Requests that lack
 * appId, path or ext, or that name a missing file, get an error message.
 */
package com.brivitro.attendance.rn

import com.brivitro.cloud.idleUntil
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.StubServer
import java.io.File
import java.net.URL

/**
 * ZWindowZFSUpload.upload as a page calls it: a token from the sign-in server, then the signed file to the file
 * server; the page gets the public link (or, for a private file, its name); bad params are refused before any request.
 */
@RunWith(RobolectricTestRunner::class)
class ZFSUploadImplRNTest {

    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<ZMASWindowResult<Any>>()

    @Before
    fun setUp() {
        // Started first, so upload requests have a server to reach.
        StubServer.start()
        ZMASWindowManager.init(app)
    }

    private fun upload(params: Map<String, Any?>): ZMASWindowResult<Any> {
        // Cleared for each call, so results.single() fails if a request has produced more than one
        // callback by the time the wait ends.
        results.clear()
        ZMASWindowManager.getInstance().call(app, ZMASWindowRequestBean().apply {
            method = "ZWindowZFSUpload.upload"
            this.params = params
            jsContext = "clock-page"
            callbackId = "up"
        }, object : ZMASCallProtocol<Any>() {
            override fun call(result: ZMASWindowResult<Any>) {
                results.add(result)
            }
        })
        idleUntil { results.isNotEmpty() }
        return results.single()
    }

    @Test
    fun pageUploadsAPhotoAndGetsItsLink() {
        val photo = File(app.cacheDir, "clock.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)) }

        val public = upload(mapOf("appId" to "attendance", "path" to photo.path, "ext" to "jpg", "public" to true))
        assertNull(public.error)
        val url = (public.params as Map<*, *>)["url"] as String
        assertArrayEquals(photo.readBytes(), URL(url).readBytes())

        val private = upload(mapOf("appId" to "attendance", "path" to photo.path, "ext" to "jpg", "public" to false))
        val name = (private.params as Map<*, *>)["url"] as String
        // A private upload returns only the stored name, so the download address is built from the
        // server's base URL and "zfs/".
        assertArrayEquals(photo.readBytes(), URL(StubServer.start().baseUrl() + "zfs/" + name).readBytes())
    }

    @Test
    fun missingParamsOrFileAreRefused() {
        val photo = File(app.cacheDir, "a.jpg").apply { writeBytes(byteArrayOf(9)) }
        // Each request leaves out one field, and the error message names that field.
        assertEquals("appId不能为空", upload(mapOf("path" to photo.path, "ext" to "jpg")).error.message)
        assertEquals("path不能为空", upload(mapOf("appId" to "a", "ext" to "jpg")).error.message)
        assertEquals("ext不能为空", upload(mapOf("appId" to "a", "path" to photo.path)).error.message)
        // All fields are present, but the path points at no file.
        assertEquals("文件不存在", upload(mapOf("appId" to "a", "path" to photo.path + ".gone", "ext" to "jpg")).error.message)
    }
}
