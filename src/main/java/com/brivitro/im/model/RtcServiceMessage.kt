package com.brivitro.im.model

/** The service notice a call record carries to one user: whether it was missed, its text and the page it links. */
class RtcServiceMessage(val userId: String?, val missed: Boolean, val text: String?, val url: String)
