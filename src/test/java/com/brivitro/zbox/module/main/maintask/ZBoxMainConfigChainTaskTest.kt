/*
 * Checks the config step of app start and the typed reads from the config manager. The step
 * fetches the three baohe groups and calls back when done. After that, switch values can be read
 * through ConfigStore and nested values as raw strings. The typed getConfig returns the value only
 * when it has the default's type, and otherwise returns the default.
 */
package com.brivitro.zbox.module.main.maintask

import com.brivitro.base.utils.ConfigStore
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.main.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.ShellRoutes
import stub.server.StubServer

/**
 * Before each test the stub server is started and its routes are cleared, so configs from another
 * test do not leak in.
 */
@RunWith(RobolectricTestRunner::class)
class ZBoxMainConfigChainTaskTest {

    @Before
    fun server() {
        StubServer.start()
        ShellRoutes.reset()
    }

    @Test
    fun configStepFetchesTheThreeBaoheGroupsThenGoesOn() {
        // Values in this group are JSON encoded as strings, so member_limit is later read back as
        // the inner JSON text.
        ShellRoutes.setConfig("com.zbox.baohe_config", """{"mini_app_base_urls":"[\"https://mini.example/\"]","member_limit":"{\"work_plan\":200}"}""")
        ShellRoutes.setConfig("com.zbox.baohe_switch_config", """{"voice_enabled":true,"meeting_enabled":false}""")
        ShellRoutes.setConfig("com.zbox.baohe_tenant_config", """{"task_manage_enabled":true}""")
        var done = false
        // The callback passed to getConfig is what ends the wait below.
        ZBoxMainConfigChainTask(RuntimeEnvironment.getApplication()).getConfig { done = true }

        assertTrue(waitFor { done })
        assertTrue(ConfigStore.getBoolean("voice_enabled"))
        assertFalse(ConfigStore.getBoolean("meeting_enabled"))
        assertTrue(ConfigStore.getBoolean("task_manage_enabled"))
        // The nested value comes back as its string form, and the "" default is not used.
        assertEquals("""{"work_plan":200}""", ZBoxZMASConfigManager.getConfig("com.zbox.baohe_config", "member_limit", ""))
    }

    @Test
    fun typedReadsFallBackToTheirDefault() {
        ShellRoutes.setConfig("box.config.new_features.switch", """{"zbox_voip_enable":true,"count":"x"}""")
        var fetched = false
        ZBoxZMASConfigManager.requestConfig("box.config.new_features.switch", object : com.brivitro.zbox.module.common.config.IZBoxConfigCallback {
            override fun onSuccess(code: String?) {
                fetched = true
            }
        })
        assertTrue(waitFor { fetched })
        assertTrue(ZBoxZMASConfigManager.getConfig("box.config.new_features.switch", "zbox_voip_enable", false))
        // The default 7 fixes the type as Int; "x" is a string, so the read returns 7.
        val count: Int = ZBoxZMASConfigManager.getConfig("box.config.new_features.switch", "count", 7)
        assertEquals(7, count)
        // A key the group does not have returns the default.
        assertEquals("dflt", ZBoxZMASConfigManager.getConfig("box.config.new_features.switch", "missing", "dflt"))
    }
}
