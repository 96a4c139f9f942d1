package com.brivitro.framework.data

/** An audio/video call push as the IM delivers it (handed on to the call listeners unread). */
class RtcPushData
