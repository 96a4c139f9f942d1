/*
 * Signs a test user in against the stub sign-in service, loads their profile, and registers one
 * office access point on the stub routes. It then opens punch pages through LaunchFragmentActivity
 * by ARouter path, with the connected Wi-Fi faked through the WifiManager shadow. Punching on the
 * registered BSSID stores a punch under the owner id, and the test reads it back to check the list
 * rows and the punch card. Any other BSSID leaves the page refusing to punch.
 */
package com.brivitro.attendance.ui.clock

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.attendance.R
import com.brivitro.base.rows
import com.brivitro.base.ui.LaunchFragmentActivity
import com.brivitro.cloud.idleUntil
import com.brivitro.zbox.sso.SSOServiceManager
import com.brivitro.zbox.sso.SsoTestSupport
import com.brivitro.zbox.sso.bean.TotpBean
import dateutil.DateFormatUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import stub.server.ChatRoutes

/**
 * The punch pages opened by their ARouter paths in the fragment host: on an office Wi-Fi the clock-in row can punch,
 * the punch is recorded on the attendance server and comes back in the day's records; elsewhere punching is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ClockOtherFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Key of this user's punches in ChatRoutes.punches, cleared in setUp so each test starts with
     * none.
     */
    private val owner = "6031"
    /**
     * The one BSSID added to the office list; the refusal test uses one that differs only in its
     * last byte.
     */
    private val officeAp = "a4:56:02:63:10:01"

    @Before
    fun setUp() {
        SsoTestSupport.start()
        SsoTestSupport.signIn("13800000631")
        val loaded = SsoTestSupport.Outcome()
        // requestSSOUserInfo loads the signed-in user's details, and await blocks until its
        // Outcome reports done, so pages opened later can greet the user.
        SSOServiceManager().requestSSOUserInfo(false, TotpBean(), loaded)
        SsoTestSupport.await { loaded.done }
        // Clears punches left over from an earlier test, since ChatRoutes holds them in static
        // state.
        ChatRoutes.punches.remove(owner)
        ChatRoutes.officeAccessPoints.add(officeAp)
        ARouter.init(app)
    }

    private fun joinWifi(bssid: String) {
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setSSID("ZBox-Office")
        // Only the BSSID decides the office range here: the refusal test uses the same SSID and is
        // still refused.
        shadowOf(info).setBSSID(bssid)
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(info)
    }

    private fun open(path: String): LaunchFragmentActivity {
        // startFragmentByPath starts the host with an intent that Robolectric only records, so the
        // test takes that intent and builds the activity itself.
        LaunchFragmentActivity.startFragmentByPath(app, path, null)
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(LaunchFragmentActivity::class.java, intent).setup().get()
    }

    /**
     * Texts of each row's tv_text view, in list order.
     */
    private fun texts(list: RecyclerView): List<String> =
        rows(list).map { it.findViewById<TextView>(R.id.tv_text)!!.text.toString() }

    @Test
    fun punchOnOfficeWifiIsRecordedAndShownInTheRecords() {
        joinWifi(officeAp)
        val activity = open("/cdn/static/guide/guide.html/ClockOtherFragment")
        val list = activity.findViewById<RecyclerView>(R.id.list)!!
        assertEquals("你好，孙九", activity.findViewById<TextView>(R.id.name)!!.text.toString())
        // The rows load asynchronously; a single row offering to punch means the Wi-Fi was
        // recognised.
        idleUntil { texts(list) == listOf("立即打卡") }
        assertEquals("已进入Wi-Fi考勤范围：ZBox-Office",
            rows(list)[0].findViewById<TextView>(R.id.tv_check_tips)!!.text.toString())

        rows(list)[0].findViewById<View>(R.id.iv_check)!!.performClick()
        // After a punch the list grows to two rows, with the recorded punch first.
        idleUntil { texts(list).size == 2 }

        val punch = ChatRoutes.punches[owner]!!.single()
        assertEquals("ZBox-Office", punch.getString("attendanceDevice"))
        // The row shows the server's punchTime formatted as HH:mm, so the assertion formats the
        // same stored value rather than reading the clock.
        assertEquals("打卡时间： " + DateFormatUtil.formatTime(punch.getLong("punchTime"), "HH:mm"), texts(list)[0])
        assertEquals("ZBox-Office", rows(list)[0].findViewById<TextView>(R.id.tv_check_tips)!!.text.toString())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("打卡成功！"))
    }

    @Test
    fun punchCardShowsTheLastPunchAfterPunching() {
        joinWifi(officeAp)
        val activity = open("/portalcard/attendance")
        val punch = activity.findViewById<TextView>(R.id.tv_punch)!!
        idleUntil { punch.text.toString() == "立即打卡" }
        assertEquals("暂无打卡记录", activity.findViewById<TextView>(R.id.tv_last_punch_time)!!.text.toString())
        // The help button is hidden while punching is possible.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_help)!!.visibility)

        activity.findViewById<View>(R.id.btn_punch)!!.performClick()
        // Waits for both the server record and the card's last-punch text, since either may come
        // first.
        idleUntil { ChatRoutes.punches[owner]?.size == 1 && activity.findViewById<TextView>(R.id.tv_last_punch_time)!!.text.toString() != "暂无打卡记录" }
        assertEquals(DateFormatUtil.formatTime(ChatRoutes.punches[owner]!!.single().getLong("punchTime"), "HH:mm"),
            activity.findViewById<TextView>(R.id.tv_last_punch_time)!!.text.toString())
    }

    @Test
    fun outsideTheOfficeWifiPunchingIsRefused() {
        joinWifi("a4:56:02:63:10:99")
        val activity = open("/cdn/static/guide/guide.html/ClockOtherFragment")
        val list = activity.findViewById<RecyclerView>(R.id.list)!!
        idleUntil { texts(list) == listOf("无法打卡") }
        val row = rows(list)[0]
        assertEquals("当前不在考勤范围之内", row.findViewById<TextView>(R.id.tv_check_tips)!!.text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_feedback)!!.visibility)

        row.findViewById<View>(R.id.iv_check)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // No punch was stored: the entry for this owner stays absent rather than becoming an empty
        // list.
        assertEquals(null, ChatRoutes.punches[owner])
        assertEquals(listOf("无法打卡"), texts(list))
    }
}
