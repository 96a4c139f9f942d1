/*
 * Opens the organisational contact picker for a window API call. open stores the caller's
 * callback, builds the picker URL from the request parameters, and routes to it with a client
 * whose params carry selectCallback under the key "selectCallback". The pick-contact route handler
 * looks up that key and forwards the callback to the picker. Each call replaces the stored
 * callback.
 */
package com.brivitro.zbox.module.common.openapi

import androidx.annotation.Keep

import com.brivitro.framework.zim.sdk.ZIMLogger
import com.brivitro.framework.zmas.window.ZMASWindowApiCallBack
import com.brivitro.framework.zmas.window.annotation.ZMASWindowApi
import com.brivitro.framework.zmas.window.annotation.ZMASWindowMethod
import com.brivitro.framework.zmas.window.request.ZMASWindowRequest
import com.brivitro.router.ZRouter
import com.brivitro.router.ZRouterClient

@Keep
@ZMASWindowApi(name = "ZMOrganizationalSelector")
class ZMOrganizationalSelector {
    
    /**
     * Built once per selector with a reference to this instance.
     */
    private val selectCallback: SelectCallback
    
    internal var apiCallBack: ZMASWindowApiCallBack<ZMOrganizationalSelectorResult>? = null
    
    init {
        selectCallback = SelectCallback(this)
    }
    
    @ZMASWindowMethod(name = "open")
    fun open(request: ZMASWindowRequest<ZMOrganizationalSelectorBean>,
             apiCallBack: ZMASWindowApiCallBack<ZMOrganizationalSelectorResult>) {
        ZIMLogger.log("ZMOrganizationalSelector, open called")
        // Overwritten on every open, so the most recent caller's callback is the one kept.
        this.apiCallBack = apiCallBack
        var routerUrl = "https://h5.brivitro.com.cn/contact/rn/select.html?organizationSelectMemberType=multipleSelectionMode"
        val params = request.params
        // Empty member strings are left out, and non-empty values are appended as given, without
        // URL encoding.
        if (params.uncancellableMembers.length > 0) {
            routerUrl = "${routerUrl}&uncancellableMembers=${params.uncancellableMembers}"
        }
        if (params.cancellableMembers.length > 0) {
            routerUrl = "${routerUrl}&cancellableMembers=${params.cancellableMembers}"
        }
        if (params.unpickedMembers.length > 0) {
            routerUrl = "${routerUrl}&unpickedMembers=${params.unpickedMembers}"
        }
        // A count of zero or less adds no limit parameter.
        if (params.maxSelectCount > 0) {
            routerUrl = "${routerUrl}&maxSelectCount=${params.maxSelectCount}"
        }
        // Unlike the other options, myGroup is always appended, even when it is false.
        routerUrl = "${routerUrl}&myGroup=${params.showMyGroup}"
        val routerClient = ZRouterClient.Builder().let {
            val dataMap = mutableMapOf<String, Any>()
            dataMap["selectCallback"] = selectCallback
            it.params(dataMap).build()
        }
        ZRouter.open(routerUrl, routerClient)
    }
    
}
