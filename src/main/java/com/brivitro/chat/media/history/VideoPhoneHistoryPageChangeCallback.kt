/*
 * Keeps the activity's tab bar in step with its ViewPager2 by selecting the tab at each newly
 * selected page index.
 */
package com.brivitro.chat.media.history

import androidx.viewpager2.widget.ViewPager2

/** A page swiped to selects its tab. */
class VideoPhoneHistoryPageChangeCallback(private val activity: VideoPhoneHistoryActivity) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val tab = activity.binding.tab
        // The check skips selecting a tab that is already selected, so a page change started by a
        // tab tap does not select that tab again.
        if (tab.selectedTabPosition != position) {
            tab.selectTab(tab.getTabAt(position))
        }
    }
}
