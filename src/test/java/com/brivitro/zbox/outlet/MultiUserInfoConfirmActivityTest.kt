/*
 * Drives the multi-account confirmation page from sign-in to submit. A phone signs in and its user
 * info is loaded. The router then opens the node-application URL, which carries the account's
 * details as a JSON info parameter, and that starts MultiUserInfoConfirmActivity. The page fills
 * its labels from that JSON, looks up the organisation's nodes by org_id, and on submit posts a
 * multi-apply request; the tests read that request back from SsoRoutes or the server log. The
 * tests expect organisation 501 to yield a node and organisation 777 to yield none.
 */
package com.brivitro.zbox.outlet

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.brivitro.framework.ui.ui.R
import com.brivitro.router.ZRouter
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.bean.TotpBean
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
class MultiUserInfoConfirmActivityTest {

    /**
     * Set by open; withoutANodeNothingIsApplied reads its request log, so open must run before the
     * field is used.
     */
    private lateinit var server: StubServer

    /** Opens the node application page through the router, as the multi-account sign-in does, with one account. */
    private fun open(mobile: String, orgId: String): ActivityController<MultiUserInfoConfirmActivity> {
        // The stub and the SDK come up first, and the router is initialised before open is called
        // on it below.
        server = SsoTestSupport.start()
        ZRouter.init(RuntimeEnvironment.getApplication())
        // The page needs a signed-in account whose user info has loaded; await runs the main
        // looper until the callback has reported.
        SsoTestSupport.signIn(mobile)
        val userInfo = SsoTestSupport.Outcome()
        SSOServiceManager().requestSSOUserInfo(false, TotpBean(), userInfo)
        SsoTestSupport.await { userInfo.done }
        // org_id is spliced in without quotes, so orgId must be a bare number. sex 2 is expected
        // to show as the female label, as the first test checks.
        val info = """{"emp_num":"E1001","name":"张三","zt_code":"ZT1001","mobile":"$mobile","org_id":$orgId,""" +
            """"org_name":"运营部","position_name":"运营专员","entry_time":0,"sex":2,"source":1}"""
        // The JSON is URL-encoded into the info parameter; idling the main looper lets the router
        // start the activity.
        ZRouter.open("https://sso.brivitro.com/sdk/apply/node/index.html?info=" + URLEncoder.encode(info, "UTF-8"))
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns, so only the activity started by this
        // open is taken.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertNotNull("node application page not opened", intent)
        // setup takes the page through create, start and resume with the router's intent.
        return Robolectric.buildActivity(MultiUserInfoConfirmActivity::class.java, intent).setup()
    }

    @Test
    fun theAccountIsAppliedUnderTheOrganisationsFirstNode() {
        val controller = open("13800000001", "501")
        val page = controller.get()
        assertEquals("张三", page.findViewById<TextView>(R.id.tv_nickname)!!.text.toString())
        assertEquals("+86 13800000001", page.findViewById<TextView>(R.id.tv_tel)!!.text.toString())
        assertEquals("女", page.findViewById<TextView>(R.id.tv_sex)!!.text.toString())
        val top = page.findViewById<LinearLayout>(R.id.ll_top)!!
        // The first child of the top bar is expected to read a Latin-letter name and a number, not
        // the Chinese name.
        assertEquals("zhangsan 1001", (top.getChildAt(0) as TextView).text.toString())

        // The node label fills in only after the asynchronous node lookup, so the test waits for
        // it before reading it.
        SsoTestSupport.await { page.findViewById<TextView>(R.id.tv_dot_select)!!.text.isNotEmpty() }
        assertEquals("华东一级网点", page.findViewById<TextView>(R.id.tv_dot_select)!!.text.toString())

        page.findViewById<TextView>(R.id.tv_submit)!!.performClick()
        // The page finishes once the apply call has answered. The recorded apply then carries the
        // employee number and the chosen node's id and code.
        SsoTestSupport.await { page.isFinishing }

        val apply = SsoRoutes.multiApplyOf("13800000001")!!
        assertEquals("E1001", apply.get("emp_num").asString)
        assertEquals("9001", apply.get("node_id").asString)
        assertEquals("HD01", apply.get("node_code").asString)
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        controller.destroy()
    }

    @Test
    fun withoutANodeNothingIsApplied() {
        val controller = open("13800000001", "777")
        val page = controller.get()
        // Waits until the node lookup for org 777 has reached the server, then idles so its answer
        // is handled before submitting.
        SsoTestSupport.await { server.received().any { it.path == "/api/v1/org/biz-saas" && it.query["org_id"] == "777" } }
        shadowOf(Looper.getMainLooper()).idle()

        // Apply requests are counted before the click, so the check below does not depend on
        // earlier tests.
        val applies = server.received().count { it.path == "/api/v1/multi/apply" }
        page.findViewById<TextView>(R.id.tv_submit)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // With no node chosen the page only shows a toast: no apply request is sent and the page
        // stays open.
        assertEquals("请选择网点", ShadowToast.getTextOfLatestToast())
        assertEquals(applies, server.received().count { it.path == "/api/v1/multi/apply" })
        assertFalse(page.isFinishing)
        controller.destroy()
    }
}
