/*
 * Checks that the new-folder page creates a folder, renames a folder and renames a file, and that
 * it refuses bad names. Each test opens the page with the intent built from its ARouter route and
 * types a name into the name field. It then presses the title bar's action and waits for the page
 * to finish. Besides the result intent, it reads the stub server's listing under parent 0, so a
 * result that only exists on the client would fail. Rename tests pass the existing item as the
 * rename bean, either taken from an earlier create result or parsed from the server's own record.
 */
package com.brivitro.cloud.main

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.content.Intent
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.ui.widget.layout.TitleBarLayout
import com.brivitro.cloud.R
import com.brivitro.cloud.bean.CloudFileBean
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.idleUntil
import com.brivitro.cloud.startCloud
import com.brivitro.cloud.core.ZboxCloudEnv
import com.brivitro.cloud.core.config.ZboxCloudInitConfig
import com.brivitro.framework.zim.network.ZIMNetwork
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
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer

/**
 * The "new folder" page opened by its ARouter path: a named folder is created on the cloud drive and handed back to
 * the opener; an empty or taken name is refused with a message.
 */
@RunWith(RobolectricTestRunner::class)
class CloudFileCreateRenameActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startCloud()
    }

    /**
     * Opens the page in create mode when no bean is given, or in rename mode when a bean is added
     * under the rename extra; setup() runs the lifecycle through resume so the views exist when
     * this returns.
     */
    private fun open(rename: CloudFileBean? = null): CloudFileCreateRenameActivity {
        // ARouter resolves the path through the group table; its own start call needs the old support library,
        // so the page is started with the intent ARouter would build.
        ARouter.init(app)
        // The create id is 0, the same parent id the server listings below query, so a folder
        // created here shows up in those listings.
        val postcard = ARouter.getInstance().build("/mycloud/CloudFileCreateRenameActivity").withLong("CLOUD_FILE_CREATE_ID", 0)
        // completion() fills in the postcard's destination class and extras from the route table;
        // reading destination before this call gives nothing to build the intent with.
        LogisticsCenter.completion(postcard)
        val intent = Intent(app, postcard.destination).putExtras(postcard.extras)
        if (rename != null) intent.putExtra("CLOUD_FILE_RENAME_BEAN", rename)
        return Robolectric.buildActivity(CloudFileCreateRenameActivity::class.java, intent).setup().get()
    }

    /**
     * Pressing the title bar's third child (index 2) is what submits, so a change to the title
     * bar's child order breaks every test here.
     */
    private fun submit(activity: CloudFileCreateRenameActivity, name: String) {
        activity.findViewById<EditText>(R.id.et_name)!!.setText(name)
        activity.findViewById<TitleBarLayout>(R.id.title_bar)!!.getChildAt(2).performClick()
    }

    @Test
    fun namedFolderIsCreatedAndHandedBack() {
        val activity = open()

        submit(activity, "季度报表")
        // Creation goes through the network, so the test polls until the page finishes instead of
        // asserting right after the click.
        idleUntil { activity.isFinishing }

        // The result code the page sets on success is checked to be exactly 1002.
        assertEquals(1002, shadowOf(activity).resultCode)
        val bean = shadowOf(activity).resultIntent.getSerializableExtra("CLOUD_FILE_BEAN") as CloudFileBean
        assertEquals("季度报表", bean.name)
        assertTrue(bean.isFolder)
        // The server's own listing is read so the test proves the folder was stored, not only
        // handed back in the result intent.
        val listed = java.net.URL(StubServer.start().baseUrl() + "file/list?parent_id=0").readText()
        assertTrue(listed.contains("季度报表"))
    }

    @Test
    fun emptyOrTakenNameIsRefused() {
        val activity = open()

        // A name of spaces only is refused like an empty one; the toast is posted, so the main
        // looper is idled before reading it.
        submit(activity, "   ")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast())

        // This create must succeed first so that the second page below meets a folder that already
        // exists under the same name.
        submit(activity, "合同归档")
        idleUntil { activity.isFinishing }
        val again = open()
        submit(again, "合同归档")
        idleUntil { ShadowToast.getTextOfLatestToast() == "已存在同名文件夹" }
        assertFalse(again.isFinishing)
        // The refused page never sets a result, so its result code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
    }

    @Test
    fun folderIsRenamedInPlace() {
        val created = open()
        submit(created, "旧文件夹")
        idleUntil { created.isFinishing }
        val folder = shadowOf(created).resultIntent.getSerializableExtra("CLOUD_FILE_BEAN") as CloudFileBean

        // The folder from the create result is passed as the rename bean; the page shows the old
        // name as the field's hint, not as its text.
        val activity = open(folder)
        assertEquals("旧文件夹", activity.findViewById<EditText>(R.id.et_name)!!.hint.toString())
        submit(activity, "新文件夹")
        idleUntil { activity.isFinishing }

        val bean = shadowOf(activity).resultIntent.getSerializableExtra("CLOUD_FILE_BEAN") as CloudFileBean
        // The same id with a new name shows the folder was renamed in place and not created anew;
        // the listing check below confirms the old name is gone.
        assertEquals(folder.id, bean.id)
        assertEquals("新文件夹", bean.name)
        val listed = java.net.URL(StubServer.start().baseUrl() + "file/list?parent_id=0").readText()
        assertTrue(listed.contains("新文件夹"))
        assertFalse(listed.contains("旧文件夹"))
    }

    @Test
    fun fileWithoutExtensionIsRenamedAsTyped() {
        // The file is uploaded with an empty extension, which is the case that test is about.
        val id = com.brivitro.cloud.uploadBytesToCloud("说明", "", "文本".toByteArray())
        val records = org.json.JSONObject(java.net.URL(StubServer.start().baseUrl() + "file/list?parent_id=0").readText())
            .getJSONObject("data").getJSONArray("records")
        // single() fails unless exactly one record in the listing carries the uploaded id.
        val file = (0 until records.length()).map { records.getJSONObject(it) }.single { it.getLong("id") == id }

        // Gson turns the server's JSON record into the bean, so the page gets the file exactly as
        // the server describes it.
        val activity = open(com.google.gson.Gson().fromJson(file.toString(), CloudFileBean::class.java))
        submit(activity, "新说明")
        idleUntil { activity.isFinishing }

        val bean = shadowOf(activity).resultIntent.getSerializableExtra("CLOUD_FILE_BEAN") as CloudFileBean
        // The new name comes back exactly as typed, with no extension added.
        assertEquals("新说明", bean.name)
    }
}
