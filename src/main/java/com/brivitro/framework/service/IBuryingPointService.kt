package com.brivitro.framework.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Page-visit reporting (burying points) of the IM pages, implemented as an ARouter IProvider.
 */
interface IBuryingPointService : IProvider {
    fun getPointTag(): String?

    fun reportVideoPage()

    fun reportPingPage()

    fun reportPathContent(pathName: String?)

    fun reportSearchPage()

    fun reportSchedulePage()
}
