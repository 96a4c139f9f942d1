/*
 * Holds a single nullable Int status in a data class with generated equality.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveSignSwitchResp(
    var status: Int?
)
