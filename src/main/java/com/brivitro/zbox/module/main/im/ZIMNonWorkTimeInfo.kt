/*
 * Holds one non-working window, where an empty string means an unset bound.
 */
package com.brivitro.zbox.module.main.im

import androidx.annotation.Keep

@Keep
data class ZIMNonWorkTimeInfo(var start: String = "", var end: String = "")
