package com.brivitro.cloud

import org.json.JSONObject
import stub.server.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** Posts to the stub cloud server as another client would; returns the reply's data. */
fun postToCloud(path: String, contentType: String, body: ByteArray): JSONObject {
    val c = URL(StubServer.start().baseUrl() + path).openConnection() as HttpURLConnection
    c.requestMethod = "POST"
    c.doOutput = true
    c.setRequestProperty("Content-Type", contentType)
    c.outputStream.use { it.write(body) }
    return JSONObject(c.inputStream.bufferedReader().readText()).getJSONObject("data")
}

/** A text file put on the cloud drive (in folder parentId, by default the root of my space); its id. */
fun uploadToCloud(name: String, text: String, parentId: Long = 0): Long {
    val b = "----b"
    val parent = "--$b\r\nContent-Disposition: form-data; name=\"parent_id\"\r\n\r\n$parentId\r\n"
    val body = parent + "--$b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$name\"\r\nContent-Type: text/plain\r\n\r\n$text\r\n--$b--\r\n"
    return postToCloud("file/upload", "multipart/form-data; boundary=$b", body.toByteArray()).getLong("id")
}

/** The stub server up, user u1 signed in to IM (with a token, as the app signs in), and the cloud drive set up on the test environment. */
fun startCloud() {
    com.brivitro.framework.zim.signInToIm("u1")
    com.brivitro.cloud.core.ZBoxCloudSDK.init(
        com.brivitro.cloud.core.config.ZboxCloudInitConfig(org.robolectric.RuntimeEnvironment.getApplication(),
            com.brivitro.cloud.core.ZboxCloudEnv.TEST))
}

/** A file of the given type put on the cloud drive (root of my space); its id. */
fun uploadBytesToCloud(name: String, contentType: String, bytes: ByteArray): Long {
    val b = "----b"
    val body = java.io.ByteArrayOutputStream()
    body.write("--$b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"$name\"\r\nContent-Type: $contentType\r\n\r\n".toByteArray())
    body.write(bytes)
    body.write("\r\n--$b--\r\n".toByteArray())
    return postToCloud("file/upload", "multipart/form-data; boundary=$b", body.toByteArray()).getLong("id")
}
