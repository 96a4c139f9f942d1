/*
 * One punch record parsed by Gson; any field may be null.
 */
package com.brivitro.zbox.module.main.shortcut.widget.bean

import androidx.annotation.Keep

@Keep
data class PunchDetailVo(
	val isEffect: Int?, // 1
	val punchTime: Long?,
	val punchType: String?, // onDuty
)
