/*
 * Pairs two nullable, mutable flags, interactive and allowShare, in one value.
 */
package com.brivitro.zbox.module.live.mo

data class EditParams(var interactive: Boolean?, var allowShare: Boolean?)
