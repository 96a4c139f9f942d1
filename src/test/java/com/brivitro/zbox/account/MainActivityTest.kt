/*
 * Robolectric tests of the SDK demo page, opened through its route after the stub SSO service and
 * the router are started. Each test clicks one button and checks where it leads: the scanner's
 * result routed to the sign-up confirm page, a six-digit one-time password from the cached TOTP
 * secret, sign-out, the employee-record page, and the risk page loading its challenge URL. Every
 * test calls open() first, so each one starts the server and router afresh.
 */
package com.brivitro.zbox.account

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import cache.CacheSDK
import com.brivitro.framework.ui.ui.R
import com.brivitro.framework.webapp.scan.ZWAScanActivity
import com.brivitro.router.ZRouter
import com.brivitro.zbox.outlet.MultiUserInfoConfirmActivity
import com.brivitro.zbox.risk.SSORiskWebActivity
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /** Opens the SDK demo page through its route. */
    private fun open(): MainActivity {
        SsoTestSupport.start()
        ZRouter.init(RuntimeEnvironment.getApplication())
        ZRouter.open("https://sso.brivitro.com/sdk/main.html")
        // Runs the router's posted work so the demo page's intent is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull("demo page not opened", intent)
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun scanOpensTheScannerAndTheScannedCodeIsOpenedThroughTheRouter() {
        val page = open()
        page.findViewById<Button>(R.id.btn_scan)!!.performClick()
        val scan = shadowOf(page).nextStartedActivityForResult
        assertEquals(ZWAScanActivity::class.java.name, scan.intent.component!!.className)
        // The request code the page uses for the scanner; the result below is answered against the
        // same intent.
        assertEquals(4097, scan.requestCode)

        // The page acts on result code 4098, not RESULT_OK, reading the scanned text from the
        // SCAN_RESULT extra and opening it through the router.
        shadowOf(page).receiveResult(scan.intent, 4098,
            Intent().putExtra("SCAN_RESULT", "https://sso.brivitro.com/sdk/user/confirm/index.html"))
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SignUpUserInfoConfirmActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun passwordShowsTheDevicesOneTimePasswordAndLogoutSignsOut() {
        val page = open()
        // The TOTP secret the sign-in service issued (base32).
        CacheSDK.cache.putCache("totp_secret", "JBFHX9CSUMMI2IFV")
        page.findViewById<Button>(R.id.btn_get_password)!!.performClick()
        val password = ShadowToast.getTextOfLatestToast()
        // The toast text is also the assertion message, so a failure shows what was toasted; the
        // regex requires exactly six digits.
        assertTrue(password, password.matches(Regex("\\d{6}")))
        // The page also caches the same code under "totp".
        assertEquals(CacheSDK.cache.getAsString("totp"), password)

        // Sign-in is done after the page opens; logout must then clear it and toast.
        SsoTestSupport.signIn("13800000717")
        assertTrue(SSOSdk.isLoggedIn())
        page.findViewById<Button>(R.id.out)!!.performClick()
        assertFalse(SSOSdk.isLoggedIn())
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nodeOpensTheApplicationPageWithTheUsersEmployeeRecord() {
        val page = open()
        SsoTestSupport.signIn("13800000717")
        page.findViewById<Button>(R.id.btn_node)!!.performClick()
        var opened: Intent? = null
        // The node request is asynchronous, so the test polls until an activity has been started.
        SsoTestSupport.await {
            opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            opened != null
        }
        assertEquals(MultiUserInfoConfirmActivity::class.java.name, opened!!.component!!.className)
        val confirm = Robolectric.buildActivity(MultiUserInfoConfirmActivity::class.java, opened).setup().get()
        // The record page shows the signed-in number with its +86 area code.
        assertEquals("+86 13800000717", confirm.findViewById<TextView>(R.id.tv_tel)!!.text.toString())
    }

    @Test
    fun riskCheckOpensTheRiskPageWithItsChallenge() {
        val page = open()
        page.findViewById<Button>(R.id.btn_switch_node)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SSORiskWebActivity::class.java.name, opened.component!!.className)
        val risk = Robolectric.buildActivity(SSORiskWebActivity::class.java, opened).setup().get()
        // The risk page hosts exactly one fragment whose root view is the WebView; single() fails
        // if there is any other count.
        val web = risk.supportFragmentManager.fragments.single().view as WebView
        // Checks the exact URL the WebView last loaded, including its challenge parameters and
        // c=sms.
        assertEquals("https://verify.example/verify/?a=YOUR_A_PARAM&t=YOUR_TOKEN&c=sms", shadowOf(web).lastLoadedUrl)
    }
}
