/*
 * Groups nullable, mutable values for a sender, role, total, live ID, command code, real name and
 * an EditParams payload, with data-class equality and copying.
 */
package com.brivitro.zbox.module.live.mo

data class ExtraParams(var sender_id: String?,
                       var sender_name: String?,
                       var senderName: String?,
                       var total: String?,
                       var role: String?,
                       var liveId: String?,
                       var cmdCode: String?,
                       var data: EditParams?,
                       var real_name: String?)
