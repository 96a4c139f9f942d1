/*
 * Tests SSOServiceManager's SMS sign-in against the stub server: sending a code, logging in with
 * it, choosing among several tenant accounts, tenant-mode temporary tokens, loading user info and
 * logging out. Before each test the stub and SDK are started and the SDK is logged out, so every
 * test begins signed out. sendCode and login call the manager and run the main looper until the
 * private Outcome has reported. The code a phone was sent is read back from SsoRoutes, not
 * guessed.
 */
package com.brivitro.zbox.sso

import callbacks.AccountListener
import callbacks.ErrorListener
import com.brivitro.zbox.sso.bean.TenantConfirmBody
import com.brivitro.zbox.sso.bean.TenantUserBean
import com.brivitro.zbox.sso.bean.TotpBean
import com.brivitro.zbox.sso.manager.bean.CodeInfo
import com.brivitro.zbox.sso.sdk.SSOSdk
import json.JsonUtil2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.ZBoxSharedStore
import stub.server.SsoRoutes
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class SSOServiceManagerTest {

    /**
     * Set before each test; tests read its request log to check paths and headers.
     */
    private lateinit var server: StubServer

    /**
     * Unlike SsoTestSupport.Outcome it also records openAccountListPage, so a login that leads to
     * an account list also counts as done.
     */
    private class Outcome : ErrorListener, AccountListener {
        var ok = false
        var error: String? = null
        var accountListType: String? = null
        override fun success() {
            ok = true
        }

        override fun onError(errorMsg: String) {
            error = errorMsg
        }

        override fun openAccountListPage(type: String) {
            accountListType = type
        }

        /**
         * Done as soon as any of the three callbacks has fired; callers then check which one.
         */
        val done get() = ok || error != null || accountListType != null
    }

    @Before
    fun setUp() {
        server = SsoTestSupport.start()
        // Logging out here means every test begins with no session.
        SSOSdk.logout()
    }

    private fun sendCode(mobile: String): Outcome {
        // The phone is stored in the shared store before the code is requested.
        SsoTestSupport.usePhone(mobile)
        val sent = Outcome()
        SSOServiceManager().sendCode(mutableMapOf("mobile" to mobile), sent, CodeInfo())
        SsoTestSupport.await { sent.done }
        return sent
    }

    private fun login(code: String): Outcome {
        val outcome = Outcome()
        SSOServiceManager().login(code, outcome)
        SsoTestSupport.await { outcome.done }
        return outcome
    }

    @Test
    fun smsLoginStoresTheTokensAndLoadsThePlatformUser() {
        assertTrue(sendCode("13800000001").ok)

        val outcome = login(SsoRoutes.codeSentTo("13800000001")!!)

        // The error text is the assertion message, so a refused login shows why.
        assertTrue(outcome.error, outcome.ok)
        assertTrue(SSOSdk.isLoggedIn())
        assertFalse(SSOSdk.isExpired())
        assertEquals("union-13800000001", SSOSdk.getAccountManager().unionId)
        val token = SSOSdk.getAccountManager().getAccessToken()
        // The platform user request made during login must carry the stored access token in
        // X-Access-Token.
        val userCall = server.received().last { it.path == "/api/v1/platform/user" }
        assertEquals(token, userCall.header("X-Access-Token"))
    }

    @Test
    fun wrongOrSpentCodeIsRefused() {
        sendCode("13800000001")
        val right = SsoRoutes.codeSentTo("13800000001")!!
        // Picks a six-digit code that differs from the right one: 000000, or 000001 if 000000 was
        // the code sent.
        val wrong = if (right == "000000") "000001" else "000000"

        assertEquals("验证码错误", login(wrong).error)
        assertFalse(SSOSdk.isLoggedIn())

        // The right code signs in once; after logout the same code is refused, so a code is spent
        // by its use.
        assertTrue(login(right).ok)
        SSOSdk.logout()
        // A code signs in once.
        assertEquals("验证码错误", login(right).error)
        assertFalse(SSOSdk.isLoggedIn())
    }

    @Test
    fun unknownPhoneGetsNoCode() {
        val sent = sendCode("13900009999")
        assertEquals("账号不存在", sent.error)
        // No code is recorded for a phone the stub does not know.
        assertNull(SsoRoutes.codeSentTo("13900009999"))
    }

    @Test
    fun phoneWithSeveralAccountsPicksOneThenConfirmsIt() {
        sendCode("13800000002")
        val outcome = login(SsoRoutes.codeSentTo("13800000002")!!)

        // A phone with two accounts makes login report the account list page with type 0 instead
        // of success. The list is saved in the shared store under tenant_user_list.
        assertEquals("0", outcome.accountListType)
        val users = JsonUtil2.fromJsonList(ZBoxSharedStore.getInstance().getString("tenant_user_list"), TenantUserBean::class.java)!!
        assertEquals(listOf("2001", "2002"), users.map { it.user_id })

        val confirmed = Outcome()
        // Confirming user 2002 with its tenant code selects that account; loading user info then
        // makes 2002 the current user, with its node name.
        SSOServiceManager().confirmLogin(TenantConfirmBody("2002", "Z02"), confirmed)
        SsoTestSupport.await { confirmed.done }
        assertTrue(confirmed.error, confirmed.ok)

        val loaded = Outcome()
        SSOServiceManager().requestSSOUserInfo(false, TotpBean(), loaded)
        SsoTestSupport.await { loaded.done }
        assertTrue(loaded.ok)
        assertEquals("2002", SSOSdk.getUserId())
        assertEquals("华南网点", SSOSdk.getUserManager().getCurrentUser()!!.nodeName)
    }

    @Test
    fun tenantModeKeepsTheLoginTokenTemporaryUntilTheUserIsLoaded() {
        // Calls start again with tenant mode on, which sets the SDK up again over the plain-mode
        // set-up from setUp.
        SsoTestSupport.start(tenant = true)
        sendCode("13800000001")
        assertTrue(login(SsoRoutes.codeSentTo("13800000001")!!).ok)
        // In tenant mode, login keeps its token in the suffix slot and stores no refresh token.
        val temp = SSOSdk.getAccountManager().accessTokenSuffix
        assertTrue(temp.isNotEmpty())
        assertEquals("", SSOSdk.getAccountManager().getRefreshToken())

        val loaded = Outcome()
        // With true, user info is requested with the temporary token. On success that token
        // becomes the session's access token, a refresh token is stored and the suffix slot is
        // emptied.
        SSOServiceManager().requestSSOUserInfo(true, TotpBean(), loaded)
        SsoTestSupport.await { loaded.done }

        assertTrue(loaded.ok)
        // The temporary token became the session's, and the temporary slot is empty.
        assertEquals(temp, SSOSdk.getAccountManager().getAccessToken())
        assertTrue(SSOSdk.getAccountManager().getRefreshToken().isNotEmpty())
        assertEquals("", SSOSdk.getAccountManager().accessTokenSuffix)
        assertEquals(temp, server.received().last { it.path == "/api/v1/user/info" }.header("X-Access-Token"))
    }

    @Test
    fun userInfoIsStoredAndLogoutDropsTheSession() {
        sendCode("13800000001")
        login(SsoRoutes.codeSentTo("13800000001")!!)

        val loaded = Outcome()
        SSOServiceManager().requestSSOUserInfo(false, TotpBean(), loaded)
        SsoTestSupport.await { loaded.done }

        val user = SSOSdk.getUserManager().getCurrentUser()
        assertNotNull(user)
        assertEquals("张三", user!!.fullName)
        assertEquals("1001", SSOSdk.getUserId())

        // Logout clears both the signed-in state and the current user.
        SSOSdk.logout()
        assertFalse(SSOSdk.isLoggedIn())
        assertNull(SSOSdk.getUserManager().getCurrentUser())
    }
}
