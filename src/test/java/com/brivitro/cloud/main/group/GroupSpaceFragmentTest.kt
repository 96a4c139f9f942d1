/*
 * Opens the group-space list fragment through ARouter inside a frame whose id the fragment also
 * uses when it swaps in a file list. setUp signs user 6031 in, points the bridge adapter at the
 * same id and seeds three group spaces on the stub server. The list must show only the groups 6031
 * belongs to and filter them by the search text. It must offer the action menu only on the space
 * 6031 manages, whose first item turns on secure mode on the server. A tapped space replaces the
 * list with a file list of that space's files.
 */
package com.brivitro.cloud.main.group

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.brivitro.base.rows
import com.brivitro.cloud.R
import com.brivitro.cloud.core.ZBoxCloudSDK
import bridge.ZBoxSdkBridge
import com.brivitro.cloud.idleUntil
import com.brivitro.cloud.main.CloudFileListFragment
import com.brivitro.cloud.startCloud
import com.brivitro.cloud.uploadToCloud
import com.brivitro.cloud.widget.RefreshListView
import com.brivitro.cloud.widget.SearchView
import com.brivitro.framework.zim.signInToIm
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import stub.server.ChatRoutes

/**
 * The group-space list opened by its ARouter path in a cloud page's frame: the spaces of the user's groups from the
 * cloud server, searched by name; a manager turns a space's secure mode on from its action menu; a tapped space opens
 * the list of its files in the frame.
 */
@RunWith(RobolectricTestRunner::class)
class GroupSpaceFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startCloud()
        // The user signed in here has the same id the bridge adapter returns just below.
        signInToIm("6031", "孙九")
        ZBoxCloudSDK.withAdapter(object : ZBoxSdkBridge {
            override fun userId() = "6031"
            override fun openUrl(activity: Activity?, url: String?) {}
        })
        ARouter.init(app)
        // Each space is given a member list and, last, a list that holds 6031 only for g-ops, the
        // one row the test later expects to show the action menu; 6031 is not a member of
        // g-finance, so that space must not be listed.
        ChatRoutes.putGroupSpace("g-ops", "运营群", 1, listOf("6031", "6002"), listOf("6031"))
        ChatRoutes.putGroupSpace("g-dispatch", "调度群", 2, listOf("6031", "6002"), listOf("6002"))
        ChatRoutes.putGroupSpace("g-finance", "财务群", 0, listOf("6002"), listOf("6002"))
    }

    /**
     * Returns the first row whose group-name view matches; first() throws if no row shows that
     * name.
     */
    private fun row(list: androidx.recyclerview.widget.RecyclerView, name: String) =
        rows(list).first { it.findViewById<TextView>(R.id.tv_group_name)?.text?.toString() == name }

    @Test
    fun spacesListedSearchedSecuredAndOpened() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The content view is a frame with the id the fragment is added to, and the tapped space's
        // file list is later looked up there.
        activity.setContentView(FrameLayout(activity).apply { id = R.id.frameLayout })
        val fragment = ARouter.getInstance().build("/mycloud/GroupSpaceFragment")
            .with(Bundle().apply { putString("chatId", "g-ops"); putString("chatType", "2"); putBoolean("isManager", true) })
            .navigation() as Fragment
        activity.supportFragmentManager.beginTransaction().add(R.id.frameLayout, fragment).commitNow()
        val list = fragment.requireView().findViewById<RefreshListView>(R.id.refreshListView)!!.recyclerView
        // Names are sorted so the checks don't depend on the server's order, and rows without a
        // name view are skipped.
        fun names() = rows(list).mapNotNull { it.findViewById<TextView>(R.id.tv_group_name)?.text?.toString() }.sorted()
        idleUntil { names() == listOf("调度群", "运营群") }
        assertEquals("部门群", row(list, "运营群").findViewById<TextView>(R.id.tv_group_label)!!.text.toString())
        // only the space the user manages offers its action menu
        assertEquals(View.GONE, row(list, "调度群").findViewById<View>(R.id.ivGroupAction)!!.visibility)

        val search = fragment.requireView().findViewById<SearchView>(R.id.searchView)!!
        // The list is checked right after setText with no looper idling, so the filter must run on
        // the text change itself.
        search.editText.setText("调度")
        assertEquals(listOf("调度群"), names())
        search.editText.setText("")
        assertEquals(listOf("调度群", "运营群"), names())

        row(list, "运营群").findViewById<View>(R.id.ivGroupAction)!!.performClick()
        val menu: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        assertEquals("开启安全模式", menu.menu.getItem(0).title.toString())
        // The menu's listener is called directly through the shadow, as a popup menu item can't be
        // tapped in this test.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        // Turning secure mode on is a server call, so the test polls the stored level for g-ops
        // until it reads 1.
        idleUntil { ChatRoutes.groupSpaceSecLevel("g-ops") == 1 }

        val spaceId = ChatRoutes.groupSpaces["g-dispatch"]!!.getLong("id")
        // One file goes into the dispatch space and one into my space, so the file list check can
        // show that only the tapped space's files appear.
        uploadToCloud("排班表.txt", "早班", spaceId)
        uploadToCloud("个人笔记.txt", "-")
        row(list, "调度群").performClick()
        // Pending transactions are run so the file list has replaced the group list before
        // findFragmentById reads the frame.
        activity.supportFragmentManager.executePendingTransactions()
        val files = activity.supportFragmentManager.findFragmentById(R.id.frameLayout)
        assertEquals(CloudFileListFragment::class.java, files!!.javaClass)
        // The chatId argument the file list gets is checked against the exact string the fragment
        // is expected to build.
        assertEquals("6031_g-dispatch_1", files.requireArguments().getString("chatId"))
        assertEquals(spaceId, (files.requireArguments().getSerializable("CLOUD_FILE_BEAN") as com.brivitro.cloud.bean.CloudFileBean).id)
        // the list shows the files in that space, not those of my space
        val fileList = files.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvFileList)!!
        idleUntil { rows(fileList).map { it.findViewById<TextView>(R.id.tv_file_name)!!.text.toString() } == listOf("排班表.txt") }
    }
}
