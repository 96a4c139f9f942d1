/*
 * Pairs an integer type, defaulting to 0, with an untyped payload that may be null.
 */
package com.brivitro.zbox.module.main.workbench.vm

import androidx.annotation.Keep

@Keep
data class ZBoxWorkBenchInfo(var type: Int = 0, var benchInfo: Any? = null)
