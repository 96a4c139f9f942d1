/*
 * Checks that the config model from the IConfigCoreService registered in ServiceRegistry fetches
 * config groups from StubServer's shell routes into ZBoxZMASConfigManager when the network
 * changes. setUp resets ShellRoutes so that each test sees only the config it sets.
 */
package com.brivitro.base.config.impl

import com.brivitro.base.config.api.IConfigCoreService
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import registry.ServiceRegistry
import stub.server.ShellRoutes
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ConfigCoreServiceTest {

    @Before
    fun server() {
        StubServer.start()
        ShellRoutes.reset()
    }

    @Test
    fun startRegistersTheConfigComponentWhoseModelRefetchesOnNetworkChange() {
        // The member_limit value is a JSON string nested inside the group's JSON, and getConfig
        // hands it back as that inner string.
        ShellRoutes.setConfig("com.zbox.baohe_config", """{"member_limit":"{\"work_plan\":120}"}""")
        val model = ServiceRegistry.getService(IConfigCoreService::class.java).configModel

        model.onNetChange()

        // The refetch is asynchronous, so the test polls until the group appears.
        assertTrue(waitFor { ZBoxZMASConfigManager.getGroup("com.zbox.baohe_config") != null })
        assertEquals("""{"work_plan":120}""", ZBoxZMASConfigManager.getConfig("com.zbox.baohe_config", "member_limit", ""))
    }
}
