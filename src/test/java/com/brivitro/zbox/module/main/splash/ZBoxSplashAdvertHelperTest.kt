package com.brivitro.zbox.module.main.splash

import com.brivitro.zbox.module.common.config.IZBoxConfigCallback
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ShellRoutes
import stub.server.StubServer

/** Splash ads: fetched for the next start, limited per day by config, clicks reported. */
@RunWith(RobolectricTestRunner::class)
class ZBoxSplashAdvertHelperTest {

    @Before
    fun server() {
        StubServer.start()
        ShellRoutes.reset()
    }

    @Test
    fun adIsFetchedShownWithinItsDailyLimitAndItsClickReported() {
        ShellRoutes.addAd("""{"ad_id":"ad-7","ad_space_code":"splash","image_url":"https://images.example/ad7.png"}""")
        ZBoxSplashAdvertHelper.requestAdvertInfo()
        assertTrue(waitFor { ZBoxSplashAdvertHelper.getFirstAdInfo() != null })
        val url = ZBoxSplashAdvertHelper.getFirstAdInfo()!!.optString("image_url")
        assertEquals("https://images.example/ad7.png", url)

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
        assertFalse(ZBoxSplashAdvertHelper.canShowAd(url))
        assertFalse(ZBoxSplashAdvertHelper.canShowAd(""))

        ZBoxSplashAdvertHelper.advertReportEvent()
        assertTrue(waitFor { ShellRoutes.adEvents().isNotEmpty() })
        val event = ShellRoutes.adEvents()[0]
        assertEquals("ad-7", event.get("ad_id").asString)
        assertEquals("splash", event.get("ad_space").asString)
        assertEquals("click", event.get("event_type").asString)
    }
}
