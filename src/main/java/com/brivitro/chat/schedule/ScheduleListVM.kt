package com.brivitro.chat.schedule

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.ui.BaseViewModel

/**
 * The schedule page's state its side bar shares (activity-scoped): whether the signed-in user's own calendar is
 * among those shown.
 */
class ScheduleListVM : BaseViewModel() {
    val selfCalendarChecked = MutableLiveData<Boolean>()
}
