package com.brivitro.chat.impl

import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.framework.service.IBuryingPointService
import logging.AppLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The IM pages' visit reporting, fetched as ARouter finds it (by its service interface): each report is tracked
 * as its event, a path visit with the path as label.
 */
@RunWith(RobolectricTestRunner::class)
class BuryingPointImplTest {

    /** The pages' events (the start's push init tracks its own under the same tag). */
    private fun tracked() = ShadowLog.getLogsForTag("EventTracker").map { it.msg }.filter { it.startsWith("event=") }

    @Test
    fun pageVisitsAreTrackedAsTheirEvents() {
        // The tracker writes to the log, which the app switches on in debug builds.
        AppLogger.setEnabled(true)
        ARouter.init(RuntimeEnvironment.getApplication())
        val service = ARouter.getInstance().navigation(IBuryingPointService::class.java)
        assertEquals("<POINT>BuryingPointImpl", service.getPointTag())

        service.reportSearchPage()
        service.reportSchedulePage()
        service.reportPathContent("审批")

        assertEquals(listOf("event=click_imhome_search", "event=click_imhome_schedule", "event=click_imhome_more label=审批"), tracked())
        assertTrue(ShadowLog.getLogsForTag("<POINT>BuryingPointImpl").any { it.msg == "reportPathContent pathName := 审批" })
    }

    @After
    fun tearDown() {
        AppLogger.setEnabled(false)
    }
}
