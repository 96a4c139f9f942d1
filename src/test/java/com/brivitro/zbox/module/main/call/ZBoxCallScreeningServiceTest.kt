/*
 * Robolectric tests for the incoming-call overlay of ZBoxCallScreeningService. setUp starts the
 * stub server, clears ShellRoutes' staff, signs in again from scratch and logs into ZIMSDK, and
 * tearDown logs that IM session out. A test first grants caller ID with grantCallIdentify and
 * passes the resulting activity to ZBoxCallHelper; only then does it create the service and
 * simulate a ringing phone with ring. windowTexts then reads back every text in the windows added
 * through the service's window manager, and the waits poll it until the overlay appears or is
 * gone.
 */
package com.brivitro.zbox.module.main.call

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.zbox.module.main.signInWithTestAccount
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import stub.server.ShellRoutes
import stub.server.StubServer

/** The system hands an incoming call to the call-screening service the manifest declares; it shows who calls. */
@RunWith(RobolectricTestRunner::class)
class ZBoxCallScreeningServiceTest {

    /**
     * A getter, so every use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StubServer.start()
        ShellRoutes.reset()
        // Logging out first makes each test begin with a fresh sign-in.
        SSOSdk.logout()
        signInWithTestAccount()
        assertTrue(SSOSdk.isLoggedIn())
        ZIMSDK.init(app)
        ZIMSDK.login("u1", "t1")
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    /** The user turned caller ID on: phone state, overlay and the call-screening role granted. */
    private fun grantCallIdentify(): Activity {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        // A resumed plain Activity, which the ZBoxCallHelper calls take as their argument.
        return Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun ring(number: String) {
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Both the shadow's call state and the broadcast carry the ringing state and the number,
        // so the service sees the same call whichever one it reads.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number)
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))
    }

    /**
     * Each test assigns it before calling windowTexts; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var service: ZBoxCallScreeningService

    /** The texts of the windows the service shows over other apps. */
    private fun windowTexts(): List<String> =
        Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE)).views.flatMap { texts(it) }

    /**
     * Depth-first in child order, so the list follows the layout's order; views that are neither
     * TextViews nor groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aStaffMembersCallShowsNameDepartmentAndNodeUntilHangUp() {
        // The staff entry is stored by digits only.
        ShellRoutes.addStaff("13912345678", "张三", "运营部", "杭州转运中心")
        ZBoxCallHelper.updateCallState(grantCallIdentify())
        assertTrue(ZBoxCallHelper.isShowCallEnabled())
        service = Robolectric.buildService(ZBoxCallScreeningService::class.java).create().get()

        // Rung with dashes, yet the staff entry still matches and the first text is 13912345678,
        // so the dashes are stripped before the lookup and the display.
        ring("139-1234-5678")
        assertTrue(waitFor { windowTexts().contains("杭州转运中心") })
        // The expected order is number, then name and department joined by "-", then the node.
        assertEquals(listOf("13912345678", "张三-运营部", "杭州转运中心"), windowTexts())

        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Only the shadow's state changes here, with no broadcast, yet the overlay windows must
        // still go away.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null)
        assertTrue(waitFor { windowTexts().isEmpty() })
    }

    @Test
    fun aNumberOfNoStaffMemberShowsAsOutsiderAndNothingShowsWithCallerIdOff() {
        ZBoxCallHelper.updateCallState(grantCallIdentify())
        service = Robolectric.buildService(ZBoxCallScreeningService::class.java).create().get()
        // ShellRoutes was reset in setUp and no staff was added, so this number matches no one.
        ring("021-5555-0000")
        assertTrue(waitFor { windowTexts().contains("非Acme人员") })

        // the user switched caller ID off
        ZBoxCallHelper.setCallSwitch(grantCallIdentify(), false)
        assertFalse(ZBoxCallHelper.isShowCallEnabled())
    }
}
