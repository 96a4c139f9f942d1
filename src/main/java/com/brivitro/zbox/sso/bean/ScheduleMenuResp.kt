package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

/**
 * One row of the calendar menu: a calendar the signed-in user may show (their own, or one shared with them, named
 * by its owner authName under the owner's authBoxId; layoutType 0), or a title row (layoutType 1) with its title.
 * checkedState: whether the calendar's schedules are shown.
 */
@Keep
class ScheduleMenuResp(
    var authBoxId: String? = null,
    var authName: String? = null,
    var isSelfCalendar: Boolean? = null,
    var checkedState: Boolean? = null,
    var showMore: Boolean = false,
    var layoutType: Int? = null,
    var title: String? = null
)
