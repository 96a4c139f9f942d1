package com.brivitro.workbench.utils

import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A portal page asks PortalFont.canUse whether a font ships in assets/fonts; the app ships none, so every name,
 * and a missing name, is answered false.
 */
@RunWith(RobolectricTestRunner::class)
class PortalFontTest {

    @Test
    fun pageAsksForAFontTheAppDoesNotShip() {
        val app = RuntimeEnvironment.getApplication()
        ZMASWindowManager.init(app)
        for (params in listOf(mapOf("name" to "DINAlternate-Bold"), emptyMap<String, Any?>())) {
            val result = ZMASWindowManager.getInstance().call<Any>(app, ZMASWindowRequestBean().apply {
                method = "PortalFont.canUse"
                this.params = params
                callbackId = "1"
            })
            assertNull(result.error)
            assertEquals(false, (result.data as Map<*, *>)["result"])
        }
    }
}
