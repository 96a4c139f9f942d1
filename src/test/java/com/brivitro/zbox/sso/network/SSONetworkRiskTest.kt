package com.brivitro.zbox.sso.network

import android.os.Looper
import callbacks.ErrorListener
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.SsoTestSupport.Outcome
import com.brivitro.zbox.sso.manager.bean.CodeInfo
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.SsoRoutes

@RunWith(RobolectricTestRunner::class)
class SSONetworkRiskTest {

    @Test
    fun refusedFaceChallengeFallsBackToTheWebPageAndCancellingEndsTheRefresh() {
        val server = SsoTestSupport.start()
        ZRouter.init(RuntimeEnvironment.getApplication())
        SSOSdk.logout()
        SsoTestSupport.pastEarlierTokenAnswers()
        SsoTestSupport.usePhone("13800000003")
        val sent = Outcome()
        SSOServiceManager().sendCode(mutableMapOf("mobile" to "13800000003"), sent, CodeInfo())
        SsoTestSupport.await { sent.done }
        val login = Outcome()
        SSOServiceManager().login(SsoRoutes.codeSentTo("13800000003")!!, login)
        SsoTestSupport.await { login.done }
        assertTrue(login.ok)

        var result: Result<String>? = null
        val refresh = Thread { result = SSONetwork.refreshToken(false) }
        refresh.start()
        // The service asks for a face; the face submission is refused, so the fallback asks for the web page.
        val end = System.currentTimeMillis() + 10_000
        while (server.received().none { it.path == "/api/v1/risk/degrade" } && System.currentTimeMillis() < end) Thread.sleep(10)
        Thread.sleep(200)
        val challenge = server.received().last { it.path == "/api/v1/risk/challenge" }
        assertEquals("face", challenge.query["challenge"])
        // The refresh waits for the risk flow.
        assertTrue(refresh.isAlive)

        // The user leaves the risk page.
        assertNotNull(SSOSdk.getRiskHandler())
        SSOSdk.getRiskHandler()!!.cancel()
        refresh.join(10_000)

        val error = result!!.exceptionOrNull() as SSOApiErrorException
        assertEquals("challenge_required", error.code)
    }
}
