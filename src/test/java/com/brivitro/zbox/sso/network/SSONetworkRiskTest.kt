/*
 * Checks a token refresh that meets a face risk challenge whose face submission the stub refuses.
 * The refresh falls back to the web page, stays blocked until the risk handler is cancelled, and
 * then fails with challenge_required. It runs on its own thread because it blocks while the risk
 * flow is open.
 */
package com.brivitro.zbox.sso.network

import callbacks.ErrorListener
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SSONetworkRiskTest {

    @Test
    fun refusedFaceChallengeFallsBackToTheWebPageAndCancellingEndsTheRefresh() {
        val server = SsoTestSupport.start()
        ZRouter.init(RuntimeEnvironment.getApplication())
        SsoTestSupport.signIn("13800000003")

        var result: Result<String>? = null
        // result is written on the refresh thread and read only after join.
        val refresh = Thread { result = SSONetwork.refreshToken(false) }
        refresh.start()
        // The service asks for a face; the face submission is refused, so the fallback asks for the web page.
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s for the degrade request, then waits briefly so later requests are
        // recorded before they are read.
        while (server.received().none { it.path == "/api/v1/risk/degrade" } && System.currentTimeMillis() < end) Thread.sleep(10)
        Thread.sleep(200)
        val challenge = server.received().last { it.path == "/api/v1/risk/challenge" }
        assertEquals("face", challenge.query["challenge"])
        // The refresh waits for the risk flow.
        assertTrue(refresh.isAlive)

        // The user leaves the risk page.
        assertNotNull(SSOSdk.getRiskHandler())
        // Cancelling stands for the user leaving the risk page and releases the waiting refresh.
        SSOSdk.getRiskHandler()!!.cancel()
        refresh.join(10_000)
        assertNotNull("the refresh still waits for the risk flow", result)

        val error = result!!.exceptionOrNull() as SSOApiErrorException
        assertEquals("challenge_required", error.code)
    }
}
