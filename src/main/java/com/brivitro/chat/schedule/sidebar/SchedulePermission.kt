package com.brivitro.chat.schedule.sidebar

/**
 * What a user the calendar is shared with may do, as the share service keeps it (its new_status).
 */
class SchedulePermission(val status: Int)
