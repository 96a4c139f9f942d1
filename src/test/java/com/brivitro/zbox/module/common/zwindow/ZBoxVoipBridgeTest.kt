/*
 * Drives the VoIP call method through the window manager as a mini-app page would. A stub server
 * answers the VoIP account lookup, and a saved session supplies the token and openid. With callWay
 * 1 the call-out page starts, shows the called name and reaches the talking state in the float
 * view manager. Pressing its end button makes the reply arrive with call status 1. With callWay 2
 * the cloud call-out page starts instead. A session whose token differs from the stubbed account's
 * is refused: the call page shows a refusal text in its status and the reply carries call status
 * 0. Every wait goes through waitFor, which keeps draining the main looper while replies and page
 * starts arrive. setUp saves the session and tearDown logs out around each test.
 */
package com.brivitro.zbox.module.common.zwindow

import com.brivitro.base.putToStub
import android.app.Activity
import android.widget.TextView
import com.brivitro.framework.voip.model.CloudCallActionVo
import com.brivitro.framework.voip.R
import com.brivitro.framework.voip.manage.FloatViewManager
import com.brivitro.framework.voip.ui.VoipCallOutActivity
import com.brivitro.framework.voip.ui.VoipCloudCallOutActivity
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.zbox.sso.bean.TokenBean
import com.brivitro.zbox.sso.sdk.SSOSdk
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** A mini-app page calls "ZTOCallSDKProjectController.voipCall" through the window manager, as its JS does. */
@RunWith(RobolectricTestRunner::class)
class ZBoxVoipBridgeTest {

    private lateinit var host: Activity

    @Before
    fun setUp() {
        // The stub server is started before the account route is stubbed and the session saved.
        val server = StubServer.start()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ZMASWindowManager.init(host.application)
        // The float view manager is shared through getInstance, so it is reset here to drop state
        // an earlier test left before isTalking is polled.
        FloatViewManager.getInstance().reset()
        // the VoIP client is the one the Application set up at its start (zbox.server was in place before it)
        putToStub("voip/account", """{"openId":"voip-bridge-u1","token":"tok-bridge-u1","balance":5}""")
        // the signed-in session whose token and openid the VoIP server is told
        SSOSdk.getAccountManager().saveToken(TokenBean().apply {
            // This token and openid match the stubbed account. The first two tests rely on that;
            // the third test saves a different token over it.
            access_token = "tok-bridge-u1"; openid = "voip-bridge-u1"; refresh_token = "r-bridge-u1"; expires_in = 3600L
        }, false)
    }

    @After
    fun tearDown() {
        // Logging out removes the saved session, so each test starts from the token its own setUp
        // saves.
        SSOSdk.logout()
    }

    /**
     * Wraps params into a voipCall request with callbackId cb and hands each reply to the lambda.
     */
    private fun pageCall(params: Map<String, Any?>, reply: (ZMASWindowResult<Any?>) -> Unit) {
        val bean = ZMASWindowRequestBean().apply {
            method = "ZTOCallSDKProjectController.voipCall"
            callbackId = "cb"
            this.params = params
        }
        ZMASWindowManager.getInstance().call(host, bean, object : ZMASCallProtocol<Any?>() {
            override fun call(r: ZMASWindowResult<Any?>) = reply(r)
        })
    }

    @Test
    fun voipCallConnectsThroughTheCallPageAndRepliesWhenItEnds() {
        var result: ZMASWindowResult<Any?>? = null
        pageCall(mapOf("callWay" to 1, "appId" to "voip-bridge-app", "callerNum" to "13900007851",
            "calledNum" to "13900007852", "calledName" to "赵六")) { result = it }

        // Waits for either a reply or a started page. An early error reply therefore ends the wait
        // and is reported by the next line instead of timing out.
        assertTrue("no call page", waitFor { result != null || shadowOf(host).peekNextStartedActivity() != null })
        // The result itself is the message, so a failure prints it.
        assertNull(result?.error?.message, result)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(VoipCallOutActivity::class.java.name, started.component!!.className)
        // Robolectric only records started intents, so the call page is built from the intent by
        // hand.
        val page = Robolectric.buildActivity(VoipCallOutActivity::class.java, started).setup().get()
        assertEquals("赵六", page.findViewById<TextView>(R.id.voip_phone_number)!!.text.toString())
        // The connection is observed only through the manager's talking flag.
        assertTrue("call not connected", waitFor { FloatViewManager.getInstance().isTalking })

        page.findViewById<android.view.View>(R.id.end_call)!!.performClick()
        assertTrue("no reply", waitFor { result != null })
        assertNull(result!!.error)
        // After a connected call ends, the reply carries callStatus 1.
        assertEquals(1, (result!!.params as CloudCallActionVo).callStatus)
    }

    @Test
    fun cloudCallWayOpensTheCloudCallPage() {
        pageCall(mapOf("callWay" to 2, "appId" to "voip-bridge-app", "callerNum" to "13900007853",
            "calledNum" to "13900007854")) { }
        assertTrue("no call page", waitFor { shadowOf(host).peekNextStartedActivity() != null })
        val started = shadowOf(host).nextStartedActivity
        assertEquals(VoipCloudCallOutActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun aSessionTheVoipServerDoesNotKnowIsRefusedAndThePageHearsNoTalk() {
        SSOSdk.getAccountManager().saveToken(TokenBean().apply {
            // Same openid as the stubbed account, but a token the account does not carry.
            access_token = "tok-bridge-stale"; openid = "voip-bridge-u1"; refresh_token = "r-bridge-u1"; expires_in = 3600L
        }, false)
        var result: ZMASWindowResult<Any?>? = null
        pageCall(mapOf("callWay" to 1, "appId" to "voip-bridge-app", "callerNum" to "13900007855",
            "calledNum" to "13900007856")) { result = it }
        assertTrue("no call page", waitFor { shadowOf(host).peekNextStartedActivity() != null })
        val page = Robolectric.buildActivity(VoipCallOutActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        val status = page.findViewById<TextView>(R.id.calling_status)!!
        assertTrue("no refusal", waitFor { "登录已失效".contentEquals(status.text) })
        assertTrue("no reply", waitFor { result != null })
        // After the refusal the reply carries callStatus 0, where a connected call gives 1.
        assertEquals(0, (result!!.params as CloudCallActionVo).callStatus)
    }
}
