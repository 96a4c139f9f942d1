/*
 * Wraps one nullable like count as a response data class.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveGetLikeNumResp(
    /* 点赞数 */
    val likeNumber: Long?,
)
