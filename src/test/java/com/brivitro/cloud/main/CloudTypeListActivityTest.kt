/*
 * Checks that the type list page, opened with a space type name in its intent, lists only that
 * space's files. A file uploaded to my space must show under the my-space page once its rows load.
 * The group-space page must show its empty view and no rows. Both pages read from the stub server,
 * so rows are polled for rather than asserted at once.
 */
package com.brivitro.cloud.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.base.rows
import com.brivitro.base.ui.widget.layout.TitleBarLayout
import com.brivitro.cloud.R
import com.brivitro.cloud.core.ZBoxCloudSDK
import com.brivitro.cloud.core.ZboxCloudEnv
import com.brivitro.cloud.core.config.ZboxCloudInitConfig
import com.brivitro.cloud.idleUntil
import com.brivitro.cloud.startCloud
import com.brivitro.cloud.uploadToCloud
import com.brivitro.framework.zim.network.ZIMNetwork
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.server.StubServer

/**
 * A space entry of the cloud home opens the files of that space only: a file of my space shows under 我的空间, and
 * the group space, which holds none here, shows its empty state.
 */
@RunWith(RobolectricTestRunner::class)
class CloudTypeListActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startCloud()
    }

    private fun open(type: CloudTypeListActivity.CloudType): CloudTypeListActivity {
        // The type is passed by its enum name, and the page reads the same EXTRA_TYPE key.
        val intent = Intent(app, CloudTypeListActivity::class.java).putExtra(CloudTypeListActivity.EXTRA_TYPE, type.name)
        return Robolectric.buildActivity(CloudTypeListActivity::class.java, intent).setup().get()
    }

    private fun names(activity: CloudTypeListActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rvFileList)!!
        return rows(list).map { it.findViewById<TextView>(R.id.tv_file_name)!!.text.toString() }
    }

    @Test
    fun eachSpaceListsItsOwnFiles() {
        // The nanoTime suffix keeps this name unique among files other runs left on the server.
        val name = "预算-${System.nanoTime()}.xlsx"
        uploadToCloud(name, "1")

        val mine = open(CloudTypeListActivity.CloudType.MY_SPACE)
        // The title bar's second child (index 1) holds the title text, which reads 我的空间 for
        // MY_SPACE.
        assertEquals("我的空间", (mine.findViewById<TitleBarLayout>(R.id.titleBar)!!.getChildAt(1) as TextView).text.toString())
        idleUntil { names(mine).contains(name) }

        val group = open(CloudTypeListActivity.CloudType.GROUP_SPACE)
        // The empty view is polled for because the group list loads over the network; the names
        // check then confirms no rows were drawn.
        idleUntil { group.findViewById<View>(R.id.tvFileListEmpty)!!.visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), names(group))
    }
}
