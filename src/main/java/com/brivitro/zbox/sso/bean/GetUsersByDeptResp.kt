/*
 * Wraps a nullable list of DeptList entries, so callers must handle null.
 */
package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

@Keep
data class GetUsersByDeptResp(
     val list: List<DeptList>?
)
