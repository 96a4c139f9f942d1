/*
 * Robolectric tests of changing the bound phone. openChangePage builds the phone page with the
 * "mobile" extra the profile passes and follows its change button to the rebind page. One test
 * enters a new number, confirms it in the dialog, and checks that the stub recorded a code for it
 * and that the router was asked to open the SMS verify page with the number and area code. A
 * global page intercept records that route and is removed in finally. The other test checks that
 * an empty number only shows a toast and sends no rebind SMS request.
 */
package com.brivitro.zbox.account

import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.brivitro.framework.ui.ui.R
import com.brivitro.router.GlobalRouterIntercept
import com.brivitro.router.core.Warehouse
import com.brivitro.zbox.sso.SsoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowToast
import stub.server.SsoRoutes
import stub.server.StubServer
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class RebindPhoneActivityTest {

    /** From the phone page (as the profile opens it) to the change page. */
    private fun openChangePage(): RebindPhoneActivity {
        val phonePage = Robolectric.buildActivity(PhoneActivity::class.java,
            android.content.Intent(RuntimeEnvironment.getApplication(), PhoneActivity::class.java).putExtra("mobile", "+86 13800000001")).setup().get()
        assertEquals("+86 13800000001", phonePage.findViewById<TextView>(R.id.tv_phone)!!.text.toString())
        // The change button starts the rebind page, whose intent is taken from the
        // started-activity queue.
        phonePage.findViewById<Button>(R.id.btn_change)!!.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull(intent)
        return Robolectric.buildActivity(RebindPhoneActivity::class.java, intent).setup().get()
    }

    @Test
    fun confirmedNewNumberGetsItsCodeAndTheSmsVerifyPageOpensForIt() {
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000001")
        val opened = CopyOnWriteArrayList<String>()
        // Returns true for, and records, any URL containing /sdk/sms/verify/; every other URL gets
        // false.
        val intercept = GlobalRouterIntercept { url, _ -> url.contains("/sdk/sms/verify/").also { if (it) opened.add(url) } }
        Warehouse.addGlobalPageIntercept(intercept)
        try {
            val page = openChangePage()
            assertTrue(page.findViewById<TextView>(R.id.tv_prompt)!!.text.contains("+86 13800000001"))
            page.findViewById<EditText>(R.id.et_phone)!!.setText("13900000009")
            page.findViewById<Button>(R.id.btn_next)!!.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // The confirm dialog's message ends with the new number in +86 form.
            assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().endsWith("+86 13900000009"))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

            // The code request and routing happen after the dialog closes, so the test waits for
            // the route.
            SsoTestSupport.await { opened.isNotEmpty() }
            assertNotNull(SsoRoutes.codeSentTo("13900000009"))
            assertTrue(opened[0].contains("mobileNo=13900000009"))
            assertTrue(opened[0].contains("areaNumber=+86"))
        } finally {
            // Removed in finally, so a failed assertion does not leave the intercept in
            // Warehouse's shared list for later tests.
            Warehouse.getGlobalPageIntercepts().remove(intercept)
        }
    }

    @Test
    fun noNumberAsksForOneAndSendsNothing() {
        val server: StubServer = SsoTestSupport.start()
        SsoTestSupport.signIn("13800000001")
        val page = openChangePage()
        // Counted before the click, so only requests made by this click can change the count.
        val sent = server.received().count { it.path == "/api/v1/mobile/rebind/sms" }
        page.findViewById<Button>(R.id.btn_next)!!.performClick()
        // Runs any posted work before checking that the toast was shown and that the count has not
        // changed.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("请输入新手机号", ShadowToast.getTextOfLatestToast())
        assertEquals(sent, server.received().count { it.path == "/api/v1/mobile/rebind/sms" })
    }
}
