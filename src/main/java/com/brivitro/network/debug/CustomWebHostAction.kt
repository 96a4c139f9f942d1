package com.brivitro.network.debug

import com.brivitro.router.ZRouter

internal class CustomWebHostAction(private val parent: CustomWebHostConvert) : Function1<Int, Unit> {

    // 1: open the web host detail page, 2: remove the web host and refresh the list
    fun handleAction(index: Int) {
        // Indexes other than 1 and 2 do nothing.
        when (index) {
            1 -> {
                // When info is null, each query value becomes the text "null".
                ZRouter.open("https://h5.m.example/add/web/detail/index.html?oldHost=${parent.info?.host}&newHost=${parent.info?.newHost}&createTime=${parent.info?.createTime}")
            }
            2 -> {
                ZTONetworkDebug.manager.removeWebHost(parent.info)
                ZTOCustomWebHostListActivity.reload(parent.adapter.activity)
            }
        }
    }

    override fun invoke(p1: Int) = handleAction(p1)
}
