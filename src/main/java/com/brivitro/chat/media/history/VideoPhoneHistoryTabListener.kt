/*
 * Moves the activity's ViewPager2 to the index of each newly selected tab. Unselect and reselect
 * events do nothing.
 */
package com.brivitro.chat.media.history

import com.google.android.material.tabs.TabLayout

/** A tab tapped shows its page. */
class VideoPhoneHistoryTabListener(private val activity: VideoPhoneHistoryActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Changing currentItem triggers the page-change callback. That callback's position check
        // then finds this tab already selected.
        activity.binding.viewPager.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
