/*
 * Robolectric tests of the sign-up confirm page, opened through the router with a URL-encoded JSON
 * employee record as the info parameter after the stub server starts and a user signs in. The
 * brand comes either from the record's own biz_saas fields or from the organisation's brand list
 * that the page fetches from the stub. With a brand, submit finishes the page and the stub records
 * a confirmed cert under that brand's id. Without one, submit only shows a toast and sends no
 * register-apply request.
 */
package com.brivitro.zbox.account

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.brivitro.framework.ui.ui.R
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.SsoTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.server.SsoRoutes
import stub.server.StubServer
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class SignUpUserInfoConfirmActivityTest {

    private lateinit var server: StubServer

    /** Opens the confirm page through the router, as the sign-up flow does, with the employee found for the phone. */
    private fun open(orgId: String, brand: String = ""): ActivityController<SignUpUserInfoConfirmActivity> {
        server = SsoTestSupport.start()
        ZRouter.init(RuntimeEnvironment.getApplication())
        SsoTestSupport.signIn("13800000001")
        // brand is spliced in just before the closing brace, so it must start with a comma; with
        // the default "" the record ends "category":2}.
        val info = """{"name":"张三","zt_code":"ZT1001","mobile":"13800000001","org_id":"$orgId","org_name":"运营部",""" +
            """"position_name":"运营专员","entry_time":0,"sex":1,"source":1,"category":2$brand}"""
        // The record is URL-encoded as UTF-8 so its quotes and non-ASCII text survive as one query
        // value.
        ZRouter.open("https://sso.brivitro.com/sdk/user/confirm/index.html?userName=zhangsan&info=" + URLEncoder.encode(info, "UTF-8"))
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull("confirm page not opened", intent)
        return Robolectric.buildActivity(SignUpUserInfoConfirmActivity::class.java, intent).setup()
    }

    @Test
    fun signUpUnderTheOrganisationsBrandIsSubmittedAndItsPendingCertificationConfirmed() {
        val controller = open("501")
        val page = controller.get()
        assertEquals("张三", page.findViewById<TextView>(R.id.tv_nickname)!!.text.toString())
        assertEquals("+86 13800000001", page.findViewById<TextView>(R.id.tv_tel)!!.text.toString())
        // The shown values come from the record: sex 1 shows 男 and category 2 shows 直营.
        assertEquals("男", page.findViewById<TextView>(R.id.tv_sex)!!.text.toString())
        assertEquals("直营", page.findViewById<TextView>(R.id.tv_type)!!.text.toString())

        // The organisation's first brand is chosen for the user.
        SsoTestSupport.await { page.findViewById<TextView>(R.id.tv_dot)!!.text.isNotEmpty() }
        assertEquals("华东一级网点", page.findViewById<TextView>(R.id.tv_dot)!!.text.toString())
        // Once a brand is set, the picker prompt is hidden.
        assertEquals(View.GONE, page.findViewById<TextView>(R.id.tv_dot_select)!!.visibility)

        page.findViewById<TextView>(R.id.btn_submit)!!.performClick()
        // A successful submit finishes the page, which is what the test waits for.
        SsoTestSupport.await { page.isFinishing }

        val cert = SsoRoutes.certOf("13800000001")!!
        assertEquals("9001", cert.get("biz_saas_id").asString)
        assertEquals("zhangsan", cert.get("name").asString)
        // The stored cert carries the chosen brand's id and the confirmed status.
        assertEquals("confirmed", cert.get("status").asString)
        controller.destroy()
    }

    @Test
    fun signUpThatAlreadyNamesItsBrandIsSubmittedUnderIt() {
        // A raw string that appends biz_saas_name and biz_saas_id to the record, so the brand is
        // shown from the record itself.
        val controller = open("501", ""","biz_saas_name":"华东一级网点","biz_saas_id":"9001"""")
        val page = controller.get()
        assertEquals("华东一级网点", page.findViewById<TextView>(R.id.tv_dot)!!.text.toString())

        page.findViewById<TextView>(R.id.btn_submit)!!.performClick()
        SsoTestSupport.await { page.isFinishing }
        assertEquals("9001", SsoRoutes.certOf("13800000001")!!.get("biz_saas_id").asString)
        controller.destroy()
    }

    @Test
    fun withoutABrandNothingIsSubmitted() {
        val controller = open("777")
        val page = controller.get()
        // Waits for the brand-list request, then idles the looper so its empty answer is applied
        // before visibility is checked.
        SsoTestSupport.await { server.received().any { it.path == "/api/v1/org/biz-saas" } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, page.findViewById<TextView>(R.id.tv_dot_select)!!.visibility)

        // Counted before the click, so the check below only sees requests this click sent.
        val applies = server.received().count { it.path == "/api/v1/register/apply" }
        page.findViewById<TextView>(R.id.btn_submit)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("请选择上级品牌", ShadowToast.getTextOfLatestToast())
        assertEquals(applies, server.received().count { it.path == "/api/v1/register/apply" })
        // Without a brand the page stays open.
        assertFalse(page.isFinishing)
        controller.destroy()
    }
}
