/*
 * Bundles a live record's compere, id, integer status, title and close flag; every field may be
 * null.
 */
package com.brivitro.zbox.module.live.mo.resp

data class LiveInfo(var compere: LiveCompereDto?, var liveId:String?, var status: Int?, var title:String?,var close:Boolean?) {

}
