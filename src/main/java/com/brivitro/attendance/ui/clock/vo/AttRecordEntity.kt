package com.brivitro.attendance.ui.clock.vo

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the punch list (AttCommonRecordAdapter): type 0 is the clock-in row, whose clockStatus tells whether
 * punching is possible now; type 1 is a past punch with its time, device and location result.
 */
class AttRecordEntity(override val itemType: Int, @get:JvmName("isClockStatus") var clockStatus: Boolean) : MultiItemEntity {
    var punchTime: Long? = null
    var attendanceDevice: String? = null
    var locationResult: String? = null
}
