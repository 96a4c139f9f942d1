/*
 * Checks that a config switch fetched from the stub server reaches a React Native page through the
 * native module, and that the page gets its own default when the switch is absent. The stub server
 * and the framework are started first, then a JSON config is seeded on the stub route and fetched
 * through the config manager. Only after that fetch completes does the test look up the module and
 * ask it for three switches, collecting the answers in call order.
 */
package com.brivitro.connect.module

import com.brivitro.framework.zmas.window.ZMASWindow
import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.brivitro.framework.zrn.ZRN
import com.brivitro.framework.zrn.react.ZRNReactPackage
import com.brivitro.zbox.module.common.config.IZBoxConfigCallback
import com.brivitro.zbox.module.common.config.ZBoxZMASConfigManager
import com.brivitro.zbox.module.main.waitFor
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.server.ShellRoutes
import stub.server.StubServer

/** Job 22: a React Native page reads a config switch through "ZRNSwitch" (its group under com.zbox.). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class BRNSwitchBridgeTest {

    @Test
    fun thePageReadsTheSwitchOrItsDefault() {
        val app = RuntimeEnvironment.getApplication()
        // The stub server has to be running before the config request below, because the group
        // seeded on ShellRoutes is what answers it.
        StubServer.start()
        ZMASWindow.init(app)
        ZRN.init(app)
        // The group is seeded under its full name "com.zbox.home", while the page asks with
        // groupName "home", so the module has to add the prefix itself.
        ShellRoutes.setConfig("com.zbox.home", "{\"newHome\":\"on\"}")
        var fetched = false
        ZBoxZMASConfigManager.requestConfig("com.zbox.home", object : IZBoxConfigCallback {
            override fun onSuccess(code: String?) {
                fetched = true
            }
        })
        // waitFor polls until the callback sets the flag. Only onSuccess is overridden, so a
        // failed fetch shows up here as a timed-out wait rather than an error.
        assertTrue(waitFor { fetched })

        val context = TestReactContext(app)
        // The module is found by the name it exports to JavaScript among everything the package
        // creates, then cast to the bridge class so its get method can be called directly.
        val module = ZRNReactPackage().createNativeModules(context).first { it.name == "ZRNSwitch" } as BRNSwitchBridge
        val answers = mutableListOf<Any?>()
        // Each get answers through this callback, and args[0] is appended in call order, so the
        // list lines up with the three requests.
        val callback = Callback { args -> answers.add(args[0]) }
        module.get(JavaOnlyMap.of("groupName", "home", "key", "newHome", "defaultValue", "off"), callback)
        // A key that the fetched group lacks answers with the caller's defaultValue, "off".
        module.get(JavaOnlyMap.of("groupName", "home", "key", "missing", "defaultValue", "off"), callback)
        // An empty groupName also gives the default, even though "newHome" exists in the fetched
        // group.
        module.get(JavaOnlyMap.of("groupName", "", "key", "newHome", "defaultValue", "off"), callback)
        assertEquals(listOf<Any?>("on", "off", "off"), answers)
        // The same package also has to register the "LoginUserAvatarView" view manager.
        assertTrue(ZRNReactPackage().createViewManagers(context).any { it.name == "LoginUserAvatarView" })
    }
}
