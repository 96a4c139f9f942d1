/*
 * Checks the Wi-Fi page's "ZMBoxWifiAuth.offline" call. When signed in it succeeds, and the
 * intranet logout the stub records carries the current access token. When signed out it fails with
 * the intranet message, and nothing is recorded.
 */
package com.brivitro.zbox.module.main.zwindow

import android.content.Context
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.ShellRoutes

/** The Wi-Fi page calls "ZMBoxWifiAuth.offline", as its JS does. */
@RunWith(RobolectricTestRunner::class)
class ZBoxWifiAuthTest {

    /**
     * Sends the call and waits with SsoTestSupport.await until the callback has stored a reply.
     */
    private fun pageCall(context: Context, method: String): ZMASWindowResult<Any?> {
        var result: ZMASWindowResult<Any?>? = null
        val bean = ZMASWindowRequestBean().apply {
            this.method = method
            callbackId = "cb"
            params = emptyMap<String, Any?>()
        }
        ZMASWindowManager.getInstance().call(context, bean, object : ZMASCallProtocol<Any?>() {
            override fun call(r: ZMASWindowResult<Any?>) {
                result = r
            }
        })
        SsoTestSupport.await { result != null }
        return result!!
    }

    @Test
    fun offlineTakesTheDevicesOfflineThenSignsOutTheIntranetSessions() {
        SsoTestSupport.start()
        ShellRoutes.reset()
        // Signing in gives the access token that the logout call should send on.
        SsoTestSupport.signIn("13800000031")
        val context = RuntimeEnvironment.getApplication()
        ZMASWindowManager.init(context)

        val result = pageCall(context, "ZMBoxWifiAuth.offline")

        assertNull(result.error)
        // The token recorded for "open-3101" must match the session's current access token.
        assertEquals(SSOSdk.getAccountManager().getAccessToken(), ShellRoutes.intranetLogoutToken("open-3101"))
    }

    @Test
    fun offlineSignedOutFailsWithTheIntranetMessage() {
        SsoTestSupport.start()
        ShellRoutes.reset()
        // With no session, offline has no token to send.
        SSOSdk.logout()
        val context = RuntimeEnvironment.getApplication()
        ZMASWindowManager.init(context)

        val result = pageCall(context, "ZMBoxWifiAuth.offline")

        assertEquals("内网下线失败", result.error.message)
        // No logout reached the intranet route.
        assertNull(ShellRoutes.intranetLogoutToken("open-3101"))
    }
}
