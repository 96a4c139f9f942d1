package com.brivitro.zbox.module.live.api

/** A failed live gateway call, with the gateway's message. */
class ZboxLiveApiException(message: String?) : Exception(message)
