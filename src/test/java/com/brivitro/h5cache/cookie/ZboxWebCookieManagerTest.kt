/*
 * Robolectric tests for ZboxWebCookieManager.getSessionAgentWithSetCookie, which answers through a
 * callback with the URL to load. SsoTestSupport starts the sign-in support, and its await waits
 * until the callback has fired. With a signed-in account, asking for one host sets the
 * access-token cookie on both courier hosts. After logout and cookie removal, the original URL
 * comes back and no cookie appears.
 */
package com.brivitro.h5cache.cookie

import android.webkit.CookieManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZboxWebCookieManagerTest {

    @Test
    fun sessionAgentSetsTheSessionCookieOnTheCourierHostsAndGivesTheRedirect() {
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000001")
        var redirect: String? = null
        // The request names only the main host, yet the alternate host is checked for the cookie
        // as well.
        ZboxWebCookieManager.getSessionAgentWithSetCookie("https://courier-main.example/page") { redirect = it }
        SsoTestSupport.await { redirect != null }

        assertEquals("https://courier-main.example/page", redirect)
        val token = SSOSdk.getAccountManager().getAccessToken()
        assertTrue(CookieManager.getInstance().getCookie("https://courier-main.example").orEmpty().contains("wyandyy=$token"))
        assertTrue(CookieManager.getInstance().getCookie("https://courier-alt.example").orEmpty().contains("wyandyy=$token"))
    }

    @Test
    fun withoutASessionTheOriginalUrlComesBackAndNoCookieIsSet() {
        SsoTestSupport.start()
        SSOSdk.logout()
        // All cookies are cleared first, so a cookie left by the other test cannot spoil the empty
        // check.
        CookieManager.getInstance().removeAllCookies(null)
        var redirect: String? = null
        ZboxWebCookieManager.getSessionAgentWithSetCookie("https://courier-alt.example/x") { redirect = it }
        SsoTestSupport.await { redirect != null }

        assertEquals("https://courier-alt.example/x", redirect)
        assertTrue(CookieManager.getInstance().getCookie("https://courier-alt.example").orEmpty().isEmpty())
    }
}
