/*
 * One person entry with nullable identity fields, where has_email defaults to true if the
 * constructor omits it.
 */
package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

@Keep
data class DeptList(
     val user_id: String?,
     val emp_no:  String?,
     val name: String?,
     val avatar: String?,
     val has_email: Boolean = true
)
