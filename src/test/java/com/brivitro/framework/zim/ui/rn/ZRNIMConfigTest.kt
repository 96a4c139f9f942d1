/*
 * Checks the maps that ZRNIMConfig's synchronous getConfig and getGroupChatSettingsConfig hand to
 * an RN page. The maps are built from the show config the stub server holds for the user.
 * signInWith stores that config and signs in, then waits until configManager has delivered it
 * once, so the module reads a loaded config. The tests compare field by field, covering renamed
 * keys and the defaults used when the JSON leaves a field out.
 */
package com.brivitro.framework.zim.ui.rn

import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.waitFor
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.server.ImRoutes

/** An RN page reads the IM show config through ZRNIMConfig (sync calls), as its JS does, once the SDK has it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZRNIMConfigTest {

    /**
     * The module is lazy, so it is first built inside a test after signInWith has run.
     */
    private val module by lazy { ZRNIMConfig(TestReactContext(RuntimeEnvironment.getApplication())) }

    private fun signInWith(userId: String, showConfig: String) {
        ImRoutes.putShowConfig(userId, showConfig)
        signInToIm(userId)
        val loaded = java.util.concurrent.CountDownLatch(1)
        // The callback only counts the latch down, and the wait below polls its count.
        ZIMSDK.configManager().getShowConfig { loaded.countDown() }
        waitFor("no show config") { loaded.count == 0L }
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    @Test
    fun pageGetsTheEntriesLimitsAndGroupSettingsOfTheShowConfig() {
        signInWith("cfg-u1", """{
            "labelConfig":{"enable":true,"children":{"personalLabel":{"url":"https://h5.example/label"}}},
            "chatSettingsFileConfig":{"enable":true,"url":"https://h5.example/files"},
            "pingConfig":{"enable":true,"children":{"personalPing":{"url":"https://h5.example/ping"}}},
            "maxMemberCountConfig":{"defaultMaxCount":500,"pingMaxCount":200,"maxAddGroupMemberCount":50},
            "chatSettingsQRCodeAppName":"移动办公",
            "teamPermissionConfig":{"2":{"announce":true,"qrcode":false}}}""")

        val config = module.getConfig()
        val labels = config.getMap("labelConfig")!!
        assertTrue(labels.getBoolean("enable"))
        assertEquals("https://h5.example/label", labels.getMap("personalLabel")!!.getString("url"))
        // Only the children present in the JSON appear under labelConfig. chatSettingsLabel was
        // not given, so it is absent.
        assertFalse(labels.hasKey("chatSettingsLabel"))
        assertEquals("https://h5.example/files", config.getMap("chatSettingsFileConfig")!!.getString("url"))
        // chatSettingsRobotConfig is missing from the JSON, yet it is still returned, disabled.
        assertFalse(config.getMap("chatSettingsRobotConfig")!!.getBoolean("enable"))
        val ping = config.getMap("pingConfig")!!
        assertEquals("https://h5.example/ping", ping.getMap("personalPing")!!.getString("url"))
        // A ping child that the JSON leaves out comes back with an empty url.
        assertEquals("", ping.getMap("messageReceiveListPing")!!.getString("url"))
        // Keys are renamed on the way out: defaultMaxCount becomes groupChatMaxCount and
        // maxAddGroupMemberCount becomes addGroupMemberMaxCount, while pingMaxCount keeps its
        // name.
        val counts = config.getMap("maxMemberCountConfig")!!
        assertEquals(500, counts.getInt("groupChatMaxCount"))
        assertEquals(200, counts.getInt("pingMaxCount"))
        assertEquals(50, counts.getInt("addGroupMemberMaxCount"))
        assertEquals("移动办公", config.getString("chatSettingsQRCodeAppName"))

        // team_type arrives as the double 2.0, as RN numbers do, and still selects the entry keyed
        // "2" in teamPermissionConfig.
        val group = module.getGroupChatSettingsConfig(JavaOnlyMap.of("team_type", 2.0))
        assertTrue(group.getBoolean("announce"))
        assertFalse(group.getBoolean("qrcode"))
    }

    @Test
    fun withPingOffOrNothingConfiguredThePageGetsTheFixedPingPageAndTheAppName() {
        signInWith("cfg-u2", """{"pingConfig":{"enable":false,"children":{"personalPing":{"url":"https://h5.example/ping"}}}}""")

        val config = module.getConfig()
        val ping = config.getMap("pingConfig")!!
        assertFalse(ping.getBoolean("enable"))
        // With ping disabled, personalPing gets a fixed url instead of the configured one.
        assertEquals("https://chat.example/create_ping/index.html", ping.getMap("personalPing")!!.getString("url"))
        // Without maxMemberCountConfig, the group limit reads 0 and addGroupMemberMaxCount is left
        // out.
        assertEquals(0, config.getMap("maxMemberCountConfig")!!.getInt("groupChatMaxCount"))
        assertFalse(config.getMap("maxMemberCountConfig")!!.hasKey("addGroupMemberMaxCount"))
        assertEquals("", config.getMap("groupManageConfig")!!.getString("url"))
        // When chatSettingsQRCodeAppName is not configured, the app's own label is used.
        assertEquals(RuntimeEnvironment.getApplication().applicationInfo.loadLabel(RuntimeEnvironment.getApplication().packageManager).toString(),
            config.getString("chatSettingsQRCodeAppName"))
        assertFalse(config.getBoolean("filterSingleChat"))
        // Without team_type, the group settings map has no announce key.
        assertFalse(module.getGroupChatSettingsConfig(JavaOnlyMap()).hasKey("announce"))
    }
}
