package com.brivitro.zbox.module.main

import android.os.Looper
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.bean.TotpBean
import com.brivitro.zbox.sso.manager.bean.CodeInfo
import android.Manifest
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import com.brivitro.zbox.module.main.maintask.ZBoxMainPrivacyChainTask
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import session.LogoutHelper
import store.ZBoxSharedStore
import stub.server.StubServer
import org.robolectric.Shadows.shadowOf
import stub.server.SsoRoutes

/** Runs the main looper until [done] (network replies come back on other threads), at most [millis]. */
fun waitFor(millis: Long = 30_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
    }
    return done()
}

/** Signs in with the sign-in stand-in's test account as the sign-in page does: SMS code, login, user info. */
fun signInWithTestAccount() {
    SsoTestSupport.usePhone("13800000001")
    val sent = SsoTestSupport.Outcome()
    SSOServiceManager().sendCode(mutableMapOf("mobile" to "13800000001"), sent, CodeInfo())
    SsoTestSupport.await { sent.done }
    val login = SsoTestSupport.Outcome()
    SSOServiceManager().login(SsoRoutes.codeSentTo("13800000001")!!, login)
    SsoTestSupport.await { login.done }
    assertTrue(login.error, login.ok)
    // the app runs the service in tenant mode: loading the user makes the temporary token the session's
    val loaded = SsoTestSupport.Outcome()
    SSOServiceManager().requestSSOUserInfo(true, TotpBean(), loaded)
    SsoTestSupport.await { loaded.done }
    assertTrue(loaded.error, loaded.ok)
}

/**
 * The state a start test begins in: the stub server up, signed out (the sign-in, IM and app centre SDKs are static: a
 * former test's user stays in them otherwise), the IM database unencrypted (SQLCipher's native library does not load
 * under Robolectric), privacy terms agreed and location granted before.
 */
fun prepareStart() {
    StubServer.start()
    LogoutHelper.logout()
    ZIMSQLCipher.setEnableEncrypted(false)
    ZBoxSharedStore.getInstance().putBoolean(ZBoxMainPrivacyChainTask.KEY_AGREED, true)
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
}
