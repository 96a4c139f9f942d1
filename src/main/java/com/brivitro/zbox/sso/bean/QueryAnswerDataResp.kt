package com.brivitro.zbox.sso.bean

import androidx.annotation.Keep

/**
 * @description :QueryAnswerDataResp
 */
@Keep
data class QueryAnswerDataResp (

    val   refuseDatas: List<MemberDto>?,
    val   acceptDatas: List<MemberDto>?,
    val   unAnsweredDatas: List<MemberDto>?
)
