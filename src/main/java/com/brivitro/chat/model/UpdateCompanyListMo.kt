/*
 * Bundles two boolean flags and a position, defaulting to false, false, zero.
 */
package com.brivitro.chat.model

data class UpdateCompanyListMo(
        val notifyItemChanged: Boolean = false,
        val notifyDataSetChanged: Boolean = false,
        val notifyPosition: Int = 0
)
