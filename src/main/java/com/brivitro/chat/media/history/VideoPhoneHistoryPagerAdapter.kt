package com.brivitro.chat.media.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The two pages of the call history screen, in tab order: meetings, then calls. */
class VideoPhoneHistoryPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
        PhoneHistoryFragment.newInstance(
            if (position == 0) PhoneHistoryFragment.TYPE_MEETING else PhoneHistoryFragment.TYPE_RECENT_CALL
        )
}
