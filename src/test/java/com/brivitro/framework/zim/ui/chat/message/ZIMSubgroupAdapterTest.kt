/*
 * Binds one ZIMSubgroupInfo into a hand-built row under Robolectric and checks the text
 * ZIMSubgroupAdapter writes into the txt_name view: the subgroup name followed by its member count
 * in full-width parentheses.
 */
package com.brivitro.framework.zim.ui.chat.message

import android.widget.FrameLayout
import android.widget.TextView
import com.brivitro.framework.zim.sdk.model.ZIMSubgroupInfo
import com.brivitro.framework.zim.ui.R
import com.vinpin.adapter.base.ViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A subgroup row shows the subgroup's name with its member count. */
@RunWith(RobolectricTestRunner::class)
class ZIMSubgroupAdapterTest {

    @Test
    fun rowShowsNameAndMemberCount() {
        val context = RuntimeEnvironment.getApplication()
        val info = ZIMSubgroupInfo().apply { subgroupName = "研发组"; memberCount = 12 }
        // The row is built by hand rather than inflated, so txt_name is the only view that binding
        // can find.
        val adapter = ZIMSubgroupAdapter(mutableListOf(info), context, 0)
        val row = FrameLayout(context)
        val name = TextView(context).apply { id = R.id.txt_name }
        row.addView(name)

        adapter.onBindViewHolder(ViewHolder(row), 0)

        assertEquals("研发组（12）", name.text.toString())
    }
}
