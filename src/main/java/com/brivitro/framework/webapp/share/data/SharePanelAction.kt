/*
 * Mutable holder for one share channel, its display text and an integer icon.
 */
package com.brivitro.framework.webapp.share.data

data class SharePanelAction(
    var channel: String,
    var text: String,
    var icon: Int
)
