/*
 * Opens the cloud home fragment through its ARouter route inside a bare AppCompatActivity and
 * checks what it shows. The quick-visit and recent pages are filled from the stub server, after a
 * document is uploaded and pinned as a shortcut. Cooperation-app entries come from the provider
 * registered in setUp, and their clicks go to the bridge adapter, which records URLs in opened.
 * The upload badge follows the SDK helper's queue, and the my-space entry starts the type list
 * activity. Because the provider registry keeps what it is given, tearDown clears the provider
 * again.
 */
package com.brivitro.cloud.main

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.rows
import com.brivitro.cloud.R
import com.brivitro.cloud.core.CloudPluginRegistry
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.core.ZboxCloudEnv
import com.brivitro.cloud.core.config.ZboxCloudInitConfig
import com.brivitro.cloud.idleUntil
import com.brivitro.cloud.startCloud
import com.brivitro.cloud.postToCloud
import com.brivitro.cloud.uploadToCloud
import com.brivitro.cloud.model.CooperationAppConfig
import com.brivitro.cloud.upload.ZBoxUploadFileInfo
import com.brivitro.cloud.widget.BadgeView
import com.brivitro.framework.zim.network.ZIMNetwork
import bridge.ZBoxSdkBridge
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
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.net.URL

/**
 * The cloud home page as the host opens it by its ARouter path: the quick-visit and recent lists from the cloud
 * server, the cooperation-app grid from the host's provider (an entry with an error only shows it), the upload
 * queue's count on the badge, and the space entries opening the list of their space.
 */
@RunWith(RobolectricTestRunner::class)
class CloudPreViewFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each URL the bridge adapter is asked to open is recorded here, so the test can tell an
     * opened link from one that only showed its error.
     */
    private val opened = mutableListOf<String?>()

    @Before
    fun setUp() {
        startCloud()
        ZBoxCloudSDK.withAdapter(object : ZBoxSdkBridge {
            override fun userId() = "u1"
            override fun openUrl(activity: Activity?, url: String?) {
                opened.add(url)
            }
        })
        // Two entries are registered; only the second is built with an error text (its fifth
        // argument), which is what its click should show instead of opening its link.
        CloudPluginRegistry.registerAppConfigProvider(object : CloudPluginRegistry.AppConfigProvider {
            override fun getAppConfigs() = listOf(
                CooperationAppConfig("1", null, "文档", "https://h5.cloud.example/docs"),
                CooperationAppConfig("2", null, "表格", "https://h5.cloud.example/sheet", "暂无权限")
            )

            override fun requestAppConfigs() {}
        })
        ARouter.init(app)
    }

    @After
    fun tearDown() {
        // The provider is set back to null so later tests don't see this test's entries.
        CloudPluginRegistry.registerAppConfigProvider(null)
    }

    private fun texts(list: RecyclerView): List<String> {
        return rows(list).map { it.findViewById<TextView>(R.id.tv_file_name)!!.text.toString() }
    }

    @Test
    fun homeShowsListsMenuAndUploadCount() {
        // A name made unique with nanoTime keeps this upload apart from files left on the stub
        // server by other runs; the returned id is used for the shortcut.
        val report = uploadToCloud("周报-${System.nanoTime()}.docx", "本周完成")
        // Posting the upload's id as a shortcut is what should make it show up on the quick-visit
        // page.
        postToCloud("file/shortcut", "application/json", "{\"resource_id\":$report}".toByteArray())

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ARouter.getInstance().build("/mycloud/MyCloudMainFragment").navigation() as Fragment
        // commitNow creates the fragment's view at once, so requireView() on the next line does
        // not throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        val pager = root.findViewById<ViewPager>(R.id.viewPaper)!!
        // getItem() is asked for positions 0 and 1 to check which fragment class each tab holds.
        val pages = (0 until 2).map { (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(it) }
        assertTrue(pages[0] is QuickVisitFragment)
        assertTrue(pages[1] is RecentsFragment)

        // The expected name is read from the server's first recent record instead of being assumed
        // to be this test's upload.
        val reportName = JSONObject(URL(StubServer.start().baseUrl() + "file/recent").readText())
            .getJSONObject("data").getJSONArray("records").getJSONObject(0).getString("name")
        // Both conditions are polled together because the pages' views and their network-loaded
        // rows appear at different times.
        idleUntil { pages.all { it.view != null } && texts(pages[1].requireView().findViewById(R.id.rvFileList)!!).contains(reportName) }
        idleUntil { texts(pages[0].requireView().findViewById(R.id.rvFileList)!!).contains(reportName) }

        // the signed-in user loads the space info
        val vm = (fragment as CloudPreViewFragment).let { androidx.lifecycle.ViewModelProvider(it).get(CloudPreViewVM::class.java) }
        idleUntil { vm.getCloudInfo().value != null }
        // The space used is checked to be at least the uploaded content's byte count, not equal to
        // it, since the server may hold other files.
        assertTrue(vm.getCloudInfo().value!!.getLong("used") >= "本周完成".toByteArray().size)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tvClickRefresh)!!.visibility)

        // the menu grid: an entry opens its link through the host; one with an error only shows it
        val menu = root.findViewById<RecyclerView>(R.id.rvAppList)!!
        // The grid is measured and laid out by hand so it creates its item views; without this,
        // childCount stays 0.
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 480, 400)
        assertEquals(2, menu.childCount)
        assertEquals("文档", menu.getChildAt(0).findViewById<TextView>(R.id.tvMenuName)!!.text.toString())
        // Both entries are clicked, but the assertion below expects only the first entry's URL in
        // opened; the second only toasts its error.
        menu.getChildAt(0).performClick()
        menu.getChildAt(1).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "暂无权限" }
        assertEquals(listOf<String?>("https://h5.cloud.example/docs"), opened)

        // a queued upload shows on the badge
        ZBoxCloudSDK.helper.addFile(ZBoxUploadFileInfo().apply { id = "up-${System.nanoTime()}"; path = "/sdcard/a.txt" })
        val badge = root.findViewById<BadgeView>(R.id.bottomBadgeView)!!
        assertEquals(View.VISIBLE, badge.visibility)
        // The badge is compared with the queue's size, not with 1, since the queue may already
        // hold entries.
        assertEquals(ZBoxCloudSDK.helper.getUploadFiles().size.toString(), badge.text.toString())

        // a space entry opens the list of that space
        root.findViewById<View>(R.id.tvMySpace)!!.performClick()
        // nextStartedActivity returns the intent the click started, so the target class and extras
        // can be checked without launching it.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CloudTypeListActivity::class.java.name, next.component!!.className)
        assertEquals("MY_SPACE", next.getStringExtra(CloudTypeListActivity.EXTRA_TYPE))
    }
}
