/*
 * Holds a nullable password and an isCaller flag that is false when omitted.
 */
package com.brivitro.framework.data

data class BHMeetingHandUpChannelData(
    val password: String?,
    val isCaller: Boolean = false,

)
