/*
 * Drives the settings page's ZMBoxSetting methods through the window manager, as the page's JS
 * does. There are three call helpers: pageCall waits for the reply, pageSends ignores it, and
 * syncCall takes the direct result. Logout, desktop-linked push mute, mute notices from the
 * desktop and cache size and clearing are covered. Setup starts the stub server, the window
 * manager and the IM SDK, then logs in pc-user and resets the shared desktop login info.
 */
package com.brivitro.zbox.module.main.zwindow

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zmas.window.api.manager.ZMASWindowApiManager
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import com.brivitro.zbox.module.main.im.ZBoxPCLoginManager
import com.brivitro.zbox.module.main.im.ZIMNonWorkTimeInfo
import com.brivitro.zbox.module.live.ui.ZboxLiveRoomActivity
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.sdk.SSOSdk
import java.io.File
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import stub.server.ImRoutes
import stub.server.StubServer

/** The settings page calls "ZMBoxSetting.*" through the window manager, as its JS does. */
@RunWith(RobolectricTestRunner::class)
class ZBoxSettingBridgeTest {

    /**
     * A getter, so each use reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubServer.start()
        ZMASWindowManager.init(app)
        ZIMSDK.init(app)
        ZIMSDK.login("pc-user", "t1")
        // the manager is one object for the whole run: start from no desktop settings
        ZBoxPCLoginManager.getLoginInfo().apply {
            // These fields persist between tests in the one manager object, so each is set back to
            // off or empty here.
            status = false
            mute = false
            nonworkingTimeMute = false
            leaveWithoutMute = false
            nonWorkTime = emptyList()
        }
    }

    @After
    fun tearDown() {
        // Signs out of IM after each test, so the next login starts fresh.
        ZIMSDK.logout()
    }

    /**
     * Sends an async call with a callback id and waits until the callback stores a reply; the
     * message names the method if none comes.
     */
    private fun pageCall(method: String, params: Map<String, Any?> = emptyMap()): ZMASWindowResult<Any?> {
        var result: ZMASWindowResult<Any?>? = null
        val bean = ZMASWindowRequestBean().apply {
            this.method = method
            callbackId = "cb"
            this.params = params
        }
        ZMASWindowManager.getInstance().call(app, bean, object : ZMASCallProtocol<Any?>() {
            override fun call(r: ZMASWindowResult<Any?>) {
                result = r
            }
        })
        assertTrue("no reply to $method", waitFor { result != null })
        return result!!
    }

    /** A call that answers the page nothing. */
    private fun pageSends(method: String) = ZMASWindowManager.getInstance().call(app,
        ZMASWindowRequestBean().apply { this.method = method; callbackId = "cb"; params = emptyMap<String, Any>() },
        object : ZMASCallProtocol<Any?>() {
            override fun call(r: ZMASWindowResult<Any?>) = Unit
        })

    /**
     * With no callback id the result is returned directly; it must have no error.
     */
    private fun syncCall(method: String): Any? {
        val bean = ZMASWindowRequestBean().apply {
            this.method = method
            params = emptyMap<String, Any>()
        }
        val result = ZMASWindowManager.getInstance().call<Any?>(app, bean)
        assertNull(result.error)
        return result.data
    }

    @Test
    fun logoutSignsOutOfSsoAndImButNotWhileALiveRoomIsOpen() {
        SsoTestSupport.start(tenant = true)
        SsoTestSupport.signIn("13800000007")
        // An open live room with a contact id is what makes logout refuse.
        val room = Robolectric.buildActivity(ZboxLiveRoomActivity::class.java,
            Intent().putExtra(ZboxLiveRoomActivity.EXTRA_CONTACT_ID, "g-live-9")).setup()
        // the live init task of the start sets the session listener; logout answers the page nothing
        assertTrue(waitFor { SSOSdk.listener != null })
        pageSends("ZMBoxSetting.logout")
        // While the room is open, logout shows this toast and the session stays.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "直播状态下, 不能退出登录" })
        assertTrue(SSOSdk.isLoggedIn())

        // Finishing and destroying the room removes the block, so the next logout goes through.
        room.get().finish()
        room.destroy()
        pageSends("ZMBoxSetting.logout")
        assertTrue(waitFor { !SSOSdk.isLoggedIn() })
        // Logout also clears the IM user id, to "".
        assertEquals("", ZIMSDK.getUserId())
    }

