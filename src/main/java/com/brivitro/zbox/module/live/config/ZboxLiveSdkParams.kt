/*
 * Mutable holder of a live session's title, role and liveId, with a toString that prints all
 * three.
 */
package com.brivitro.zbox.module.live.config

import observer.CreateResultObserver

class ZboxLiveSdkParams {
    var title: String? = null
    /**
     * Evaluated when each instance is constructed.
     */
    var role: String? = CreateResultObserver.defaultRole()
    var liveId: String? = ""

    override fun toString(): String {
        return "ZboxLiveSdkParams(title=$title, role=$role, liveId=$liveId)"
    }
}
