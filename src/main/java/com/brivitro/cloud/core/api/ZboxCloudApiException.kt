package com.brivitro.cloud.core.api

/**
 * A failed cloud drive request, with the server's (or the network's) message.
 */
class ZboxCloudApiException(val msg: String?) : Exception(msg)
