/*
 * Carries a compere's avatar, real name and user id; every field is nullable and mutable.
 */
package com.brivitro.zbox.module.live.mo.resp

data class LiveCompereDto(var avatar:String?, var realName:String?, var userId:String?){
}
