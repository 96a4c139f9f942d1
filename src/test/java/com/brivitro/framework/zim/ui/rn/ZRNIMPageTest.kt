/*
 * Checks the version and page modules as an RN page calls them. The context property builds a new
 * TestReactContext on every read. For that reason, the member-list test copies it into a local
 * once, so that the resumed activity and the module share one context. Opening the member page
 * needs both a resumed host activity and an initialised router; without the activity, the module
 * answers with a failure.
 */
package com.brivitro.framework.zim.ui.rn

import com.brivitro.framework.zrn.ShadowArguments
import com.brivitro.framework.zrn.TestReactContext
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import android.app.Activity
import android.os.Looper
import com.brivitro.framework.zim.ui.chat.groupmember.ZIMGroupMemberActivity
import com.brivitro.router.ZRouter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Calls an RN page makes on ZRNIMVersion and ZRNIMPage. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ZRNIMPageTest {

    /**
     * This is a getter, not a stored value, so each read yields a fresh context with no host
     * activity.
     */
    private val context get() = TestReactContext(RuntimeEnvironment.getApplication())

    @Test
    fun versionIsReportedSynchronously() {
        // The version comes back as a plain return value, with no callback involved.
        assertEquals("3.15.0", ZRNIMVersion(context).version(JavaOnlyMap()))
    }

    @Test
    fun memberPageCannotOpenWithoutAnActivity() {
        var reply: ReadableMap? = null
        // No activity was resumed on this context, so the reply carries code "1". The callback
        // fires during the call, because reply is read on the next line.
        ZRNIMPage(context).groupSettingsMemberList(JavaOnlyMap.of("groupId", "g1"), Callback { args -> reply = args[0] as ReadableMap })
        assertEquals("1", reply!!.getString("code"))
        assertEquals("页面打开失败", reply!!.getString("message"))
    }

    @Test
    fun memberListOpensTheGroupMemberPage() {
        val react = context
        // onHostResume with an activity that Robolectric has set up gives the context a current
        // activity to start the page from.
        react.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        // The router is initialised before the call so the member page can be resolved.
        ZRouter.init(RuntimeEnvironment.getApplication())
        ZRNIMPage(react).groupSettingsMemberList(JavaOnlyMap.of("groupId", "g1"), Callback { })
        // Idling the looper lets any posted start of the activity run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // The started intent is read from the application's shadow and must name the group member
        // activity.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ZIMGroupMemberActivity::class.java.name, opened.component!!.className)
    }
}
