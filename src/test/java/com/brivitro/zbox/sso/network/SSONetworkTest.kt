/*
 * Tests SSONetwork's token renewal for a signed-in session. A refused call renews once and is sent
 * again. Refresh answers are reused within a short window, but a temporary user's refresh is not
 * answered from the session's. A spent refresh token is refused without changing the stored
 * tokens. Each test signs account 13800000001 in afresh; SsoTestSupport first advances the main
 * looper clock so that token answers from earlier tests are not reused.
 */
package com.brivitro.zbox.sso.network

import android.os.Looper
import callbacks.ErrorListener
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.SsoTestSupport.Outcome
import com.brivitro.zbox.sso.bean.TokenBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.SsoRoutes
import stub.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SSONetworkTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = SsoTestSupport.start()
        SsoTestSupport.signIn("13800000001")
    }

    private fun platformUser(): Outcome {
        val outcome = Outcome()
        // The cast selects the ErrorListener overload.
        SSOServiceManager().getPlatformUserInfo(outcome as ErrorListener)
        SsoTestSupport.await { outcome.done }
        return outcome
    }

    @Test
    fun aCallOfAnExpiredSessionRenewsItOnceAndAnswers() {
        val oldToken = SSOSdk.getAccountManager().getAccessToken()
        // Expiring the stub's tokens makes the next call be refused.
        SsoRoutes.expireAccessTokens()
        val before = server.received().size

        assertTrue(platformUser().ok)

        assertNotEquals(oldToken, SSOSdk.getAccountManager().getAccessToken())
        // The call was refused, the service pinged, the token renewed once, and the call sent again.
        val expected = listOf("/api/v1/platform/user", "/ping", "/oauth2/token", "/api/v1/platform/user")
        // From the requests after the snapshot, only the four paths of interest are kept, in
        // order, since other requests may fall in between.
        assertEquals(expected, server.received().drop(before).map { it.path }.filter { it in expected })
    }

    @Test
    fun tokenAnswerIsReusedWithinFiveSeconds() {
        val before = server.received().count { it.path == "/oauth2/token" }
        // Two refreshes in a row must produce one token request and the same access token, the
        // second reusing the first answer.
        val first = SSONetwork.refreshToken(false).getOrThrow()
        val second = SSONetwork.refreshToken(false).getOrThrow()

        assertEquals(before + 1, server.received().count { it.path == "/oauth2/token" })
        assertEquals(
            com.google.gson.Gson().fromJson(first, TokenBean::class.java).access_token,
            com.google.gson.Gson().fromJson(second, TokenBean::class.java).access_token
        )
    }

    @Test
    fun temporaryUsersRefreshIsNotAnsweredWithTheSessionUsersToken() {
        val before = server.received().count { it.path == "/oauth2/token" }
        SSONetwork.refreshToken(false).getOrThrow()
        // The temporary-user refresh must reach the server even right after a session refresh; its
        // result is not checked, only that it was sent.
        SSONetwork.refreshToken(true)

        assertEquals(before + 2, server.received().count { it.path == "/oauth2/token" })
    }

    @Test
    fun spentRefreshTokenIsRefusedAndNothingIsStored() {
        SSONetwork.refreshToken(false).getOrThrow()
        val token = SSOSdk.getAccountManager().getAccessToken()
        // Advancing the looper clock by 6 s takes the next refresh past the reuse window, so it
        // goes to the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // The refresh token that was just spent.
        val spent = server.received().last { it.path == "/oauth2/token" }.query["refresh_token"]!!
        // Putting the spent token back in the cache makes the next refresh send it again.
        cache.CacheSDK.cache.putCache("refresh_token", spent)

        val result = SSONetwork.refreshToken(false)

        // The refusal comes back as request_failed, and the access token stays the one stored
        // before.
        assertTrue(result.isFailure)
        assertEquals("request_failed", (result.exceptionOrNull() as SSOApiErrorException).code)
        assertEquals(token, SSOSdk.getAccountManager().getAccessToken())
    }
}
