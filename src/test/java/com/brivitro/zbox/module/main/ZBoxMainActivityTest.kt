package com.brivitro.zbox.module.main

import android.Manifest
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.brivitro.base.bean.HomeParam
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.main.maintask.ZBoxMainPrivacyChainTask
import com.brivitro.zbox.module.main.sidebar.ZBoxRNSidebarFragment
import com.brivitro.zbox.sso.sdk.SSOSdk
import json.JsonUtils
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
import store.ZBoxSharedStore
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ZBoxMainActivityTest {

    @Before
    fun setUp() {
        StubServer.start()
        SSOSdk.logout()
        // the user agreed to the privacy terms and granted location before
        ZBoxSharedStore.getInstance().putBoolean(ZBoxMainPrivacyChainTask.KEY_AGREED, true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @Test
    fun signedInTheChainReachesHomeWithTabsAndDrawerAndDispatchesRoutes() {
        signInWithTestAccount()
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()

        assertTrue(waitFor { activity.homeFragment?.currentTab() == "message" })
        val tabBar = activity.findViewById<LinearLayout>(R.id.home_tab_bar)!!
        val names = { (0 until tabBar.childCount).map { (tabBar.getChildAt(it) as TextView).text.toString() } }
        // only the message tab has its page in the build; the others are left out
        assertEquals(listOf("消息"), names())
        assertTrue(activity.drawerFragment is ZBoxRNSidebarFragment)
        activity.openDrawer(false)
        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(Gravity.START))

        // a link through the app's own router reaches DispatchHandler, which hands the route to home: the tab's page
        // (taken away here) comes back
        val home = activity.homeFragment!!
        home.childFragmentManager.beginTransaction().remove(home.childFragmentManager.findFragmentByTag("message")!!).commitNow()
        ZRouter.open("https://com.brivitro.chat.handler.DispatchHandler?dispatchData=" + JsonUtils.toJson(HomeParam().apply { url = "message" }))
        assertTrue(waitFor { home.childFragmentManager.findFragmentByTag("message") != null })
        assertFalse(activity.isWorkState)
    }

    @Test
    fun signedOutTheLoginStepLogsOutAndStops() {
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        waitFor(1_000) { false }

        assertFalse(SSOSdk.isLoggedIn())
        assertNull(activity.homeFragment)
        assertNull(activity.supportFragmentManager.findFragmentByTag("ZBoxSplashFragment"))
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()

        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
