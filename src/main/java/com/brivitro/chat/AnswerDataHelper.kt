package com.brivitro.chat

import com.brivitro.zbox.sso.bean.QueryAnswerDataResp

/** Reads the members' answers to a schedule's invitation. */
object AnswerDataHelper {

    /** Whether the answers came (a failed query gives all three lists null). */
    @JvmStatic
    fun hasAnswers(resp: QueryAnswerDataResp?): Boolean =
        resp != null && (resp.acceptDatas != null || resp.refuseDatas != null || resp.unAnsweredDatas != null)
}
