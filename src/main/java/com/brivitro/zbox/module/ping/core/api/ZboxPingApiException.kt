package com.brivitro.zbox.module.ping.core.api

/** A failed ping API call: the server's message, or the local reason. */
class ZboxPingApiException(message: String?) : Exception(message)
