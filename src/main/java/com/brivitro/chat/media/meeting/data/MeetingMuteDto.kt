/*
 * Pairs a user id with a mute flag for a meeting participant.
 */
package com.brivitro.chat.media.meeting.data

data class MeetingMuteDto(
    val uid: Long,
    val mute: Boolean
)
