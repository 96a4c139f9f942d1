/*
 * Robolectric tests open a WebActivity on a fixed URL with the system web view and camera
 * permission granted. They then call the window interface's callNative with JSON, as page script
 * does. A scanCode call starts ZWAScanActivity for result; the test feeds a result back through
 * the activity shadow and reads the page's last script to find the reply for its callbackId. A
 * result with the scanner's code returns the scanned text, and a cancel gives a reply containing
 * 1008. A continuous scan passes its interval to the scanner and gets no reply from an unrelated
 * activity result.
 */
package com.brivitro.h5cache.window

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.brivitro.framework.webapp.WebActivity
import com.brivitro.framework.webapp.WebPage
import com.brivitro.framework.webapp.scan.ZWAScanActivity
import com.brivitro.framework.webapp.bridge.ZMASWindowInterface
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.tencent.smtt.sdk.QbSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A mini-app page in the web window calls "ZMScan.scanCode" through the window interface, as its JS does. */
@RunWith(RobolectricTestRunner::class)
class ZBoxScanCodeWindowTest {

    private fun openPage(): Pair<WebActivity, WebPage> {
        QbSdk.forceSysWebView()
        QbSdk.disAllowThirdAppDownload()
        val app = RuntimeEnvironment.getApplication()
        ZMASWindowManager.init(app)
        // Camera permission is granted before the page opens, since both tests start the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val url = "https://mini.example/demo/index.html"
        val window = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java).putExtra("url", url))
            .setup().get()
        // WebPage.of wraps the activity's web fragment and URL, and the tests use its shadow and
        // lastScript.
        return window to WebPage.of(window.webFragment, url)
    }

    @Test
    fun theScannerOpensAndItsCodeIsThePagesReplyACancelIsError1008() {
        val (window, page) = openPage()
        val js = page.shadow.getJavascriptInterface(ZMASWindowInterface.NAME) as ZMASWindowInterface

        js.callNative("""{"method":"ZMScan.scanCode","callbackId":"cb_scan","params":{}}""")
        shadowOf(Looper.getMainLooper()).idle()
        val scan = shadowOf(window).nextStartedActivityForResult
        assertEquals(ZWAScanActivity::class.java.name, scan.intent.component!!.className)
        // The scanner's own RESULT_CODE, not RESULT_OK, carries the scanned text under
        // KEY_SCAN_RESULT.
        shadowOf(window).receiveResult(scan.intent, ZWAScanActivity.RESULT_CODE,
            Intent().putExtra(ZWAScanActivity.KEY_SCAN_RESULT, "ZTO-7788"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.lastScript(), page.lastScript().contains("cb_scan") && page.lastScript().contains("ZTO-7788"))

        js.callNative("""{"method":"ZMScan.scanCode","callbackId":"cb_back","params":{}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // A cancel with no data is answered by a script that names cb_back and contains 1008.
        shadowOf(window).receiveResult(shadowOf(window).nextStartedActivityForResult.intent, android.app.Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.lastScript(), page.lastScript().contains("cb_back") && page.lastScript().contains("1008"))
    }

    @Test
    fun aContinuousScanKeepsItsIntervalAndALaterResultIsNotItsReply() {
        val (window, page) = openPage()
        val js = page.shadow.getJavascriptInterface(ZMASWindowInterface.NAME) as ZMASWindowInterface

        js.callNative("""{"method":"ZMScan.scanCode","callbackId":"cb_many","params":{"continuous":true,"interval":3}}""")
        shadowOf(Looper.getMainLooper()).idle()
        // interval 3 from the params reaches the scanner intent as the long extra KEY_INTERVAL.
        assertEquals(3L, shadowOf(window).nextStartedActivity.getLongExtra(ZWAScanActivity.KEY_INTERVAL, 0))

        // An unrelated activity, started for result with request code 7 and then cancelled, must
        // not produce a reply for cb_many. lastScript may be null, so it is read as an empty
        // string.
        val other = Intent(window, android.app.Activity::class.java)
        window.startActivityForResult(other, 7)
        shadowOf(window).receiveResult(other, android.app.Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(page.lastScript(), (page.lastScript() ?: "").contains("cb_many"))
    }
}
