/*
 * Keeps the host's request adapters in a list that may be changed while another thread iterates
 * over it.
 */
package com.brivitro.cloud.core

import bridge.RemovableRequestAdapter
import bridge.RequestAdapter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The adapters the host registered with the cloud drive.
 */
object RequestAdapterRegistry {
    private val adapters = CopyOnWriteArrayList<RequestAdapter>()

    fun register(adapter: RequestAdapter) {
        // An adapter equal to one already held is not added a second time.
        if (!adapters.contains(adapter)) {
            adapters.add(adapter)
        }
    }

    fun unregister(adapter: RemovableRequestAdapter) {
        adapters.remove(adapter)
    }
}
