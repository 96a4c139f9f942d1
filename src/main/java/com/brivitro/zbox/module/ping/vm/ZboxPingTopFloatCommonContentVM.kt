package com.brivitro.zbox.module.ping.vm

import com.brivitro.zbox.module.ping.model.ZboxPingFloatSubTitleMo

/** A content row of a top float: label and text. */
class ZboxPingTopFloatCommonContentVM {
    private var subTitle: ZboxPingFloatSubTitleMo? = null

    fun getSubTitle(): ZboxPingFloatSubTitleMo? = subTitle

    fun setSubTitle(subTitle: ZboxPingFloatSubTitleMo?) {
        this.subTitle = subTitle
    }
}
