/*
 * Covers splash ads. An ad fetched from the server is stored for a later start. A config group
 * limits how often one ad may be shown, and a click is reported to the server. The second test
 * runs two starts: the first fetches the ad, and the second shows it with its image, a countdown
 * and a skip that leads home.
 */
package com.brivitro.zbox.module.main.splash

import android.graphics.drawable.BitmapDrawable
import android.util.Base64
import com.brivitro.base.putToStub
import com.brivitro.zbox.module.common.config.IZBoxConfigCallback
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.main.ZBoxMainActivity
import com.brivitro.zbox.module.main.prepareStart
import com.brivitro.zbox.module.main.signInWithTestAccount
import com.brivitro.zbox.module.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import store.ZBoxSharedStore
import stub.server.ShellRoutes
import stub.server.StubServer
import com.brivitro.zbox.monitor.ui.ZBoxRealTimePreviewActivityTest

/** Splash ads: fetched for the next start, limited per day by config, clicks reported. */
@RunWith(RobolectricTestRunner::class)
class ZBoxSplashAdvertHelperTest {

    /**
     * Each test starts with the stub server running and its routes cleared.
     */
    @Before
    fun server() {
        StubServer.start()
        ShellRoutes.reset()
    }

    /** The start's requests are answered first; the store outlives a test: the ad fetched here and its showings are forgotten. */
    @After
    fun forgetTheAd() {
        ZBoxRealTimePreviewActivityTest.networkQuiet()
        // commit writes at once, so the next test sees no stored ad and no show count.
        ZBoxSharedStore.getInstance().edit().remove("splash_ad").remove(ZBoxSplashAdvertHelper.SHOW_DAY_COUNT_KEY).commit()
    }

    @Test
    fun adIsFetchedShownWithinItsDailyLimitAndItsClickReported() {
        ShellRoutes.addAd("""{"ad_id":"ad-7","ad_space_code":"splash","image_url":"https://images.example/ad7.png"}""")
        // The fetch runs in the background, so the wait polls until an ad is stored.
        ZBoxSplashAdvertHelper.requestAdvertInfo()
        assertTrue(waitFor { ZBoxSplashAdvertHelper.getFirstAdInfo() != null })
        val url = ZBoxSplashAdvertHelper.getFirstAdInfo()!!.optString("image_url")
        assertEquals("https://images.example/ad7.png", url)

        // As the asserts below show, max_count 0 does not stop the ad, while max_count_per_ad 2
        // allows two showings of one URL.
        ShellRoutes.setConfig("com.brivitro.box.ad", """{"splash_show_day_count":{"max_count":0,"max_count_per_ad":2}}""")
        var configured = false
        ZBoxZMASConfigManager.requestConfig("com.brivitro.box.ad", object : IZBoxConfigCallback {
            override fun onSuccess(code: String?) {
                configured = true
            }
        })
        assertTrue(waitFor { configured })

        assertTrue(ZBoxSplashAdvertHelper.canShowAd(url))
        ZBoxSplashAdvertHelper.recordAdShown(url)
        assertTrue(ZBoxSplashAdvertHelper.canShowAd(url))
        ZBoxSplashAdvertHelper.recordAdShown(url)
        // Shown 0 times gives true, 1 time gives true, 2 times gives false: the per-ad limit of 2
        // is reached.
        assertFalse(ZBoxSplashAdvertHelper.canShowAd(url))
        // An empty URL is never allowed.
        assertFalse(ZBoxSplashAdvertHelper.canShowAd(""))

        // Reports a click for the stored ad; the event carries its id, its space code and the type
        // "click".
        ZBoxSplashAdvertHelper.advertReportEvent()
        assertTrue(waitFor { ShellRoutes.adEvents().isNotEmpty() })
        val event = ShellRoutes.adEvents()[0]
        assertEquals("ad-7", event.get("ad_id").asString)
        assertEquals("splash", event.get("ad_space").asString)
        assertEquals("click", event.get("event_type").asString)
    }

    @Test
    fun anAdFetchedAtOneStartShowsAtTheNextWithItsPictureCountdownAndSkipGoesHome() {
        prepareStart()
        // The bytes are served as image/png under this path, so the splash can load them as a
        // bitmap.
        putToStub("web/media/ad8.png", Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0), "image/png")
        // start() also returns the server, and its base URL makes the ad's image point at the
        // stub.
        ShellRoutes.addAd("""{"ad_id":"ad-8","ad_space_code":"splash","image_url":"${StubServer.start().baseUrl()}web/media/ad8.png"}""")
        signInWithTestAccount()
        val first = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        // Waits for both the home tab and the stored ad, since the ad shows only at the next
        // start.
        assertTrue(waitFor { first.homeFragment?.currentTab() == "message" && ZBoxSplashAdvertHelper.getFirstAdInfo() != null })

        val next = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        val splash = { next.supportFragmentManager.findFragmentByTag("ZBoxSplashFragment") as ZBoxSplashFragment? }
        assertTrue(waitFor { splash() != null })
        // The skip label starts its countdown at 3 seconds.
        assertEquals("跳过 3s", splash()!!.mViewBinding.txtSplashSkip.text.toString())
        assertTrue(waitFor { splash()!!.mViewBinding.imgSplash.drawable is BitmapDrawable })
        // Clicking the image sends an event for ad-8.
        splash()!!.mViewBinding.imgSplash.performClick()
        assertTrue(waitFor { ShellRoutes.adEvents().any { it.get("ad_id").asString == "ad-8" } })
        splash()!!.mViewBinding.txtSplashSkip.performClick()
        assertTrue(waitFor { next.homeFragment?.currentTab() == "message" })
        // After skip, the splash fragment is removed and the home fragment is shown.
        assertNull(splash())
    }
}
