package com.brivitro.framework.zim

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds (at most 30 s), for results that arrive from the network or the socket. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(what, condition())
}

/** Starts the stand-in servers and signs the user in to the IM SDK (database unencrypted: SQLCipher's native library does not load here). */
fun signInToIm(userId: String, userName: String = "") {
    stub.server.StubServer.start()
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    appcontext.AppContextHolder.init(app)
    com.brivitro.framework.zim.sdk.db.ZIMSQLCipher.setEnableEncrypted(false)
    com.brivitro.framework.zim.sdk.ZIMSDK.init(app)
    com.brivitro.framework.zim.sdk.ZIMSDK.login(userId, "t", userName)
}
