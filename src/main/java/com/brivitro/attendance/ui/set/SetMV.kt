package com.brivitro.attendance.ui.set

import com.brivitro.base.ui.BaseViewModel

/**
 * The view model of the attendance reminder pages (AddRemindActivity, EditRemindActivity).
 */
class SetMV : BaseViewModel()
