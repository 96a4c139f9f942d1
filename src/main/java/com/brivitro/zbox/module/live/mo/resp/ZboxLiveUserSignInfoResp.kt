/*
 * Response data holding a nullable sign-in time for a user.
 */
package com.brivitro.zbox.module.live.mo.resp

data class ZboxLiveUserSignInfoResp(val signTime: Long?)
