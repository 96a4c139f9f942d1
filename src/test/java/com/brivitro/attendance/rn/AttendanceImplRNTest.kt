/*
 * Calls the attendance window API through ZMASWindowManager as a page does, with method names
 * prefixed BLEClockIn, and collects every callback result in one list. Robolectric shadows provide
 * the connected Wi-Fi and the last known GPS location. Events posted on RxBus serve as the network
 * and beacon changes the page has subscribed to. Each call idles the main looper before the test
 * reads the results.
 */
package com.brivitro.attendance.rn

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Looper
import bus.RxBus
import com.brivitro.base.broadcast.BluetoothDeviceInfo
import com.brivitro.framework.zmas.window.data.ZMASWindowRequestBean
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.brivitro.framework.zmas.window.protocol.ZMASCallProtocol
import com.brivitro.framework.zmas.window.result.ZMASWindowResult
import com.brivitro.utils.NetworkUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

/**
 * The attendance page's BLEClockIn window API as a page calls it: the Wi-Fi it is on, its location, network changes
 * and the BLE beacons it hears.
 */
@RunWith(RobolectricTestRunner::class)
class AttendanceImplRNTest {

    private val app = RuntimeEnvironment.getApplication()
    private val results = mutableListOf<ZMASWindowResult<Any>>()
    /**
     * Every callback for any request lands in results; the tests tell results apart by their
     * position or by the type of their params.
     */
    private val protocol = object : ZMASCallProtocol<Any>() {
        override fun call(result: ZMASWindowResult<Any>) {
            results.add(result)
        }
    }

    @Before
    fun setUp() {
        ZMASWindowManager.init(app)
    }

    private fun call(method: String) {
        ZMASWindowManager.getInstance().call(app, ZMASWindowRequestBean().apply {
            this.method = "BLEClockIn.$method"
            // None of these methods takes parameters, so an empty map is sent.
            params = emptyMap<String, Any>()
            jsContext = "clock-page"
            callbackId = method
        }, protocol)
        // Idling after each call runs whatever the handler posted to the main thread before the
        // test looks at results.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pageReadsTheWifiItIsOn() {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("ZBox-Office")
        shadowOf(info).setBSSID("a4:56:02:11:22:33")
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(info)

        call("getWifi")

        val vo = results.single().params as WifiVo
        assertEquals("ZBox-Office", vo.wifiName)
        assertEquals("a4:56:02:11:22:33", vo.macID)
    }

    @Test
    fun pageGetsTheLastKnownLocationWhenNoFixComesInTime() {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2304
            longitude = 121.4737
            time = 1000
        })

        call("getLocation")
        // getLocation does not answer at once; the 5 seconds of idle below let it stop waiting for
        // a fresh fix and send the last known one instead.
        assertTrue(results.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val vo = results.single().params as LocationVo
        // The coordinates come back as strings that match the Location's doubles.
        assertEquals("31.2304", vo.latitude)
        assertEquals("121.4737", vo.longitude)
    }

    @Test
    fun pageHearsNetworkChangesAndBeaconsWithDataUntilItUnsubscribes() {
        call("addOnNetChange")
        call("addOnBleChange")
        RxBus.get().post(NetworkUtil.NetworkType.NETWORK_WIFI)
        // A beacon with empty data is posted to show that such beacons are not forwarded: only
        // ZB-0042 reaches the page.
        RxBus.get().post(BluetoothDeviceInfo(""))
        RxBus.get().post(BluetoothDeviceInfo("ZB-0042"))

        // Network types arrive as strings holding their enum names.
        assertEquals(listOf("NETWORK_WIFI"), results.map { it.params }.filterIsInstance<String>())
        assertEquals(listOf("ZB-0042"), results.map { it.params }.filterIsInstance<BluetoothDeviceInfo>().map { it.data })

        call("unOnNetChange")
        RxBus.get().post(NetworkUtil.NetworkType.NETWORK_NO)
        // After unOnNetChange, the only new string is the unsubscribe reply; the later NETWORK_NO
        // event is not forwarded.
        assertEquals(listOf("NETWORK_WIFI", "解除成功！"), results.map { it.params }.filterIsInstance<String>())
    }
}
