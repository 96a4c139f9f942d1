package com.brivitro.chat.schedule.details

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout

/** Marks the selected answer tab of the invitation details: its title bold, the others plain. */
class InvitationDetailsTabListener(private val activity: InvitationDetailsActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) = setBold(tab, true)

    override fun onTabUnselected(tab: TabLayout.Tab) = setBold(tab, false)

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    private fun setBold(tab: TabLayout.Tab, bold: Boolean) {
        tab.view.children.filterIsInstance<TextView>().forEach { it.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT }
    }
}
