/*
 * Drives ZMPickFileSelector through the web bridge, from a page's call to the reply script. The
 * test sets up the web stack, writes reports/monthly.txt, builds WebActivity on a page url and
 * takes the page's ZMASWindowInterface to call callNative with pickFile. It waits for the
 * SelectFileActivity start-for-result, builds the picker from that intent, opens the folder, picks
 * the file and taps the right button. The picker's result is then handed back to the web window,
 * and the page's last script must answer cb_pick with the file's address.
 */
package com.brivitro.zbox.module.main.cloud

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.base.initARouter
import com.brivitro.base.rows
import com.brivitro.base.texts
import com.brivitro.cloud.R
import com.brivitro.cloud.idleUntil
import com.brivitro.cloud.select.SelectFileActivity
import com.brivitro.framework.webapp.WebActivity
import com.brivitro.framework.webapp.WebPage
import com.brivitro.framework.webapp.bridge.ZMASWindowInterface
import com.brivitro.framework.zmas.window.manager.ZMASWindowManager
import com.tencent.smtt.sdk.QbSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A mini-app page in the web window calls "ZMPickFileSelector.pickFile": the select-file page opens, and the file picked there is the reply. */
@RunWith(RobolectricTestRunner::class)
class ZMPickFileSelectorTest {

    /**
     * Idles the main looper first so rows bound since the last click are counted; returns null
     * while no row shows the name, which is what the idleUntil loops poll.
     */
    private fun row(list: RecyclerView, name: String): View? {
        shadowOf(Looper.getMainLooper()).idle()
        return rows(list).firstOrNull { texts(it).contains(name) }
    }

    @Test
    fun theFilePickedInTheSelectPageIsThePagesReply() {
        QbSdk.forceSysWebView()
        QbSdk.disAllowThirdAppDownload()
        val app = RuntimeEnvironment.getApplication()
        ZMASWindowManager.init(app)
        initARouter(app)
        // The file goes under external storage when it is mounted, otherwise under filesDir; the
        // final check builds the expected address from this path.
        val root = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) Environment.getExternalStorageDirectory() else app.filesDir
        val report = File(File(root, "reports").apply { mkdirs() }, "monthly.txt").apply { writeText("本月完成") }
        val url = "https://mini.example/demo/index.html"
        val window = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java).putExtra("url", url)).setup().get()
        val page = WebPage.of(window.webFragment, url)
        val js = page.shadow.getJavascriptInterface(ZMASWindowInterface.NAME) as ZMASWindowInterface

        // The callbackId must come back in the reply, and rightTitle becomes the text of the
        // picker's right button.
        js.callNative("""{"method":"ZMPickFileSelector.pickFile","callbackId":"cb_pick","params":{"rightTitle":"发送"}}""")
        // peek leaves the start recorded, so the next line can still take it.
        idleUntil { shadowOf(window).peekNextStartedActivityForResult() != null }
        val started = shadowOf(window).nextStartedActivityForResult
        assertEquals(SelectFileActivity::class.java.name, started.intent.component!!.className)
        val picker = Robolectric.buildActivity(SelectFileActivity::class.java, started.intent).setup().visible().get()
        val list = picker.findViewById<RecyclerView>(R.id.rvSelectFile)!!
        // The file row only appears after the folder row has been clicked.
        idleUntil { row(list, "reports") != null }
        row(list, "reports")!!.performClick()
        idleUntil { row(list, "monthly.txt") != null }
        row(list, "monthly.txt")!!.performClick()
        // the bar's right button carries the page's rightTitle
        val bar = picker.findViewById<ViewGroup>(R.id.titleBar)!!
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is TextView && it.text == "发送" }.performClick()
        assertTrue(picker.isFinishing)

        // The two activities were built separately, so the picker's result code and intent are
        // passed to the web window by hand.
        shadowOf(window).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        // The reply script is URL-encoded, so it is decoded before matching.
        val reply = java.net.URLDecoder.decode(page.lastScript(), "UTF-8")
        assertTrue(reply, reply.contains("\"callbackId\":\"cb_pick\"") && reply.contains("\"params\":[\"https://files.example" + report.path + "\"]"))
    }
}
