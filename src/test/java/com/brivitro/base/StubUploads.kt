@file:JvmName("StubUploads")

package com.brivitro.base

import org.junit.Assert.assertEquals
import stub.server.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** PUTs [body] to the stand-in server at [path] (the route keeps it) and checks that it was taken. */
@JvmOverloads
fun putToStub(path: String, body: ByteArray, contentType: String? = null) {
    val put = URL(StubServer.start().baseUrl() + path).openConnection() as HttpURLConnection
    put.requestMethod = "PUT"
    contentType?.let { put.setRequestProperty("Content-Type", it) }
    put.doOutput = true
    put.outputStream.use { it.write(body) }
    assertEquals(200, put.responseCode)
}

/** The same for a text body (UTF-8). */
fun putToStub(path: String, body: String) = putToStub(path, body.toByteArray(Charsets.UTF_8))
