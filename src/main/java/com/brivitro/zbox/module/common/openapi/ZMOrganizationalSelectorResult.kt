package com.brivitro.zbox.module.common.openapi

import androidx.annotation.Keep

/** The picker's answer to the mini app: cancelled, or the members chosen (as the picker page gives them). */
@Keep
data class ZMOrganizationalSelectorResult(
    val isCancel: Boolean,
    val members: List<*>?,
)
