package com.brivitro.zbox.module.ping

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.zbox.module.ping.core.ZboxPingApiManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.PingRoutes
import stub.server.StubServer

/**
 * The ping SDK, set up by the start-up task, asks the ping server for the user's screen alert when the app comes to
 * the foreground; a forced-read alert shows as a top float through ZboxPingTopFloatForceHandler.
 */
@RunWith(RobolectricTestRunner::class)
class ZboxPingScreenAlertsTest {

    private val user = "ping-u1"

    @Before
    fun setUp() {
        StubServer.start()
        PingRoutes.reset()
        ZIMSDK.login(user, "t-ping-1")
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
        PingRoutes.reset()
    }

    private fun publish(closes: Int, countdown: Int) = PingRoutes.publishAlert(user, """{"alertId":"a1","title":"安全通告",
        "subtitle":"请于本周内完成安全培训","creator":"张三","gmtModified":1700,
        "configs":{"level":1,"allowedCloseTimes":$closes,"countdown":$countdown,"action":{"type":1,"text":"去查看","url":"https://h5.example/notice/a1"}}}""")

    /** Brings the app to the foreground (as the launcher does) and returns the float page it asks for, if any. */
    private fun comeToForeground(): Intent? {
        Robolectric.buildActivity(Activity::class.java).setup()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor(5_000) { app.peekNextStartedActivity()?.component?.className == TopFloatActivity::class.java.name }
        return app.nextStartedActivity?.takeIf { it.component?.className == TopFloatActivity::class.java.name }
    }

    @Test
    fun aForcedReadAlertShowsAndACloseIsSpentAndRemembered() {
        publish(closes = 1, countdown = 5)

        val intent = comeToForeground()
        assertNotNull(intent)
        val float = Robolectric.buildActivity(TopFloatActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val root = float.get().window.decorView
        val texts = texts(root)
        assertTrue(texts.containsAll(listOf("安全通告", "请于本周内完成安全培训", "发布人:", "张三", "去查看")))
        // the reading seconds count down from 5 (in real time)
        assertTrue(texts.any { it.matches(Regex("[1-5]s")) })

        val close = root.findViewById<View>(R.id.iv_close)!!
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(float.get().isFinishing)
        float.pause().stop().destroy()

        // kept on the device for this user: no closes left, the reading seconds still owed
        val stored = File(RuntimeEnvironment.getApplication().filesDir, "zbox_ping/screen_alerts/$user/restore")
        assertTrue(waitFor(5_000) { stored.isFile && stored.readText().contains("\"allowedCloseTimes\":0") })
        assertTrue(stored.readText().contains("\"countdown\":5"))
    }

    @Test
    fun withNoClosesLeftTheFloatStaysUntilReadThenComesNoMore() {
        publish(closes = 0, countdown = 2)

        val float = Robolectric.buildActivity(TopFloatActivity::class.java, comeToForeground()).setup()
        assertEquals(View.GONE, float.get().findViewById<View>(R.id.iv_close)!!.visibility)
        // the reading seconds run in real time
        assertTrue(waitFor(6_000) { float.get().isFinishing })
        float.pause().stop().destroy()

        // asked again (as at the next return to the foreground), the read alert is not shown again
        val asked = StubServer.start().received().count { it.path == "/user/screen/alerts" }
        ZboxPingApiManager().requestScreenAlerts()
        assertTrue(waitFor(5_000) { StubServer.start().received().count { it.path == "/user/screen/alerts" } > asked })
        assertFalse(waitFor(1_000) { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null })
    }

    @Test
    fun anAlertTheServerWithdrawsLeavesTheScreen() {
        publish(closes = 1, countdown = 0)
        val float = Robolectric.buildActivity(TopFloatActivity::class.java, comeToForeground()).setup()
        assertFalse(float.get().isFinishing)

        PingRoutes.withdrawAlert(user)
        ZboxPingApiManager().requestScreenAlerts()

        assertTrue(waitFor(5_000) { float.get().isFinishing })
    }

    @Test
    fun theFloatStaysWhenTheScreenTurns() {
        publish(closes = 1, countdown = 0)
        val float = Robolectric.buildActivity(TopFloatActivity::class.java, comeToForeground()).setup()
        float.recreate()
        assertFalse(float.get().isFinishing)
        assertTrue(texts(float.get().window.decorView).contains("安全通告"))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
