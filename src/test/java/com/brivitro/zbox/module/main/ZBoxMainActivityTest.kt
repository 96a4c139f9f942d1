/*
 * Robolectric tests that drive ZBoxMainActivity through its start chain and check what a signed-in
 * or signed-out user ends up with. Each test starts from prepareStart, most sign in with the test
 * account, build the activity with setup() and then poll with waitFor until the home fragment
 * shows the "message" tab, because the chain reaches home asynchronously. The checks cover the tab
 * bar and drawer, routing, IM traffic, being signed out from another phone, app badges, the back
 * key and the location dialogs. The stub servers answer the app's network and IM calls. After each
 * test, the IM session and pending requests are wound down so no state leaks into the next one.
 */
package com.brivitro.zbox.module.main

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.brivitro.base.bean.HomeParam
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.imConnection
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import com.brivitro.framework.zim.sdk.message.send.ZIMMessageBody
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.main.maintask.ZBoxMainPrivacyChainTask
import com.brivitro.zbox.module.main.sidebar.ZBoxRNSidebarFragment
import com.brivitro.zbox.sso.sdk.SSOSdk
import json.JsonUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLocationManager
import java.time.Duration
import store.ZBoxSharedStore
import stub.server.ImRoutes
import stub.server.ImSocketServer
import stub.server.StubServer
import com.brivitro.zbox.monitor.ui.ZBoxRealTimePreviewActivityTest

@RunWith(RobolectricTestRunner::class)
class ZBoxMainActivityTest {

    @Before
    fun setUp() {
        // Runs before every test, including the signed-out ones, so each test starts from the same
        // prepared state.
        prepareStart()
    }

    /**
     * The start's requests answer on the main thread: their answers are taken before the next test resets it. The IM
     * session ends: its open database and chats would be the next test's, signed in as the same user.
     */
    @After
    fun networkQuiet() {
        ZBoxRealTimePreviewActivityTest.networkQuiet()
        ZIMSDK.logout()
    }

    @Test
    fun signedInTheChainReachesHomeWithTabsAndDrawerAndDispatchesRoutes() {
        signInWithTestAccount()
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()

        // homeFragment stays null until the chain reaches home, so the safe call keeps the poll
        // false instead of throwing.
        assertTrue(waitFor { activity.homeFragment?.currentTab() == "message" })
        val tabBar = activity.findViewById<LinearLayout>(R.id.home_tab_bar)!!
        // A lambda, so the tab texts are read when it is called; every child of the bar must be a
        // TextView or the cast throws.
        val names = { (0 until tabBar.childCount).map { (tabBar.getChildAt(it) as TextView).text.toString() } }
        // the tabs whose pages are in the build (messages, the cloud drive); the others are left out
        assertEquals(listOf("消息", "协作"), names())
        assertTrue(activity.drawerFragment is ZBoxRNSidebarFragment)
        activity.openDrawer(false)
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(Gravity.START))

