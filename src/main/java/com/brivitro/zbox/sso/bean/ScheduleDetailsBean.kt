package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

/**
 * A schedule as the schedule service sends it for its details page: times as "yyyy-MM-dd" and "HH:mm", the reminder
 * (remindBefore 0: none; remindBeforeTime: minutes before the start), the caller (creator) and the members with the
 * caller among them; status 1: cancelled; teamId: the meeting group made for it, if any.
 */
@Keep
class ScheduleDetailsBean {
    var id: String = ""
    var name: String? = null
    var startDate: String = ""
    var startTime: String = ""
    var endDate: String = ""
    var endTime: String = ""
    var remindBefore: Int = 0
    var remindBeforeTime: Int = 0
    var meetingRoomId: String? = null
    var meetingRoomName: String? = null
    var place: String? = null
    var describes: String? = null
    var callerUserId: String? = null
    var callerId: String? = null
    var callerName: String? = null
    var callerAvater: String? = null
    var pushIm: Int = 0
    var status: Int = 0
    var teamId: String = ""
    var selectedUserContainCaller: List<User> = emptyList()

    /** Whether the members get a reminder message (a reminder is set). */
    fun needRemindMsg(): Boolean = remindBefore != 0

    /** A member: user id, employee number (id), name and avatar. */
    @Keep
    class User {
        var id: String? = null
        var userId: String = ""
        var name: String? = null
        var avatar: String? = null
    }
}
