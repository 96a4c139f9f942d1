/*
 * Checks the "ZMBoxSideBar.open" call on the main screen. An empty url is refused and the drawer
 * stays shut. With a url the call succeeds, and the drawer is open once its animation has run. The
 * helper makes an async call and waits for the reply.
 */
package com.brivitro.zbox.module.main.zwindow

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import com.brivitro.zbox.module.main.R
import com.brivitro.zbox.module.main.ZBoxMainActivity
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stub.server.StubServer

/** The side bar's page calls "ZMBoxSideBar.open" on the main screen, as its JS does. */
@RunWith(RobolectricTestRunner::class)
class ZBoxSideBarTest {

    /**
     * Always calls open; only params change between cases, and the reply is awaited before return.
     */
    private fun pageCall(context: Context, params: Map<String, Any?>): ZMASWindowResult<Any?> {
        var result: ZMASWindowResult<Any?>? = null
        val bean = ZMASWindowRequestBean().apply {
            method = "ZMBoxSideBar.open"
            callbackId = "cb"
            this.params = params
        }
        ZMASWindowManager.getInstance().call(context, bean, object : ZMASCallProtocol<Any?>() {
            override fun call(r: ZMASWindowResult<Any?>) {
                result = r
            }
        })
        assertTrue(waitFor { result != null })
        return result!!
    }

    @Test
    fun openShowsTheSideBarAndOpensTheUrlButNeedsOne() {
        StubServer.start()
        // The user is signed out first, and the main screen is built with no session.
        SSOSdk.logout()
        // The window manager is set up before the activity, so calls can reach it.
        ZMASWindowManager.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!

        val missing = pageCall(activity, mapOf("url" to ""))
        // An empty url gives this exact error message, and the drawer is not touched.
        assertEquals("the param url is empty", missing.error.message)
        assertFalse(drawer.isDrawerOpen(Gravity.START))

        assertNull(pageCall(activity, mapOf("url" to "https://h5.example/sidebar/help.html")).error)
        // the drawer slides open: frames drawn over its animation time
        val frame = Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))
        // 30 steps of 50 ms give 1.5 s of looper time, with a draw in each step so the animation
        // moves on.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            activity.window.decorView.draw(frame)
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START))
    }
}
