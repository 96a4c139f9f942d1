/*
 * Immutable value holding a file's id, name and size, all nullable.
 */
package com.brivitro.zbox.module.ping.model

data class ZboxPingFileBean(val id: Long?, val name: String?, val size: Long?)
