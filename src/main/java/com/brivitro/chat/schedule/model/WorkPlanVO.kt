package com.brivitro.chat.schedule.model

import dateutil.DateFormatUtil

/**
 * A schedule (work plan) as lists show it: name, status (0 normal, else cancelled), "HH:mm" start and end, meeting
 * room, and an extra text that replaces the time range when set.
 */
class WorkPlanVO {
    @JvmField var id: String = ""
    @JvmField var name: String? = null
    @JvmField var status: Int = 0
    @JvmField var startTime: String? = null
    @JvmField var endTime: String? = null
    @JvmField var meetingRoomName: String? = null
    @JvmField var extra: String? = null

    companion object {
        /**
         * The time of a schedule for its members: "M月d日 HH:mm-HH:mm" on one day, else
         * "M月d日 HH:mm-M月d日 HH:mm" (dates "yyyy-MM-dd", times "HH:mm").
         */
        @JvmStatic
        fun getStartDateTimeForContact(startDate: String, startTime: String, endDate: String, endTime: String): String {
            val begin = DateFormatUtil.formatDate(DateFormatUtil.parseDate(startDate)) + " " + startTime
            return if (startDate == endDate) "$begin-$endTime"
            else "$begin-" + DateFormatUtil.formatDate(DateFormatUtil.parseDate(endDate)) + " " + endTime
        }
    }
}
