/*
 * Carries a nullable status flag, error message and Message list, all reassignable after
 * construction.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveMessageHistoryResp(
    var errorMsg: String?,
    var messages: List<Message>?,
    var status: Boolean?
) {
}
