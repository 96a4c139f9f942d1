/*
 * Opens the upload task list through the app router's link and checks it against the SDK helper's
 * queue. That queue is shared by all tests, so setUp empties it first. The test queues an
 * uploading file, a waiting file and a failed file. It then checks the rows, the count and the
 * failure text, refusal to cancel the uploading file, removal of the waiting one, retry of the
 * failed one and cancel all. The list is measured and laid out by hand so its rows exist as child
 * views.
 */
package com.brivitro.cloud.upload

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.cloud.R
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.core.ZboxCloudEnv
import com.brivitro.cloud.core.config.ZboxCloudInitConfig
import com.brivitro.router.ZRouter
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

/**
 * The upload task list opened by its link through the app's router: it lists the queue, keeps an uploading file,
 * drops a waiting one, retries failed ones and empties on "cancel all".
 */
@RunWith(RobolectricTestRunner::class)
class ZBoxUploadFileListActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ZBoxCloudSDK.init(ZboxCloudInitConfig(app, ZboxCloudEnv.TEST))
        // The queue outlives a single test, so it is emptied before each one.
        ZBoxCloudSDK.helper.cancelAll()
    }

    private fun open(): ZBoxUploadFileListActivity {
        ZRouter.init(app)
        // open() returns true only when the link is handled; the activity it started is then read
        // back from the application's shadow.
        assertTrue(ZRouter.open("https://h5.cloud.example/cloud/upload/file.html"))
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ZBoxUploadFileListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_upload_list)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return activity
    }

    /**
     * Lays the list out again on each call so its rows show the adapter's latest changes before
     * the names are read.
     */
    private fun rows(activity: ZBoxUploadFileListActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rv_upload_list)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_file_name)!!.text.toString() }
    }

    /**
     * Does not lay the list out again, so it sees the rows from the last layout; first() throws if
     * no row shows the name.
     */
    private fun row(activity: ZBoxUploadFileListActivity, name: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.rv_upload_list)!!
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_file_name)!!.text == name }
    }

    @Test
    fun queueIsListedAndRowsCanBeRemovedOrRetried() {
        // This file is marked as uploading at 40 progress, which is what makes its delete button
        // refuse below.
        val uploading = ZBoxUploadFileInfo("周报.docx", "/sdcard/周报.docx").apply { uploading = true; progress = 40 }
        val waiting = ZBoxUploadFileInfo("预算.xlsx", "/sdcard/预算.xlsx")
        val failed = ZBoxUploadFileInfo("合同.pdf", "/sdcard/合同.pdf")
        listOf(uploading, waiting, failed).forEach { ZBoxCloudSDK.helper.addFile(it) }
        // The failure text is set before uploadFailed so the failed row's status shows it.
        failed.failedMessage = "网络异常"
        ZBoxCloudSDK.helper.uploadFailed(failed)

        val activity = open()
        assertEquals("上传任务3项", activity.findViewById<TextView>(R.id.tv_upload_count)!!.text.toString())
        assertEquals(listOf("周报.docx", "预算.xlsx", "合同.pdf"), rows(activity))
        assertEquals("网络异常", row(activity, "合同.pdf").findViewById<TextView>(R.id.tv_status)!!.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_refresh)!!.visibility)

        row(activity, "周报.docx").findViewById<View>(R.id.ib_delete)!!.performClick()
        // The refusal is a posted toast, so the main looper is idled before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("正在上传的文件不能取消", ShadowToast.getTextOfLatestToast())

        // The waiting file's removal shows in the very next layout, and the count drops from 3 to
        // 2.
        row(activity, "预算.xlsx").findViewById<View>(R.id.ib_delete)!!.performClick()
        assertEquals(listOf("周报.docx", "合同.pdf"), rows(activity))
        assertEquals("上传任务2项", activity.findViewById<TextView>(R.id.tv_upload_count)!!.text.toString())

        // the failed file resumes behind the running one
        row(activity, "合同.pdf").findViewById<View>(R.id.ib_upload_suspend)!!.performClick()
        assertEquals(false, failed.isFailed)
        assertEquals(false, failed.uploading)

        // Cancel all must empty the helper's queue, show the empty view and hide the refresh
        // button that was visible before.
        activity.findViewById<View>(R.id.btn_clear_all)!!.performClick()
        assertTrue(ZBoxCloudSDK.helper.getUploadFiles().isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layout_empty)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_refresh)!!.visibility)
    }
}
