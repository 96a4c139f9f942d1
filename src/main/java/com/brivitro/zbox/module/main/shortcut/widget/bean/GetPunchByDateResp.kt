/*
 * Gson response holding punch records as nullable nested lists.
 */
package com.brivitro.zbox.module.main.shortcut.widget.bean

import androidx.annotation.Keep

@Keep
data class GetPunchByDateResp(
    val punchDetailVoList: List<List<PunchDetailVo>>?
)