    @Test
    fun phoneMuteSetByThePageMutesPushesWhileTheDesktopIsOnline() {
        // Phone mute is set before the desktop signs in, and it takes effect once the desktop is
        // online.
        assertNull(pageCall("ZMBoxSetting.setPhoneMute", mapOf("enable" to true)).error)
        ImRoutes.signInOnPc("pc-user")

        var online: Boolean? = null
        // The query answers through a callback, so the result is awaited.
        ZBoxPCLoginManager.queryPCLoginStatus { online = it }
        assertTrue(waitFor { online != null })

        assertTrue(online!!)
        assertTrue(ZIMSDK.isPushMute())
        // The synchronous status call returns a map whose "mute" entry is true.
        assertEquals(true, (syncCall("ZMBoxSetting.pcLoginMuteStatus") as Map<*, *>)["mute"])

        // signing the desktop out answers the page without error
        assertNull(pageCall("ZMBoxSetting.pcLogout").error)
    }

    @Test
    fun muteSettingsPushedByTheDesktopPageApplyAtOnce() {
        // The desktop mute is set directly on the shared info, with no page call.
        ZBoxPCLoginManager.getLoginInfo().mute = true
        // non-work-time mute with no windows given: the whole day counts as non-work time, pushes come through
        ZMASWindowApiManager.getInstance().postNotify("com.brivitro.im.mute.info.changed",
            mapOf("data" to mapOf("nonworkingTimeMute" to true, "leaveWithoutMute" to false, "nonWorkTime" to "[]")))
        // An empty window list counts the whole day as non-work time, so the desktop mute is
        // lifted and pushes come through.
        assertTrue(ZBoxPCLoginManager.isNonWorkingMute())
        assertFalse(ZIMSDK.isPushMute())

        // no non-work-time mute: the desktop's mute holds
        ZMASWindowApiManager.getInstance().postNotify("com.brivitro.im.mute.info.changed",
            mapOf("data" to mapOf("nonworkingTimeMute" to false)))
        assertTrue(ZIMSDK.isPushMute())
    }

    @Test
    fun outsideTheNonWorkWindowTheDesktopsMuteHolds() {
        // The window is chosen to exclude the current hour: at 09 it is 13:00–14:00, at 15 it is
        // 01:00–02:00, so now is always outside it.
        val window = if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) "13:00" to "14:00" else "01:00" to "02:00"
        ZBoxPCLoginManager.getLoginInfo().mute = true
        ZMASWindowApiManager.getInstance().postNotify("com.brivitro.im.mute.info.changed", mapOf("data" to mapOf("nonworkingTimeMute" to true,
            "nonWorkTime" to """[{"start":"${window.first}","end":"${window.second}"}]""")))
        // The window string is parsed into one ZIMNonWorkTimeInfo with the same start and end.
        assertEquals(listOf(ZIMNonWorkTimeInfo(window.first, window.second)), ZBoxPCLoginManager.getLoginInfo().nonWorkTime)
        assertTrue(ZIMSDK.isPushMute())
    }

    @Test
    fun cacheSizeCountsImageAndWebCachesAndClearingEmptiesThem() {
        File(app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }.resolve("a.0").writeBytes(ByteArray(1000))
        // 1000 bytes in the image cache plus 234 in the WebView cache give the 1234 asserted
        // below.
        File(app.cacheDir, "WebView/Cache").apply { mkdirs() }.resolve("b").writeBytes(ByteArray(234))

        // The size comes back in params as a JSONObject, not in data.
        val size = pageCall("ZMBoxSetting.getCacheFileSize").params as JSONObject
        assertEquals(1234L, size.getLongValue("size"))

        assertNull(pageCall("ZMBoxSetting.clearCache").error)
        // After clearing, both folders count as 0 bytes.
        assertEquals(0L, (pageCall("ZMBoxSetting.getCacheFileSize").params as JSONObject).getLongValue("size"))
    }
}
