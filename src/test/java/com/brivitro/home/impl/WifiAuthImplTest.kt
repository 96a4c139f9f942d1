/*
 * Tests drive the Wi-Fi sign-in provider taken from ARouter on a shadowed, connected Wi-Fi
 * network. Each callback is collected as a "status name" string, and the step messages are read
 * from the shared WifiStatusManager status object. setUp must run before any provider call: it
 * starts the sign-in support, signs a user in, resets the portal routes, initialises ARouter and
 * fakes both the active network and the connection info. startSignIn shows the dialog and
 * registers the lifecycle callback before it asks for sign-in, so the callback is in place when
 * the first result comes.
 */
package com.brivitro.home.impl

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import callback.WifiAuthCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.initARouter
import com.brivitro.framework.service.WifiAuthService
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import stub.server.PortalRoutes
import wifi.WifiStatusManager

/**
 * The Wi-Fi sign-in provider as a page gets it from ARouter: on an office Wi-Fi it signs the device in at the
 * intranet portal (the stub server stands in for it) with the user's token, and reports the status.
 */
@RunWith(RobolectricTestRunner::class)
class WifiAuthImplTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled only by the callback in startSignIn; each entry joins the status and the network name
     * with one space, so the waits compare whole strings.
     */
    private val statuses = mutableListOf<String>()

    @Before
    fun setUp() {
        AppContextHolder.init(app)
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000001")
        // Run before each test so that portal state left by an earlier test does not shorten the
        // first check's steps.
        PortalRoutes.offlineAll()
        initARouter(app)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The active network is reported as a connected TYPE_WIFI network, which the office Wi-Fi
        // path in these tests relies on.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val info = ShadowWifiInfo.newInstance()
        // The SSID set here is the name that every expected status string ends with.
        shadowOf(info).setSSID("ZBox-Office")
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:01")
        // The WifiInfo takes effect only once it is handed to the WifiManager shadow.
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
    }

    private fun startSignIn(): WifiAuthService {
        val service = ARouter.getInstance().navigation(WifiAuthService::class.java)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        service.showWifiAuthDialog(activity)
        service.requestWifiAuthWithLifecycle(activity, object : WifiAuthCallback {
            override fun onResult(status: String, wifiName: String?) {
                statuses.add("$status $wifiName")
            }
        })
        // Asked only after the callback is registered, so the first status lands in statuses.
        service.requestWifiAuth(true)
        return service
    }

    /**
     * Reads the "list" array of the shared status object and keeps each element's "message" value;
     * the cast needs every element to be a Map.
     */
    private fun messages() = WifiStatusManager.status.getJSONArray("list").map { (it as Map<*, *>)["message"] }

    @Test
    fun officeWifiSignsInAtThePortal() {
        val service = startSignIn()

        // The list so far is the assertion message, so a timeout shows which statuses did arrive.
        assertTrue(statuses.toString(), waitFor { statuses.lastOrNull() == "SUCCESS ZBox-Office" })
        // Three entries, in this order, for the first check.
        assertEquals(listOf("HIDE ZBox-Office", "SHOWING ZBox-Office", "SUCCESS ZBox-Office"), statuses)
        // the mini-apps' Wi-Fi status (ZMBoxWifiAuth.getStatus) shows the passed sign-in
        assertEquals(1, WifiStatusManager.status.getIntValue("status"))
        // Six step messages in order for a first sign-in; the check after a pass below has only
        // three.
        assertEquals(listOf("已连接内网Wi-Fi", "请求认证服务器", "获取本地IP地址", "获取认证连接Wi-Fi的权限", "发送上网认证请求", "上网认证通过"),
            messages())

        // the portal has let the device on: the next check ends at its "network is connected"
        statuses.clear()
        // The statuses list was cleared just before, so the wait sees only this run's results; the
        // status object's list also holds only this run's three steps.
        service.requestWifiAuth(true)
        assertTrue(statuses.toString(), waitFor { statuses.lastOrNull() == "SUCCESS ZBox-Office" })
        assertEquals(listOf("已连接内网Wi-Fi", "请求认证服务器", "上网认证通过"), messages())
        service.release()
    }

    @Test
    fun portalRefusesASignedOutUser() {
        // Logging out first leaves no valid token for the portal request.
        SSOSdk.logout()

        startSignIn()

        assertTrue(statuses.toString(), waitFor { statuses.lastOrNull() == "FAILURE ZBox-Office" })
        // Status 4 on refusal, against 1 on the passed sign-in above.
        assertEquals(4, WifiStatusManager.status.getIntValue("status"))
        // Only the last step message is compared: the portal's reason for refusing.
        assertEquals("令牌无效，请重新登录", messages().last())
    }
}
