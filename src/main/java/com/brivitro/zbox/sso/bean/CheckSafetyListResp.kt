/*
 * Response holding one nullable flag that says whether verification is required.
 */
package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

@Keep
data class CheckSafetyListResp(
     //是否进行验证 （true需要验证 false非空验证 ）
    val is_need_check: Boolean?
)
