/*
 * Opens ZIMFilePreviewActivity from a preview link routed by ZRouter, with the resource and chat
 * passed as URL-encoded JSON in the content parameter. It checks the title, the page loaded into
 * the web view and which controls are visible. Two tests enter the online editor and have another
 * user save a change, then either press edit again or go back. A dialog must then offer to
 * announce the change, and choosing "通知" posts a notice to the chat and finishes the activity.
 * Activities are built from the intent the router started.
 */
package com.brivitro.framework.zim.ui.chat.file

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.framework.zim.signInToIm
import com.brivitro.framework.zim.ui.R
import com.brivitro.framework.zim.waitFor
import com.brivitro.router.ZRouter
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.ImRoutes
import java.net.URLEncoder

/** A chat's file opened by the preview link through the app's router: the IM cloud disk's file shown, edited online, its change announced. */
@RunWith(RobolectricTestRunner::class)
class ZIMFilePreviewActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // pageUrl relies on the preview WebView's inner view being an android.webkit.WebView,
        // whose shadow holds the loaded URL.
        QbSdk.forceSysWebView()
        ZRouter.init(app)
    }

    @After
    fun tearDown() {
        ZIMSDK.logout()
    }

    private fun open(resourceId: Long, chatId: String): ZIMFilePreviewActivity {
        // The ids go as JSON strings, URL-encoded because the JSON sits in a query parameter.
        val content = URLEncoder.encode("""{"resourceId":"$resourceId","chatId":"$chatId","chatType":"0"}""", "UTF-8")
        // The router must accept the link, and the activity is then built from the intent it
        // started.
        assertTrue(ZRouter.open("https://h5.m.zto.cn/im/preview.html?content=$content"))
        return Robolectric.buildActivity(ZIMFilePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Signs [user]-u1 in, opens the file in the chat with [user]-u2 and its editor; 李四 then saves a change. */
    private fun openEditedInTheEditor(user: String, name: String): ZIMFilePreviewActivity {
        signInToIm("$user-u1", "张三")
        // The file starts as "第一版"; the wait below checks only the title, not the content.
        val id = ImRoutes.putCloudFile(name, "第一版".toByteArray())
        val activity = open(id, "0_$user-u2")
        waitFor("file not shown") { activity.findViewById<TextView>(R.id.tv_title)!!.text.toString() == name }
        activity.findViewById<View>(R.id.btn_online_edit)!!.performClick()
        // The editor is the file page with "?edit=1" appended, read from the web view's last
        // loaded URL.
        waitFor("editor not opened") { pageUrl(activity)!!.endsWith("file/page/$id?edit=1") }
        // Another user saves a change after the editor has opened, which the callers then expect
        // to be asked to announce.
        ImRoutes.editCloudFile(id, "李四")
        return activity
    }

    private fun pageUrl(activity: ZIMFilePreviewActivity): String? =
        shadowOf(activity.findViewById<WebView>(R.id.web_preview)!!.view as android.webkit.WebView).lastLoadedUrl

    /**
     * Depth-first search of the view tree for a TextView whose text equals text; the first match
     * wins.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun previewLinkShowsTheFilesNameAndPage() {
        signInToIm("fpv-u1")
        val id = ImRoutes.putCloudFile("周报.txt", "本周完成上线".toByteArray())
        val activity = open(id, "0_fpv-u2")

        waitFor("file not shown") { activity.findViewById<TextView>(R.id.tv_title)!!.text.toString() == "周报.txt" }
        // Plain preview: the URL ends with file/page/<id> and carries no edit flag.
        assertTrue(pageUrl(activity)!!.endsWith("file/page/$id"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.web_preview)!!.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_online_edit)!!.visibility)
        // The loading view is gone once the file is shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_view)!!.visibility)
    }

    @Test
    fun onlineEditOpensTheEditorOrFirstAnnouncesAPendingChangeInTheChat() {
        val activity = openEditedInTheEditor("fpe", "方案.docx")
        // a change saved in the editor that nobody was told of: asked whether to announce it, the chat gets the notice
        activity.findViewById<View>(R.id.btn_online_edit)!!.performClick()
        waitFor("no notice dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Clicks the view labelled "通知" inside the latest dialog; the test fails if no such view
        // exists.
        findText(ShadowDialog.getLatestDialog().window!!.decorView, "通知")!!.performClick()

        // The notice counts once a server message from fpe-u1 to fpe-u2 exists; receiverId drops
        // the chat's "0_" prefix.
        waitFor("notice not sent") { ImRoutes.messages().any { it.get("senderId").asString == "fpe-u1" && it.get("receiverId").asString == "fpe-u2" } }
        val posted = ImRoutes.messages().last { it.get("senderId").asString == "fpe-u1" }
        // The notice's type and its markdown, naming the editor and the document, are fixed by
        // these asserts.
        assertEquals(13, posted.get("type").asInt)
        assertEquals("李四 编辑了文档《方案.docx》", JSONObject(posted.get("content").asString).getString("markdown"))
        // Announcing the change also closes the preview.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backFromTheEditorAsksWhetherToAnnounceASavedChange() {
        val activity = openEditedInTheEditor("fpb", "计划.docx")
        // Back is pressed while the editor holds the unannounced change, which must raise the same
        // notice dialog.
        activity.onBackPressed()
        waitFor("no notice dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }
}
