/*
 * Opens phone-call links through ZRouter against the stub IM server and checks what reaches the
 * popups, the dialer and the server. signIn must run first in each test: it seeds the profiles,
 * signs in, grants CALL_PHONE and builds the activity; tearDown logs out. confirm waits for a
 * showing popup with the expected text and then clicks that popup's second child.
 */
package com.brivitro.framework.zim.ui.handler

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import com.brivitro.router.ZRouter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.ImRoutes

/** A call link opened through the app's router: the user is looked up, the popups confirm, the dialer gets the full number. */
@RunWith(RobolectricTestRunner::class)
class ZIMCallPhoneHandlerTest {

    /**
     * dialled() reads the intents started from this activity through its shadow.
     */
    private lateinit var activity: Activity

    private fun signIn(me: String) {
        // The three profiles are the signed-in user, a callee with telephone_enable true, and a
        // private user with telephone_enable false whom the privacy test relies on.
        ImRoutes.putUser("""{"id":"$me","true_name":"张三","mobile":"13900001111","telephone_enable":true}""")
        ImRoutes.putUser("""{"id":"cp-callee","true_name":"李四","mobile":"13812345678","telephone_enable":true,"emp_no":"E01"}""")
        ImRoutes.putUser("""{"id":"cp-private","true_name":"王五","mobile":"13700000000","telephone_enable":false}""")
        signInToIm(me, "张三")
        val app = RuntimeEnvironment.getApplication()
        // The tests expect an ACTION_CALL intent, and that action needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        ZRouter.init(app)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    /**
     * Returns null when no popup was ever shown, when the latest one is no longer showing, or when
     * its first child shows other text, so a popup left over from an earlier step is not matched.
     */
    private fun popupShowing(text: String): PopupWindow? {
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow ?: return null
        val content = popup.contentView as ViewGroup
        return popup.takeIf { it.isShowing && (content.getChildAt(0) as TextView).text == text }
    }

    private fun confirm(text: String) {
        waitFor("no popup '$text'") { popupShowing(text) != null }
        (popupShowing(text)!!.contentView as ViewGroup).getChildAt(1).performClick()
    }

    private fun dialled(): Intent? = shadowOf(activity).peekNextStartedActivity()

    @Test
    fun callLinkConfirmsFetchesTheFullNumberDialsAndRecordsTheCall() {
        signIn("cp-me")
        // open returns true once the router has taken the link; the rest happens later, which is
        // why each step below waits.
        assertTrue(ZRouter.open("https://zim.zt-express.com/meeting/index.html?userId=cp-callee"))

        confirm("呼叫 李四")
        // the profile's number is masked: the full one is fetched before it is shown
        confirm("13812345678")
        waitFor("not dialled") { dialled() != null }
        assertEquals(Intent.ACTION_CALL, dialled()!!.action)
        assertEquals("tel:13812345678", dialled()!!.data.toString())
        // The call is recorded as a message from the caller to the callee. Its content is a JSON
        // string carrying voiceType and the callee's display name.
        waitFor("call not recorded") { ImRoutes.messages().any { it.get("senderId").asString == "cp-me" } }
        val record = ImRoutes.messages().last { it.get("senderId").asString == "cp-me" }
        assertEquals("cp-callee", record.get("receiverId").asString)
        val content = JSONObject(record.get("content").asString)
        assertEquals(1, content.getInt("voiceType"))
        assertEquals("李四", content.getString("toUserName"))
    }

    @Test
    fun userWithPrivacyProtectionIsNotCalled() {
        signIn("cp-me2")
        assertTrue(ZRouter.open("https://zim.zt-express.com/meeting/index.html?userId=cp-private"))
        // A profile with telephone_enable false ends in a toast naming the user, and no confirm
        // popup appears.
        waitFor("no toast") { ShadowToast.getTextOfLatestToast() == "王五设置了隐私保护，无法呼叫" }
        assertFalse(popupShowing("呼叫 王五") != null)
    }

    @Test
    fun mobileHandlerDialsAfterFetchingTheFullNumber() {
        signIn("cp-me3")
        // This handler is opened through its class-name link and skips the first confirmation,
        // going straight to the full-number popup.
        assertTrue(ZRouter.open("https://com.brivitro.im.handler.CallMobilePhoneHandler?userId=cp-callee"))
        confirm("13812345678")
        waitFor("not dialled") { dialled() != null }
        assertEquals("tel:13812345678", dialled()!!.data.toString())
    }
}
