package com.brivitro.zbox.module.main.cloud

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.brivitro.cloud.core.ZBoxCloudSDK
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.ZBoxSharedStore
import stub.server.StubServer

/** Job 7: the home screen's 协作 tab is the cloud drive's home under the shell's own title bar. */
@RunWith(RobolectricTestRunner::class)
class CloudHomeFragmentTest {

    @Before
    fun setUp() {
        prepareStart()
    }

    @Test
    fun theCooperationTabShowsTheCloudHomeWithTitleAvatarAndUploadBadge() {
        signInWithTestAccount()
        val activity = Robolectric.buildActivity(ZBoxMainActivity::class.java).setup().get()
        assertTrue(waitFor { activity.homeFragment?.currentTab() == "message" })
        val tabBar = activity.findViewById<LinearLayout>(R.id.home_tab_bar)!!
        tabBar.findViewWithTag<TextView>("cooperation")!!.performClick()
        val home = activity.homeFragment!!
        assertTrue(waitFor { home.childFragmentManager.findFragmentByTag("cooperation")?.view != null })
        val page = home.childFragmentManager.findFragmentByTag("cooperation") as CloudHomeFragment
        val root = page.requireView()

        // the page's own bar gives way to the shell's bar, titled by the tab
        assertEquals(View.GONE, root.findViewById<View>(com.brivitro.cloud.R.id.defaultTitleBar)!!.visibility)
        val container = root.findViewById<FrameLayout>(com.brivitro.cloud.R.id.titleBarContainer)!!
        assertEquals(1, container.childCount)
        val bar = container.getChildAt(0) as CommonTitleBar
        assertEquals("协作", bar.getTitleText().toString())
        // the signed-in user's head (the name while the user has no avatar image)
        val head = (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<LinearLayout>()
            .flatMap { c -> (0 until c.childCount).map { c.getChildAt(it) } }.filterIsInstance<AvatarHeadView>().single()
        val name = SSOSdk.getUserManager().getUserEntry()!!.fullName
        assertTrue(waitFor { head.getNameText().toString() == name.takeLast(2) })

        // a file queued for upload shows its count on the upload item
        ZBoxCloudSDK.helper.addFile(ZBoxUploadFileInfo().apply { id = "up-${System.nanoTime()}"; path = "/sdcard/${System.nanoTime()}.txt" })
        assertTrue(waitFor { bar.getUnReadText("ICON", "cloud") == ZBoxCloudSDK.helper.paths.size.toString() })
    }
}
