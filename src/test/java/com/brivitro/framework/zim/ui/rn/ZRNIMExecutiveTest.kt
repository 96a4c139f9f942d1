/*
 * Loads a profile, with or without a permission object, from the stub server. It then reads back
 * the map that ZRNIMExecutive's synchronous executive call gives for that user. Each test signs in
 * its own user first, and loadProfile waits for getUserInfo's callback, so the profile is loaded
 * before the module is asked. The map holds four flags, message, call, rtc and voip, which the
 * tests read in that order.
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stub.server.ImRoutes

/** An RN page asks ZRNIMExecutive (sync call) how a user may be contacted, from the permission his profile carried. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZRNIMExecutiveTest {

    private val module by lazy { ZRNIMExecutive(TestReactContext(RuntimeEnvironment.getApplication())) }

    private fun loadProfile(userId: String, permission: String?) {
        // When permission is null, the JSON has no permission field at all, which the last test
        // relies on.
        ImRoutes.putUser("""{"id":"$userId","true_name":"赵总"${permission?.let { ""","permission":$it""" } ?: ""}}""")
        var loaded = false
        ZIMSDK.userManager().getUserInfo(userId) { _, _ -> loaded = true }
        waitFor("profile not loaded") { loaded }
    }

    private fun executive(userId: String) = module.executive(JavaOnlyMap.of("userId", userId))

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    @Test
    fun pageGetsThePermissionOfTheUsersProfile() {
        signInToIm("ex-u1")
        loadProfile("ex-boss1", """{"message":false,"call":false,"rtc":true,"voip":false}""")
        val map = executive("ex-boss1")
        // Each flag comes back exactly as the profile's permission set it.
        assertEquals(listOf(false, false, true, false), listOf("message", "call", "rtc", "voip").map { map.getBoolean(it) })
    }

    @Test
    fun messageIsAllowedWhenTheUserWasGrantedIt() {
        signInToIm("ex-u2")
        loadProfile("ex-boss2", """{"message":false,"call":false,"rtc":false,"voip":false,"messageAllowed":true}""")
        assertEquals(true, executive("ex-boss2").getBoolean("message"))
        // messageAllowed turns message on only in the page's answer; the stored permission keeps
        // message false.
        assertEquals(false, ZIMSDK.permissionManager().getPermission("ex-boss2")!!.message)
    }

    @Test
    fun userWithoutARecordMayBeContactedEveryWay() {
        signInToIm("ex-u3")
        loadProfile("ex-staff", null)
        val map = executive("ex-staff")
        // A profile without a permission record gets every flag set to true.
        assertEquals(listOf(true, true, true, true), listOf("message", "call", "rtc", "voip").map { map.getBoolean(it) })
    }
}