        // a link through the app's own router reaches DispatchHandler, which hands the route to home: the tab's page
        // (taken away here) comes back
        val home = activity.homeFragment!!
        // commitNow removes the page synchronously, before the route is opened; with a deferred
        // commit the tag could still resolve and the later check would pass without the route
        // doing anything.
        home.childFragmentManager.beginTransaction().remove(home.childFragmentManager.findFragmentByTag("message")!!).commitNow()
        // The route's dispatchData is a HomeParam serialized to JSON with url "message", appended
        // to the query as it is.
        ZRouter.open("https://com.brivitro.chat.handler.DispatchHandler?dispatchData=" + JsonUtils.toJson(HomeParam().apply { url = "message" }))
        assertTrue(waitFor { home.childFragmentManager.findFragmentByTag("message") != null })
        assertFalse(activity.isWorkState)
    }

    @Test
    fun theMessageTabListsAConversationWhenAMessageArrives() {
        signInWithTestAccount()
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        // Both conditions are polled together, so nothing is delivered until the home tab is up
        // and the socket manager reports state 2.
        assertTrue(waitFor { activity.homeFragment?.currentTab() == "message" && ZIMSDK.socketManager().currentState() == 2 })
        val list = activity.findViewById<ListView>(R.id.chat_list)!!

        // The arguments are sender id, sender name, the signed-in user as recipient, 0 and the
        // text; the call's result must be positive.
        assertTrue(ImRoutes.deliver("tab-u9", "王五", SSOSdk.getUserId(), 0, "报表发你了") > 0)
        assertTrue(waitFor { list.adapter.count == 1 })
        // One message from 王五 reading 报表发你了 becomes the single row "王五 (1)", a newline, then the
        // text.
        assertEquals("王五 (1)\n报表发你了", list.adapter.getItem(0))
    }

    @Test
    fun aMessageSentAfterTheStartReachesTheOtherUserWithTheSendersName() {
        signInWithTestAccount()
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        assertTrue(waitFor { activity.homeFragment?.currentTab() == "message" && ZIMSDK.socketManager().currentState() == 2 })
        // A second IM connection for tab-u8, whose received frames queue up as JSON strings.
        val inbox = imConnection("tab-u8")

        // The body names 李四, but the frame must carry 张三, so senderName is not taken from this
        // argument; create may return null, hence the !!.
        ZIMSDK.sendMessage(ZIMMessageBody.create(0, "0_tab-u8", 0, "李四", false, null, "收到")!!)
        assertTrue(waitFor { inbox.isNotEmpty() })
        // poll takes the first frame tab-u8 received.
        assertEquals("张三", JSONObject(inbox.poll()!!).getString("senderName"))
    }

    @Test
    fun signedInOnAnotherPhoneTheImServerEndsTheSessionAndTheUserIsSignedOut() {
        signInWithTestAccount()
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        assertTrue(waitFor { activity.homeFragment?.currentTab() == "message" && ZIMSDK.socketManager().currentState() == 2 })
        // home started again while signed in: still one listener, so the user is signed out once
        val again = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        assertTrue(waitFor { again.homeFragment?.currentTab() == "message" })
        assertEquals(1, ZIMSDK.offlinedListeners.size)

        // The server ends the session of the current SSO user id; the poll then waits until SSOSdk
        // reports signed out.
        ImSocketServer.start().signInElsewhere(SSOSdk.getUserId())
        assertTrue(waitFor { !SSOSdk.isLoggedIn() })
    }

    @Test
    fun theStartSetsTheAppCentresUserSoAPageSeesItsBadges() {
        // Reflection reaches the static badges list of stub.server.ChatRoutes, which is why get
        // takes null.
        @Suppress("UNCHECKED_CAST")
        val badges = Class.forName("stub.server.ChatRoutes").getDeclaredField("badges").apply { isAccessible = true }
            .get(null) as MutableList<JSONObject>
        // The badge is added before the sign-in, so the start's badge fetch already contains it.
        badges += JSONObject().put("appId", "start-app").put("appKey", "k-start").put("badge", 4).put("type", 1)
        signInWithTestAccount()
        Robolectric.buildActivity(ZBoxMainActivity::class.java).setup()

        val getBadge = ZMASWindowRequestBean().apply { method = "ZBoxCenterApp.getBadge"; params = mapOf("id" to "start-app") }
        // Calls ZBoxCenterApp.getBadge through the window manager on each poll and reads "badge"
        // from the result map; the check against 4 only passes if the map holds an Int.
        val badge = { (ZMASWindowManager.getInstance().call<Any>(RuntimeEnvironment.getApplication(), getBadge).data as Map<*, *>)["badge"] }
        try {
            assertTrue(waitFor { badge() == 4 })
        } finally {
            // The list is shared and static, so the entry is removed in finally even when the wait
            // fails.
            badges.removeIf { it.optString("appId") == "start-app" }
        }
    }

    @Test
    fun signedOutTheLoginStepLogsOutAndStops() {
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        // The condition is always false, so this just waits out the full timeout of 1_000 and lets
        // the signed-out chain run to its end.
        waitFor(1_000) { false }

        assertFalse(SSOSdk.isLoggedIn())
        assertNull(activity.homeFragment)
        assertNull(activity.supportFragmentManager.findFragmentByTag("ZBoxSplashFragment"))
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()

        // Both presses happen with no clock advance, so the second one falls inside the two-second
        // window.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withLocationOffTheStartAsksToTurnItOnUntilItIs() {
        val (locations, activity) = startWithLocationOff()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("位置服务未开启，请在设置中开启定位", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // generateSequence drains the recorded starts until null, because the chain may have
        // started other activities before the settings page.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.action == Settings.ACTION_LOCATION_SOURCE_SETTINGS })

        // GPS is turned on before the broadcast, so the receiver finds location available when it
        // checks again.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        activity.sendBroadcast(Intent(LocationManager.MODE_CHANGED_ACTION))
        // Idling for a second lets the receiver's delayed handling run before the dialog is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun locationOffReportedTwiceLeavesOneDialog() {
        val (_, activity) = startWithLocationOff()
        val first = ShadowDialog.getLatestDialog()

        // Location is still off, so the receiver reports again; the first dialog must be dismissed
        // and a new one shown in its place.
        activity.sendBroadcast(Intent(LocationManager.MODE_CHANGED_ACTION))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(first.isShowing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    private fun startWithLocationOff(): Pair<ShadowLocationManager, ZBoxMainActivity> {
        val locations = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        // Both providers are switched off before the sign-in, so the chain's location check finds
        // no provider enabled.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        signInWithTestAccount()
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        assertTrue(waitFor { activity.homeFragment?.currentTab() == "message" })
        // the login step asks for a location check; the receiver of the permission step answers after its delays
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return locations to activity
    }

    @Test
    fun theLocationOfTheStartsLocationStepGoesToTheSignInSdk() {
        // A fixed GPS fix (latitude 31.2304, longitude 121.4737) is in place before the chain's
        // location step runs.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2304; longitude = 121.4737; time = 1000 })
        signInWithTestAccount()
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        assertTrue(waitFor { activity.homeFragment?.currentTab() == "message" })
        // the login step asks for a location check; the receiver of the permission step answers after its delays
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // a page asks ZMSSOZMAS where the device is
        val request = ZMASWindowRequestBean().apply { method = "ZMSSOZMAS.locationInfo"; params = emptyMap<String, Any>() }
        // The values are compared through toString, so the check does not depend on the numeric
        // type the map holds.
        val info = ZMASWindowManager.getInstance().call<Any?>(activity, request).data as Map<*, *>
        assertEquals("31.2304", info["latitude"].toString())
        assertEquals("121.4737", info["longitude"].toString())
        // the next sign-in uploads it
        signInWithTestAccount()
        // The upload puts longitude first: the fix above becomes location=121.4737,31.2304 on
        // /api/v1/user/location.
        assertTrue(waitFor { StubServer.start().received().any { it.path == "/api/v1/user/location" && it.query["location"] == "121.4737,31.2304" } })
        SSOSdk.setLocation("")
    }
}
