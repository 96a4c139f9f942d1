package com.brivitro.zbox.module.ping.vm

import com.brivitro.zbox.module.ping.model.ZboxPingFloatSubTitleMo

/** The title row of a top float. */
class ZboxPingTopFloatCommonTitleVM {
    private var title: ZboxPingFloatSubTitleMo? = null

    fun getTitle(): ZboxPingFloatSubTitleMo? = title

    fun setTitle(title: ZboxPingFloatSubTitleMo?) {
        this.title = title
    }
}
