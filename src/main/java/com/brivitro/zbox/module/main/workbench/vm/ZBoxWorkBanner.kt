/*
 * Wraps one banner image URL that defaults to null, so no-argument construction works.
 */
package com.brivitro.zbox.module.main.workbench.vm

import androidx.annotation.Keep

@Keep
data class ZBoxWorkBanner(var imageUrl: String? = null)
