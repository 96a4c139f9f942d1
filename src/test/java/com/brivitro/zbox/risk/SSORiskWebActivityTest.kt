/*
 * Covers the web risk-challenge page reached when renewing a session meets a risk challenge.
 * signInRiskAccount signs in the account that the stub answers with a challenge. callUntilRiskPage
 * expires the access tokens and makes a platform user call. It then polls the started-activity
 * queue until SSORiskWebActivity appears and builds it. The tests drive the page's
 * VerificationFragment bridge or the back key and check the pending call's outcome: success with
 * the ticket sent, success after recreation, or the login-expired error after back.
 */
package com.brivitro.zbox.risk

import android.os.Looper
import callbacks.ErrorListener
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stub.server.SsoRoutes
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SSORiskWebActivityTest {

    /**
     * start sets the SDK up first; the router is initialised before any call that may open a page
     * through it.
     */
    private fun signInRiskAccount(): StubServer {
        val server = SsoTestSupport.start()
        ZRouter.init(RuntimeEnvironment.getApplication())
        SsoTestSupport.signIn("13800000003")
        return server
    }

    /** A call of the run-out session renews it and meets the risk challenge; the fallback opens the risk page. */
    private fun callUntilRiskPage(outcome: SsoTestSupport.Outcome): ActivityController<SSORiskWebActivity> {
        // Expiring the tokens makes the next call renew the session, which is where the challenge
        // is met.
        SsoRoutes.expireAccessTokens()
        // The cast picks the ErrorListener overload, since Outcome implements both listener types.
        SSOServiceManager().getPlatformUserInfo(outcome as ErrorListener)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Polls for up to 10 s, idling the main looper between reads, because the page is started
        // only after the renewal has met the challenge. nextStartedActivity removes each intent it
        // returns.
        val end = System.currentTimeMillis() + 10_000
        var intent = app.nextStartedActivity
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            intent = app.nextStartedActivity
        }
        assertNotNull("risk page not opened", intent)
        assertEquals(SSORiskWebActivity::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(SSORiskWebActivity::class.java, intent).setup()
    }

    @Test
    fun passingTheWebChallengeSendsItsTicketAndTheCallAnswers() {
        val server = signInRiskAccount()
        val outcome = SsoTestSupport.Outcome()
        val controller = callUntilRiskPage(outcome)
        val page = controller.get()
        // single() fails unless the page hosts exactly one fragment, the verification one.
        val fragment = page.supportFragmentManager.fragments.single() as VerificationFragment

        // The challenge page reports that it was passed, as its script does through ZBoxRiskVerify.
        fragment.bridge.onVerifySuccess("page-ticket-1")
        // After the bridge reports success the outcome must complete, and the last challenge
        // request must carry web and the ticket given.
        SsoTestSupport.await { outcome.done }

        val challenge = server.received().last { it.path == "/api/v1/risk/challenge" }
        assertEquals("web", challenge.query["challenge"])
        assertEquals("page-ticket-1", challenge.query["ticket"])
        // the call went out again with the session the challenge gave
        assertTrue(outcome.ok)
        assertTrue(page.isFinishing)
        controller.destroy()
    }

    @Test
    fun theRiskPageOutlivesRecreationAndItsOutcomeReachesTheNewPage() {
        signInRiskAccount()
        val outcome = SsoTestSupport.Outcome()
        // recreate() destroys and rebuilds the activity. The fragment is taken from the new
        // instance, so the pending call's outcome must have passed to it.
        val controller = callUntilRiskPage(outcome).recreate()
        val fragment = controller.get().supportFragmentManager.fragments.single() as VerificationFragment

        fragment.bridge.onVerifySuccess("page-ticket-2")
        SsoTestSupport.await { outcome.done }

        assertTrue(outcome.ok)
        assertTrue(controller.get().isFinishing)
        controller.destroy()
    }

    @Test
    fun backOnTheRiskPageEndsTheCallAsExpired() {
        signInRiskAccount()
        val outcome = SsoTestSupport.Outcome()
        val controller = callUntilRiskPage(outcome)
        val page = controller.get()

        // Back ends the flow: the pending call fails with the login-expired text and the page
        // finishes.
        page.onBackPressed()
        SsoTestSupport.await { outcome.done }

        assertEquals("登录已过期", outcome.error)
        assertTrue(page.isFinishing)
        controller.destroy()
    }
}
