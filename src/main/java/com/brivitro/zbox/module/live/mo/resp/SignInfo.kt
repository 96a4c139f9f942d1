/*
 * Pairs a sign id with an integer status; both may be null.
 */
package com.brivitro.zbox.module.live.mo.resp

data class SignInfo(
    var signId: String?,
    var status: Int?
)
