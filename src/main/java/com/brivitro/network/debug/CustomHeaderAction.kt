/*
 * Turns a chosen index into an action on the parent's header, and as a Function1 the object itself
 * serves as an (Int) -> Unit callback, with invoke forwarding to handleAction.
 */
package com.brivitro.network.debug

import com.brivitro.router.ZRouter

internal class CustomHeaderAction(private val parent: CustomHeaderConvert) : Function1<Int, Unit> {
    // 1: open the header detail page, 2: remove the header and refresh the list
    fun handleAction(index: Int) {
        when (index) {
            1 -> {
                // A null info makes every query value the literal text null.
                ZRouter.open("https://h5.m.example/add/header/detail/index.html?host=${parent.info?.host}&key=${parent.info?.key}&value=${parent.info?.value}&createTime=${parent.info?.createtime}")
            }
            2 -> {
                ZTONetworkDebug.manager.removeHeader(parent.info)
                ZTOCustomHeaderListActivity.reload(parent.adapter.activity)
            }
        }
    }

    override fun invoke(p1: Int) = handleAction(p1)
}
