/*
 * Holds meeting creation input; formatTitle appends a fixed suffix, rendering a null title as
 * "null".
 */
package com.brivitro.zbox.module.common.meeting

import androidx.annotation.Keep

@Keep
data class ZBoxMeetingCreateParams(val title: String?, val targetIds: List<String>) {

    fun formatTitle(): String {
        return  "${title}发起的语音会议"
    }

}
