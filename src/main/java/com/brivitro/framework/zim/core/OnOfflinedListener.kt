package com.brivitro.framework.zim.core

/** Told when the IM connection reports this client offline. */
interface OnOfflinedListener {
    fun onOfflined()
}
