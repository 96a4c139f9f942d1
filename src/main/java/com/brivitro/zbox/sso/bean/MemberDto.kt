/*
 * Person record that pairs answer details (time, status, remark) with a second set of avatar, name
 * and employee-number fields, all of them nullable.
 */
package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

@Keep
data class MemberDto(
     val id: String?,
     val workplanId: String?,
     val answerEmpNo: String?,
     val answerEmpName: String?,
     val answerTime: String?,
     val answerStatus: String?,
     val remark: String?,
     val answerEmpAvatar: String?,
     val answerEmpZtId: String?,
     val avatar: String?,
     val name: String?,
     val empNo: String?
)
