package com.brivitro.zbox.module.main.cloud

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bridge.DefaultZBoxSdkBridge
import com.brivitro.base.rows
import com.brivitro.base.texts
import com.brivitro.chat.search.optimize.SearchContactActivity
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.upload.ZBoxUploadFileListActivity
import com.brivitro.framework.zim.sdk.ZIMSDK
import com.brivitro.cloud.upload.ZBoxUploadFileInfo
import com.brivitro.framework.zim.sdk.db.ZIMSQLCipher
import com.brivitro.im.view.AvatarHeadView
import com.brivitro.zbox.module.common.bar.CommonTitleBar
import com.brivitro.zbox.module.main.R
import com.brivitro.zbox.module.main.ZBoxMainActivity
import com.brivitro.zbox.module.main.maintask.ZBoxMainPrivacyChainTask
import com.brivitro.zbox.module.main.signInWithTestAccount
import com.brivitro.zbox.module.main.prepareStart
import com.brivitro.zbox.module.main.waitFor
import com.brivitro.zbox.sso.sdk.SSOSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.ImRoutes
import stub.server.ShellRoutes

/**
 * Job 7: the home screen's 协作 tab is the cloud drive's home under the shell's own title bar; its 传输 item opens
 * the upload list and its 搜索 item the search page; its grid holds the cooperation apps of the app config.
 */
@RunWith(RobolectricTestRunner::class)
class CloudHomeFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        prepareStart()
        // the host bridge the app starts with (cloud tests before this one set their own)
        ZBoxCloudSDK.withAdapter(DefaultZBoxSdkBridge())
    }

    /** Signed in, home up, the 协作 tab opened: the home activity and the cloud page's title bar. */
    private fun openCloudTab(): Pair<ZBoxMainActivity, CommonTitleBar> {
        signInWithTestAccount()
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        assertTrue(waitFor { activity.homeFragment?.currentTab() == "message" })
        val tabBar = activity.findViewById<LinearLayout>(R.id.home_tab_bar)!!
        tabBar.findViewWithTag<TextView>("cooperation")!!.performClick()
        val home = activity.homeFragment!!
        assertTrue(waitFor { home.childFragmentManager.findFragmentByTag("cooperation")?.view != null })
        val root = home.childFragmentManager.findFragmentByTag("cooperation")!!.requireView()
        return activity to root.findViewById<FrameLayout>(com.brivitro.cloud.R.id.titleBarContainer)!!.getChildAt(0) as CommonTitleBar
    }

    /** The page the last click started (the start chain's own starts dropped first). */
    private fun started(click: () -> Unit): Intent {
        while (shadowOf(app).nextStartedActivity != null) Unit
        click()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theCooperationTabShowsTheCloudHomeWithTitleAvatarAndUploadBadge() {
        val (activity, bar) = openCloudTab()
        val page = activity.homeFragment!!.childFragmentManager.findFragmentByTag("cooperation") as CloudHomeFragment
        val root = page.requireView()

        // the page's own bar gives way to the shell's bar, titled by the tab
        assertEquals(View.GONE, root.findViewById<View>(com.brivitro.cloud.R.id.defaultTitleBar)!!.visibility)
        val container = root.findViewById<FrameLayout>(com.brivitro.cloud.R.id.titleBarContainer)!!
        assertEquals(1, container.childCount)
        assertEquals("协作", bar.getTitleText().toString())
        // the signed-in user's head (the name while the user has no avatar image)
        val head = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<LinearLayout>()
            .flatMap { c -> (0 until c.childCount).map { c.getChildAt(it) } }.filterIsInstance<AvatarHeadView>().single()
        val name = SSOSdk.getUserManager().getUserEntry()!!.fullName
        assertTrue(waitFor { head.getNameText().toString() == name.takeLast(2) })

        // a file queued for upload shows its count on the upload item
        val queued = "${System.nanoTime()}.txt"
        ZBoxCloudSDK.helper.addFile(ZBoxUploadFileInfo().apply { id = "up-$queued"; this.name = queued; path = "/sdcard/$queued" })
        assertTrue(waitFor { bar.getUnReadText("ICON", "cloud") == ZBoxCloudSDK.helper.paths.size.toString() })

        // the upload item (传输) opens the upload list, listing the queued file
        val intent = started { bar.findViewWithTag<View>("cloud")!!.performClick() }
        assertEquals(ZBoxUploadFileListActivity::class.java.name, intent.component!!.className)
        val list = Robolectric.buildActivity(ZBoxUploadFileListActivity::class.java, intent).setup().get()
        assertTrue(rows(list.findViewById(com.brivitro.cloud.R.id.rv_upload_list)!!).any { texts(it).contains(queued) })
    }

    @Test
    fun theSearchItemOpensTheSearchPageWhoseAllTabFindsADeliveredMessage() {
        val (activity, bar) = openCloudTab()
        assertTrue(waitFor { ZIMSDK.socketManager().currentState() == 2 })
        assertTrue(ImRoutes.deliver("chs-u9", "王五", SSOSdk.getUserId(), 0, "季度盘点安排") > 0)
        assertTrue(waitFor { ZIMSDK.messageManager().queryMessages("0_chs-u9").isNotEmpty() })

        val intent = started { bar.findViewWithTag<View>("search")!!.performClick() }
        assertEquals(SearchContactActivity::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(SearchContactActivity::class.java, intent).setup().visible().get()
        search.findViewById<EditText>(com.brivitro.chat.R.id.etSearch)!!.setText("盘点")
        assertTrue(waitFor {
            search.findViewById<View>(com.brivitro.chat.R.id.ll_msg)!!.visibility == View.VISIBLE &&
                rows(search.findViewById(com.brivitro.chat.R.id.rv_msg)!!).any { texts(it).contains("季度盘点安排") }
        })
    }

    @Test
    fun theCooperationAppsOfTheAppConfigFillOneRowAndATapOpensAnAppOrShowsItsError() {
        ShellRoutes.setConfig("com.zbox.baohe_config", """{"cooperation_apps":[{"id":"1","name":"文档","url":"https://h5.example/docs"},""" +
            """{"id":"2","name":"表格","url":"https://h5.example/sheet","error":"暂无权限"}]}""")
        try {
            val (activity, _) = openCloudTab()
            val grid = activity.homeFragment!!.childFragmentManager.findFragmentByTag("cooperation")!!.requireView()
                .findViewById<RecyclerView>(com.brivitro.cloud.R.id.rvAppList)!!
            assertEquals(listOf("文档", "表格"), rows(grid).map { texts(it).single() })
            assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)

            // the first app opens its url (a web link: in the web page window)
            assertEquals("https://h5.example/docs", started { rows(grid)[0].performClick() }.getStringExtra("url"))
            // the second shows its error and opens nothing
            rows(grid)[1].performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("暂无权限", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(app).nextStartedActivity)
        } finally {
            ShellRoutes.setConfig("com.zbox.baohe_config", "{}")
        }
    }
}
