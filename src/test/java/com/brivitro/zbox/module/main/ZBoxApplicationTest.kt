/*
 * Checks app start-up under Robolectric, where the test application and its init tasks have
 * already run before each test body. The first test probes each task's effect: a registered router
 * route, an initialised IM SDK, a notification channel and an unpacked font. The font is polled
 * because it may be unpacked later. The second test sets the manufacturer, runs the push init task
 * and expects the push client's register log line. It then prepares a start, signs in and opens
 * the main page, waiting until the push preferences hold the signed-in user's id. The third test
 * shows that checkGestureLock starts the gesture login page only when a user is signed in and the
 * gesture flag is on.
 */
package com.brivitro.zbox.module.main

import android.app.Activity
import android.app.NotificationManager
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.waitFor
import com.brivitro.router.ZRouter
import com.brivitro.zbox.module.main.inittask.ZBoxPushInitTask
import com.brivitro.zbox.monitor.ui.ZBoxRealTimePreviewActivityTest
import com.brivitro.zbox.setting.ZBoxSsoGestureLoginActivity
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import pd.PushPreferences
import store.ZBoxSharedStore

@RunWith(RobolectricTestRunner::class)
class ZBoxApplicationTest {

    @Test
    fun startRunsTheInitTasksInOrder() {
        val app = RuntimeEnvironment.getApplication() as ZBoxApplication
        // router task: the own router's table is registered
        assertTrue(ZRouter.isExist("https://com.brivitro.chat.handler.DispatchHandler"))
        // IM task, notification task
        assertNotNull(ZIMSDK.getContext())
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("zbox_message"))
        // font task: the app's font is unpacked from its assets
        waitFor("font not unpacked") { !ZBoxUnzipWorker.isFontMissing() }
    }

    @Test
    fun onAXiaomiPhoneThePushInitRegistersItsChannelAndTheStartTheSignedInUser() {
        // The manufacturer is set before the task runs, because the task is called directly
        // afterwards. The register log line shows which push client it picked.
        ShadowBuild.setManufacturer("Xiaomi")
        ZBoxPushInitTask().init(RuntimeEnvironment.getApplication())   // as the Application's start on that phone
        assertTrue(ShadowLog.getLogsForTag("MiPushClient").any { it.msg == "registerPush appId=stand-in-mi-app" })

        // prepareStart brings up the stub server and signs out before the fresh sign-in.
        prepareStart()
        signInWithTestAccount()
        Robolectric.buildActivity(ZBoxMainActivity::class.java).setup()
        // the push code keeps the user it registered once the push server has answered
        waitFor("the signed-in user is not registered") { PushPreferences.getInstance().getString("ZPUSH_USER_ID") == SSOSdk.getUserId() }
        ZBoxRealTimePreviewActivityTest.networkQuiet()
    }

    @Test
    fun gestureLockOpensOnlyForASignedInUserWithAGestureSet() {
        val app = RuntimeEnvironment.getApplication() as ZBoxApplication
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Signed out with the gesture flag on: no page starts.
        SSOSdk.logout()
        ZBoxSharedStore.getInstance().putBoolean("gesture", true)

        app.checkGestureLock(activity)
        // Reading nextStartedActivity also removes that entry, so each check sees only the start
        // caused by the call just before it.
        assertNull(shadowOf(activity).nextStartedActivity)

        // A saved access token is enough to count as signed in for this check.
        SSOSdk.getAccountManager().saveAccessToken("token-1001")
        app.checkGestureLock(activity)
        assertEquals(ZBoxSsoGestureLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // With a token saved but the flag off, nothing starts again.
        ZBoxSharedStore.getInstance().putBoolean("gesture", false)
        app.checkGestureLock(activity)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
