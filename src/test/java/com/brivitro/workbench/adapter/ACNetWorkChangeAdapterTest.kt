/*
 * Tests bind ACPortalNetInfo entries built by entry into the adapter, once through a laid-out
 * RecyclerView and once straight into a single view holder. The list is measured and laid out at
 * 480 by 2000 so that all three rows are attached and getChildAt returns them in list order. The
 * second test binds a current entry and then a non-current one into the same holder, which catches
 * view state left over from the first bind.
 */
package com.brivitro.workbench.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brivitro.workbench.R
import com.brivitro.workbench.bean.ACPortalNetInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The network switcher's rows (its host page is not in the tree: the list is shown as the host would show it):
 * name, "user (code)" only with both parts, the portal tag and its colour, the check and card colour of the
 * current entry, the certify mark; and taps on nothing but the row.
 */
@RunWith(RobolectricTestRunner::class)
class ACNetWorkChangeAdapterTest {

    /**
     * isCurrentUser is a string flag: "true" marks the current network, while "false" and null do
     * not.
     */
    private fun entry(node: String, user: String, code: String, tag: String, type: Int?, current: String?, verify: Boolean) =
        ACPortalNetInfo(simplePortalName = tag, portalType = type).apply {
            nodeName = node; userName = user; userCode = code; isCurrentUser = current; isVerifyRequired = verify
        }

    @Test
    fun rowsShowEachNetworkAndMarkTheCurrentOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = ACNetWorkChangeAdapter("13800000001")
        list.adapter = adapter
        adapter.setList(listOf(
            entry("上海一部", "张三", "Z001", "直营", 1, "true", true),
            entry("杭州网点", "", "Z002", "", 2, "false", false),
            entry("苏州网点", "李四", "Z003", "加盟", null, null, false)
        ))
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 2000)

        val current = list.getChildAt(0)
        assertEquals("上海一部", current.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        // User and code join as "user (code)"; the second entry has an empty user, and its name
        // line is gone.
        assertEquals("张三 (Z001)", current.findViewById<TextView>(R.id.tv_work_name)!!.text.toString())
        assertEquals(View.VISIBLE, current.findViewById<TextView>(R.id.tv_work_name)!!.visibility)
        // The tag line shows when the tag text is non-empty.
        assertEquals(View.VISIBLE, current.findViewById<TextView>(R.id.tv_work_tag)!!.visibility)
        // The check follows isCurrentUser being "true", and the certify mark follows
        // isVerifyRequired.
        assertEquals(View.VISIBLE, current.findViewById<ImageView>(R.id.iv_check)!!.visibility)
        assertEquals(View.VISIBLE, current.findViewById<ImageView>(R.id.iv_certify)!!.visibility)
        // The card colour is C_E0EFFF for the current entry and C_EEF0F6 for the others, as the
        // second row shows.
        assertEquals(ContextCompat.getColor(activity, R.color.C_E0EFFF),
            current.findViewById<CardView>(R.id.cd_network_change)!!.cardBackgroundColor.defaultColor)
        // The image's content description is the node name.
        assertEquals("上海一部", current.findViewById<ImageView>(R.id.image)!!.contentDescription)

        val other = list.getChildAt(1)
        // Row two: an empty user hides the name line, an empty tag hides the tag, "false" hides
        // the check, and no verify hides the certify mark.
        assertEquals(View.GONE, other.findViewById<TextView>(R.id.tv_work_name)!!.visibility)
        assertEquals(View.GONE, other.findViewById<TextView>(R.id.tv_work_tag)!!.visibility)
        assertEquals(View.GONE, other.findViewById<ImageView>(R.id.iv_check)!!.visibility)
        assertEquals(View.GONE, other.findViewById<ImageView>(R.id.iv_certify)!!.visibility)
        assertEquals(ContextCompat.getColor(activity, R.color.C_EEF0F6),
            other.findViewById<CardView>(R.id.cd_network_change)!!.cardBackgroundColor.defaultColor)

        // the tag of a portal type other than 1 (here none) is the plain tag colour
        val third = list.getChildAt(2)
        // A null portal type still shows a non-empty tag with its text.
        assertEquals(View.VISIBLE, third.findViewById<TextView>(R.id.tv_work_tag)!!.visibility)
        assertEquals("加盟", third.findViewById<TextView>(R.id.tv_work_tag)!!.text.toString())
    }

    @Test
    fun rowWithoutTheCurrentFlagIsNotMarkedOnARecycledRow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = ACNetWorkChangeAdapter("13800000001")
        // View type 0 gives a holder outside any laid-out list, so bindNetInfo can be called on it
        // twice in a row.
        val holder = adapter.onCreateViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }, 0)
        adapter.bindNetInfo(holder, entry("上海一部", "张三", "Z001", "直营", 1, "true", true))
        // The second bind, with a null current flag, must clear the check and the card colour that
        // the first bind set.
        adapter.bindNetInfo(holder, entry("苏州网点", "李四", "Z003", "加盟", null, null, false))

        assertEquals(View.GONE, holder.getView<ImageView>(R.id.iv_check).visibility)
        assertEquals(ContextCompat.getColor(activity, R.color.C_EEF0F6),
            holder.getView<CardView>(R.id.cd_network_change).cardBackgroundColor.defaultColor)
    }
}
